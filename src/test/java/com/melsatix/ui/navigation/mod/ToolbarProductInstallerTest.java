/*
 * Starts the installer once against a temporary resource folder holding an action map, window size
 * properties and a theme that points at a test stylesheet. It then finds the JavaFX toolbar scene
 * embedded in the main window's layered pane. The tests read the scene's size and stylesheets and
 * walk its tab panes: the root's children become tabs, their leaf children become toolbar buttons,
 * and a child that has children of its own becomes a nested tab pane. A second test fires each
 * button of the Files tab and checks which actions ran.
 */
package com.melsatix.ui.navigation.mod;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.image.ImageView;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/** The own-toolbar product (productValidation=PetraView) and its buttons. */
public class ToolbarProductInstallerTest {

    /**
     * Both icon paths must resolve, because the tests expect the tab and button graphics to hold
     * images.
     */
    private static final String TAB = "/com/melsatix/icons/set1/x24/tab_24x.png";
    private static final String BUTTON = "/com/melsatix/icons/set1/x24/button_24x.png";
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static File css;
    private static Scene scene;

    @BeforeClass
    public static void start() throws Exception {
        File res = useDir(tmp.getRoot());
        // The ids form the tree: 0 is the root, 0.1 and 0.2 become tabs, 0.2.1 has a child and so
        // becomes a nested tab, and leaves such as 0.1.1 become buttons.
        write(new File(res, "actionmap.properties"),
                "0=" + TEST_ACTION + ",Root," + TAB,
                "0.1=" + TEST_ACTION + ",Files," + TAB,
                "0.1.1=" + TEST_ACTION + ",Run," + BUTTON,
                "0.1.2=" + ProbeLogAction.class.getName() + ",Show Log," + BUTTON,
                "0.2=" + TEST_ACTION + ",Tools," + TAB,
                "0.2.1=" + TEST_ACTION + ",Nested," + TAB,
                "0.2.1.1=" + TEST_ACTION + ",Deep," + BUTTON);
        // These two keys set the scene size, checked below as 900 by 120.
        write(new File(res, "melsatix_app.properties"), "ribbon.width=900", "ribbon.height=120");
        css = write(new File(res, "UI/Themes/test.css"), ".tab { -fx-padding: 2; }");
        // tabs_style is given relative to the temporary root, whose resources folder is the one
        // useDir returned, and the scene is expected to list that stylesheet.
        write(new File(res, "UI/Themes/PBFXTheme.properties"), "tabs_style=resources/UI/Themes/test.css");
        new Installer().restored();
        settle();
        JFrame frame = edt(() -> (JFrame) WindowManager.getDefault().getMainWindow());
        JFXPanel panel = edt(() -> swing(frame.getLayeredPane(), JFXPanel.class).get(0));
        // The toolbar panel's scene is not there at once, so the test waits before keeping it for
        // all tests.
        waitFor("toolbar scene", () -> panel.getScene() != null);
        scene = panel.getScene();
    }

    @Test
    public void showsTabbedRibbonFromActionMap() throws Exception {
        assertEquals(900, scene.getWidth(), 0);
        assertEquals(120, scene.getHeight(), 0);
        // The scene's stylesheet list holds external URL strings, so the file is compared in that
        // form.
        assertTrue(scene.getStylesheets().contains(css.toURI().toURL().toExternalForm()));
        onFx(() -> {
            TabPane top = nodes(scene.getRoot(), TabPane.class).get(0);
            // Only Files and Tools appear: the root entry itself gets no tab.
            assertEquals(Set.of("Files", "Tools"), texts(top));
            assertNotNull(((ImageView) top.getTabs().get(0).getGraphic()).getImage());
            Tab files = tab(top, "Files");
            assertEquals(Set.of("Run", "Show Log"), tips((ToolBar) files.getContent()));
            // Tools holds a TabPane as its content because its child Nested has children of its
            // own.
            Tab nested = tab((TabPane) tab(top, "Tools").getContent(), "Nested");
            assertEquals(Set.of("Deep"), tips((ToolBar) nested.getContent()));
            Button deep = (Button) ((ToolBar) nested.getContent()).getItems().get(0);
            assertNotNull(((ImageView) deep.getGraphic()).getImage());
        });
    }

    @Test
    public void buttonRunsItsActionAndLogActionOpensTheLogWindow() throws Exception {
        List<String> ran = logOf(TEST_ACTION);
        List<String> probe = logOf(ProbeLogAction.class.getName());
        // An empty logger name means the root logger, where the log-window lookup is expected to
        // record LOG_LookupAction.
        List<String> root = logOf("");
        // The root level is raised only while the buttons fire and then reset to INFO, so the
        // other tests log as before.
        Logger.getLogger("").setLevel(Level.FINE);
        onFx(() -> {
            Tab files = tab(nodes(scene.getRoot(), TabPane.class).get(0), "Files");
            for (javafx.scene.Node n : ((ToolBar) files.getContent()).getItems()) {
                ((Button) n).fire();
            }
        });
        Logger.getLogger("").setLevel(Level.INFO);
        assertEquals(List.of(RAN), ran);
        // The probe's own performAction never runs: pressing its button is expected to open the
        // log window instead.
        assertTrue(probe.isEmpty());
        assertTrue(root.contains("LOG_LookupAction"));
    }

    private static Tab tab(TabPane pane, String text) {
        // Throws NoSuchElementException when no tab has that text, which fails the test.
        return pane.getTabs().stream().filter(t -> t.getText().equals(text)).findFirst().get();
    }

    private static Set<String> texts(TabPane pane) {
        // A TreeSet makes the comparison ignore order, so Set.of can be compared directly.
        Set<String> s = new TreeSet<>();
        pane.getTabs().forEach(t -> s.add(t.getText()));
        return s;
    }

    private static Set<String> tips(ToolBar bar) {
        Set<String> s = new TreeSet<>();
        // Every item is cast to Button, so a toolbar holding any other kind of control fails here.
        bar.getItems().forEach(n -> s.add(((Button) n).getTooltip().getText()));
        return s;
    }

    /** Stands for a product action whose class name ends in LogAction. */
    public static class ProbeLogAction extends CallableSystemAction {
        @Override
        public void performAction() {
            // The action logs when it runs, so an empty probe log shows it was never performed.
            Logger.getLogger(ProbeLogAction.class.getName()).info("probe ran");
        }

        @Override
        public String getName() {
            return "Probe";
        }

        @Override
        public HelpCtx getHelpCtx() {
            return HelpCtx.DEFAULT_HELP;
        }
    }
}
