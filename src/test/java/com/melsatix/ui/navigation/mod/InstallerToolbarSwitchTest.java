/*
 * Checks that starting the installer with the toolbar switch property set to a mixed-case false
 * leaves the main window without the custom root pane layout and without any embedded JavaFX panel
 * in its layered pane.
 */
package com.melsatix.ui.navigation.mod;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import javafx.embed.swing.JFXPanel;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.windows.WindowManager;

/** A start with enabled.fxtoolbar.menu=false in any letter case installs no toolbar. */
public class InstallerToolbarSwitchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void falseInAnyCaseInstallsNoToolbar() throws Exception {
        new File(useDir(tmp.getRoot()), "workflow/test_ribbons").mkdirs();
        // Mixed case shows that the value is compared without regard to letter case, which a plain
        // lower-case value would not.
        System.setProperty("enabled.fxtoolbar.menu", "FaLsE");
        new Installer().restored();
        settle();
        JFrame frame = edt(() -> (JFrame) WindowManager.getDefault().getMainWindow());
        onEdt(() -> {
            assertFalse(frame.getRootPane().getLayout() instanceof MyRootPaneLayout);
            assertTrue(swing(frame.getLayeredPane(), JFXPanel.class).isEmpty());
        });
    }
}
