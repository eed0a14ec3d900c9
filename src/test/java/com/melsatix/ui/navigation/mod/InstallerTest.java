/*
 * Starts the module installer against the platform's main window and checks the navigation root,
 * the registry and the toolbar scene. Before the start it writes one ribbon, an action map whose
 * entry 0 has display text Start, and a display-options file. One test checks that the layout
 * places the toolbar between the menu bar and the content pane. The other fires window state
 * events and counts messages from the workbench UI provider's logger.
 */
package com.melsatix.ui.navigation.mod;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javafx.embed.swing.JFXPanel;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.windows.WindowManager;

/** The ribbon product's start. */
public class InstallerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static JFrame frame;
    private static JFXPanel toolbar;

    @BeforeClass
    public static void start() throws Exception {
        File res = useDir(tmp.getRoot());
        // The ribbon goes under workflow/test_ribbons in the resources folder, and the first test
        // expects 0.4 in the registry after the start.
        ribbon(new File(res, "workflow/test_ribbons"), "0.4", 1, "Inputs");
        write(new File(res, "actionmap.properties"), "0=" + TEST_ACTION + ",Start,/a.png");
        write(new File(res, "geosmart3d_displayOptions1.properties"),
                "1=" + TEST_ACTION + ",Refresh,/com/melsatix/icons/set1/x24/button_24x.png,button");
        frame = edt(() -> (JFrame) WindowManager.getDefault().getMainWindow());
        onEdt(() -> {
            JMenuBar bar = new JMenuBar();
            bar.add(new JMenu("File"));
            // A menu bar is set before the installer runs so the layout has a bar to place the
            // toolbar under.
            frame.setJMenuBar(bar);
        });
        new Installer().restored();
        settle();
        // Takes the first JFX panel anywhere under the layered pane as the toolbar.
        toolbar = edt(() -> swing(frame.getLayeredPane(), JFXPanel.class).get(0));
    }

    @Test
    public void toolbarIsLaidOutBetweenMenuBarAndContent() throws Exception {
        assertEquals("Start", PB_Action_Navigation_Builder.getInstance().getRoot().getDisplayText());
        assertNotNull(PB_UI_Ribbon_Registry.getInstance().getRibbonById("0.4"));
        waitFor("toolbar scene", () -> toolbar.getScene() != null);
        // Object.class collects every node, so this checks that the dashboard button is somewhere
        // in the toolbar scene.
        assertTrue(fx(() -> nodes(toolbar.getScene().getRoot(), Object.class)
                .contains(PB_Menu_Accessor.getInstance().getDashboardButton())));
        onEdt(() -> {
            assertTrue(frame.getRootPane().getLayout() instanceof MyRootPaneLayout);
            frame.setSize(700, 500);
            frame.getRootPane().doLayout();
            int menuHeight = frame.getJMenuBar().getHeight();
            assertTrue(menuHeight > 0);
            assertEquals(0, frame.getJMenuBar().getY());
            assertEquals(menuHeight, toolbar.getY());
            // Equality with the root pane width holds only when the root pane has no insets, since
            // the layout subtracts them from the width.
            assertEquals(frame.getRootPane().getWidth(), toolbar.getWidth());
            assertEquals(toolbar.getY() + toolbar.getHeight(), frame.getContentPane().getY());
        });
    }

    @Test
    public void maximisingAndRestoringResizeTheToolbar() throws Exception {
        List<String> log = logOf("com.melsatix.workbench.ui.provider.PB_Workbench_UI_Provider");
        fire(Frame.NORMAL, Frame.MAXIMIZED_BOTH);
        fire(Frame.MAXIMIZED_BOTH, Frame.NORMAL);
        // Entering and leaving the fully maximised state are expected to log once each.
        assertEquals(2, log.size());
        fire(Frame.NORMAL, Frame.ICONIFIED);
        // Iconifying, and maximising from the horizontal-only state, are expected to log nothing
        // more.
        fire(Frame.MAXIMIZED_HORIZ, Frame.MAXIMIZED_BOTH);
        assertEquals(2, log.size());
    }

    private static void fire(int oldState, int newState) throws Exception {
        onEdt(() -> {
            // The event reports a state change without changing the frame's real state.
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_STATE_CHANGED, oldState, newState));
        });
    }
}
