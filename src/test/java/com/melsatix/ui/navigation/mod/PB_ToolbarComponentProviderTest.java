/*
 * Builds the display toolbar once per class from a display-options file with two entries, a toggle
 * and a push button, and shares its item list among the tests. The tests check the order and kinds
 * of the items and that the toggle passes its selected state to its action. They also check that
 * the button hides a showing dashboard and runs its action, and how the toolbar registry treats an
 * unknown control type and an unreadable icon.
 */
package com.melsatix.ui.navigation.mod;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import com.melsatix.ui.navigation.dataorg.PB_Display_FXToolbar_Registry;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;

import java.io.File;
import java.util.List;
import java.util.Set;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.image.ImageView;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The display toolbar of the ribbon product. */
public class PB_ToolbarComponentProviderTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * These are read once in build(), so every test fires and inspects the same control instances.
     */
    private static List<Node> items;

    @BeforeClass
    public static void build() throws Exception {
        File res = useDir(tmp.getRoot());
        File ribbons = new File(res, "workflow/test_ribbons");
        ribbons.mkdirs();
        PB_UI_Ribbon_Registry.getInstance().setRibbonXMLDirectoryPath(ribbons.getPath());
        // Each line gives the action class, the tooltip text, the icon path and the control type.
        write(new File(res, "geosmart3d_displayOptions1.properties"),
                "1=" + TOGGLE_ACTION + ",Show Grid,/com/melsatix/icons/set1/x24/tab_24x.png,togglebutton",
                "2=" + TEST_ACTION + ",Refresh,/com/melsatix/icons/set1/x24/button_24x.png,button");
        JFXPanel panel = edt(() -> (JFXPanel) PB_ToolbarComponentProvider.getDefault().createToolbar());
        // The panel's scene is not there as soon as createToolbar returns, so the test waits for
        // it before reading the toolbar.
        waitFor("toolbar scene", () -> panel.getScene() != null);
        items = fx(() -> nodes(panel.getScene().getRoot(), ToolBar.class).get(0).getItems());
    }

    @Test
    public void dashboardButtonComesFirstThenTheConfiguredControls() throws Exception {
        // Three items: the shared dashboard button first, then one control for each of the two
        // entries.
        assertEquals(3, items.size());
        assertSame(PB_Menu_Accessor.getInstance().getDashboardButton(), items.get(0));
        assertEquals(1, items.stream().filter(n -> n instanceof ToggleButton).count());
        assertEquals("Refresh", button().getTooltip().getText());
    }

    @Test
    public void togglePassesItsStateToTheAction() throws Exception {
        // Two fires in a row flip the toggle on and then off, and each state is expected to reach
        // the action, in that order.
        List<String> log = logOf(TOGGLE_ACTION);
        ToggleButton toggle = (ToggleButton) items.stream().filter(n -> n instanceof ToggleButton).findFirst().get();
        onFx(() -> {
            toggle.fire();
            toggle.fire();
        });
        assertEquals(List.of("PB_TestToggleAction selected=true", "PB_TestToggleAction selected=false"), log);
    }

    @Test
    public void buttonHidesTheDashboardAndRunsTheAction() throws Exception {
        List<String> log = logOf(TEST_ACTION);
        // The dashboard is shown first so that the button's effect of hiding it can be seen.
        PB_Dashboard dashboard = fx(() -> {
            PB_Dashboard d = PB_DashboardController.getInstance().getDashboard();
            d.show();
            return d;
        });
        assertTrue(dashboard.isShowing());
        onFx(() -> {
            button().fire();
        });
        assertFalse(dashboard.isShowing());
        assertEquals(List.of(RAN), log);
    }

    @Test
    public void unknownTypeGetsNoControlAndUnreadableIconAnEmptyGraphic() throws Exception {
        // The options file is overwritten and the shared registry re-initialised: the 'label' type
        // is expected to yield no control, and the non-image icon still gives a button whose
        // ImageView holds no image.
        write(new File(tmp.getRoot(), "resources/geosmart3d_displayOptions1.properties"),
                "1=" + TEST_ACTION + ",Label,/com/melsatix/icons/set1/x24/tab_24x.png,label",
                "2=" + TEST_ACTION + ",Broken,/com/melsatix/ui/navigation/panels/Bundle.properties,button",
                "3=" + TEST_ACTION + ",Refresh,/com/melsatix/icons/set1/x24/button_24x.png,button");
        PB_Display_FXToolbar_Registry reg = PB_Display_FXToolbar_Registry.getInstance();
        // init builds JavaFX controls, so it runs on the FX thread.
        onFx(reg::init);
        assertEquals(Set.of("2", "3"), reg.getToolbarControls().keySet());
        assertNull(((ImageView) ((Button) reg.getToolbarControls().get("2")).getGraphic()).getImage());
    }

    private static Button button() {
        // ToggleButton extends ButtonBase, not Button, so this finds the configured push button,
        // skipping the dashboard button at index 0.
        return (Button) items.stream().filter(n -> n instanceof Button && n != items.get(0)).findFirst().get();
    }
}
