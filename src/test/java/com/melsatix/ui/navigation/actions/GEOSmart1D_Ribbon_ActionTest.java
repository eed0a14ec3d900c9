/*
 * Runs the ribbon-creation action against the real main window and checks three results. A ribbon
 * XML file must exist at the fixed path the action uses, and ribbon "1" must be registered with
 * three groups. The frame's layered pane must hold a JavaFX toolbar whose tab pane shows tabs
 * Group0 to Group2 with eight items each.
 */
package com.melsatix.ui.navigation.actions;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import com.melsatix.ui.navigation.mod.MyRootPaneLayout;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;

import java.io.File;

import javafx.embed.swing.JFXPanel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

/** Create Ribbon. */
public class GEOSmart1D_Ribbon_ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exampleRibbonIsWrittenRegisteredAndShownAsTheToolbar() throws Exception {
        useDir(tmp.getRoot());
        // the path the code names; on Linux a file of that name in the process's working directory
        File written = new File("C:\\test\\ribbon_test1.xml");
        // Deleted first so that isFile proves this run wrote the file, and deleted again in
        // finally so no file is left behind.
        written.delete();
        try {
            SystemAction.get(GEOSmart1D_Ribbon_Action.class).performAction();
            settle();
            assertTrue(written.isFile());
            assertEquals(3, PB_UI_Ribbon_Registry.getInstance().getRibbonById("1").getRibbonGroups().size());
            JFrame frame = edt(() -> (JFrame) WindowManager.getDefault().getMainWindow());
            assertTrue(edt(() -> frame.getRootPane().getLayout() instanceof MyRootPaneLayout));
            // Expects the toolbar panel to be the first component of the layered pane.
            JFXPanel toolbar = edt(() -> (JFXPanel) frame.getLayeredPane().getComponent(0));
            // The panel's scene is set later on the FX thread, so the test polls for it before
            // reading nodes.
            waitFor("ribbon scene", () -> toolbar.getScene() != null);
            onFx(() -> {
                TabPane tabs = nodes(toolbar.getScene().getRoot(), TabPane.class).get(0);
                assertEquals(3, tabs.getTabs().size());
                for (int i = 0; i < 3; i++) {
                    Tab tab = tabs.getTabs().get(i);
                    assertEquals("Group" + i, tab.getText());
                    assertEquals(8, ((ToolBar) tab.getContent()).getItems().size());
                }
            });
        } finally {
            written.delete();
        }
    }
}
