/*
 * Checks the JavaFX box that PB_UI_Ribbon_SubGroupVBoxGenerator builds for a ribbon sub group:
 * control buttons in two rows above a label that carries the sub group's name, and a click that
 * runs the control's action class. All node checks run inside onFx. column() reaches the inner box
 * that holds the rows. The descriptors come from subGroup(), which numbers the display texts c0,
 * c1 and so on in argument order.
 */
package com.melsatix.ui.navigation.util;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import com.melsatix.ui.spec.dataorg.PB_UI_Control_Descriptor;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_SubGroup;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A ribbon sub group's box. */
public class PB_UI_Ribbon_SubGroupVBoxGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buttonsInTwoRowsOverTheLabel() throws Exception {
        // Six descriptors with mixed-case component types; the box is expected to hold two nodes
        // in the top row and three in the bottom row.
        PB_UI_Ribbon_SubGroup subGroup = subGroup("button", "BUTTON", "toggle", "button", "Button", "button");
        onFx(() -> {
            List<Node> rows = column(PB_UI_Ribbon_SubGroupVBoxGenerator.generateSubGroupVBox(subGroup));
            // The third node in the column is the label, after the two button rows.
            assertEquals(3, rows.size());
            List<Node> top = ((HBox) rows.get(0)).getChildren();
            List<Node> bottom = ((HBox) rows.get(1)).getChildren();
            assertEquals(2, top.size());
            assertEquals(3, bottom.size());
            // A control's display text shows up as its button's tooltip; the first top button is
            // c0 and the last bottom button is c5.
            assertEquals("c0", ((Button) top.get(0)).getTooltip().getText());
            assertEquals("c5", ((Button) bottom.get(2)).getTooltip().getText());
            // The icon path is loaded through the SET1 class loader and must produce an actual
            // image on the button.
            assertNotNull(((ImageView) ((Button) top.get(0)).getGraphic()).getImage());
            assertEquals("Picks", ((Label) rows.get(2)).getText());
        });
    }

    @Test
    public void clickRunsTheControlsAction() throws Exception {
        // Before the click, the shared registry singleton's ribbon directory is pointed at a new,
        // empty folder under the temporary root.
        tmp.newFolder("ribbons");
        PB_UI_Ribbon_Registry.getInstance().setRibbonXMLDirectoryPath(tmp.getRoot() + "/ribbons");
        PB_UI_Ribbon_SubGroup subGroup = subGroup("button", "button");
        // With two controls there is one button per row, so the first bottom button belongs to
        // descriptor 1, whose action is switched to the toggle class here.
        subGroup.getControlDescriptors().get(1).setClassName(TOGGLE_ACTION);
        // Both logs are read after onFx returns. The toggle log must show a selected state of
        // true, and the plain action must not have run at all.
        List<String> ran = logOf(TEST_ACTION);
        List<String> toggled = logOf(TOGGLE_ACTION);
        onFx(() -> {
            List<Node> bottom = ((HBox) column(PB_UI_Ribbon_SubGroupVBoxGenerator.generateSubGroupVBox(subGroup)).get(1)).getChildren();
            ((Button) bottom.get(0)).fire();
        });
        assertEquals(List.of("PB_TestToggleAction selected=true"), toggled);
        assertTrue(ran.isEmpty());
    }

    /**
     * Takes the second VBox that nodes() finds under the generated box and returns its children:
     * the two rows followed by the label.
     */
    private static List<Node> column(VBox box) {
        return nodes(box, VBox.class).get(1).getChildren();
    }

    /**
     * Each control gets the same action class, icon loader and icon path, so only the type and the
     * c-number text differ between buttons.
     */
    private static PB_UI_Ribbon_SubGroup subGroup(String... types) {
        PB_UI_Ribbon_SubGroup subGroup = new PB_UI_Ribbon_SubGroup();
        subGroup.setSubGroupName("Picks");
        for (int i = 0; i < types.length; i++) {
            PB_UI_Control_Descriptor c = new PB_UI_Control_Descriptor();
            c.setComponentType(types[i]);
            c.setDisplayText("c" + i);
            c.setClassName(TEST_ACTION);
            c.setIconClassLoader(SET1);
            c.setIconPath("/com/melsatix/icons/set1/x24/button_24x.png");
            subGroup.getControlDescriptors().add(c);
        }
        return subGroup;
    }
}
