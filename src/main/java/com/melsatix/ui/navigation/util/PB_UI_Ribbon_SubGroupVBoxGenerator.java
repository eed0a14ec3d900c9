/*
 * Turns a ribbon sub group into a JavaFX box: its button descriptors become buttons, the buttons
 * are split into a top and a bottom row, and the sub group name is shown as a label beneath them.
 * generateSubGroupVBox drives the steps in order (generate the controls, measure them, then place
 * them), and every helper is static with no shared state. Each button forwards its descriptor to
 * the toolbar registry when clicked.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Display_FXToolbar_Registry;
import com.melsatix.ui.spec.dataorg.PB_UI_Control_Descriptor;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_SubGroup;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

/**
 * The <code>PB_UI_Ribbon_SubGroupVBoxGenerator</code> class provides the
 * functionality for building the sub group of the ribbon bar.
 */
public class PB_UI_Ribbon_SubGroupVBoxGenerator {

    /**
     * Builds the box holding the controls and the label of a ribbon sub group.
     *
     * @param subGroup
     *
     * @return VBox
     */
    public static VBox generateSubGroupVBox(PB_UI_Ribbon_SubGroup subGroup) {
        VBox subgroupBox = new VBox();

        // Descriptor order is kept, so it decides which buttons land in the top row.
        List<PB_UI_Control_Descriptor> actionDescriptorList = subGroup.getControlDescriptors();

        // get a list of buttons processed
        List<Control> controlList = generateControlsFromDescriptors(actionDescriptorList);

        // The larger of the two row widths, computed from the same split that addControls uses.
        double width = calculateBoxWidth(controlList);

        // now add the controls and return
        addControls(controlList, subgroupBox, width, subGroup);

        // Padding in CSS order top, right, bottom, left: 2 above and 4 on the left.
        subgroupBox.setStyle("-fx-padding:  2 0 0 4");
        return subgroupBox;
    }

    /**
     * Builds one Button per descriptor whose component type is "button" in any letter case;
     * descriptors of other types produce nothing, so the result can be shorter than the input. A
     * null component type throws NullPointerException.
     */
    private static List<Control> generateControlsFromDescriptors(List<PB_UI_Control_Descriptor> actionDescriptorList) {

        // loop through the descriptors creating the buttons
        List<Control> controlList = new ArrayList<>();
        for (final PB_UI_Control_Descriptor actionDescriptor : actionDescriptorList) {
            if ("button".equals(actionDescriptor.getComponentType().toLowerCase())) {
                Button currentButton = new Button();
                // The display text appears only as a tooltip; the button itself gets no text.
                currentButton.setTooltip(new Tooltip(actionDescriptor.getDisplayText()));

                String iconClassLoader = actionDescriptor.getIconClassLoader();
                Image image = PB_Action_Navigation_Builder_Utility.getImage(iconClassLoader, actionDescriptor.getIconPath());
                // When no image is found the graphic is left unset.
                if (image != null) {
                    currentButton.setGraphic(new ImageView(image));
                }
                // The handler looks up the toolbar registry instance at click time, not when the
                // button is built, and passes it the descriptor captured from this loop pass.
                currentButton.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent t) {
                        PB_Display_FXToolbar_Registry.getInstance().triggerButtonEvent(actionDescriptor);
                    }
                });

                controlList.add(currentButton);
            }
        }
        return controlList;
    }

    /**
     * Rows are split at size / 2 in integer division: with 5 controls, indices 0 and 1 form the
     * top row and 2 to 4 the bottom row, and the wider total is returned. An empty list returns
     * 0.0.
     */
    private static double calculateBoxWidth(List<Control> controlList) {
        double totalWidthTop = 0.0d;
        double totalWidthBottom = 0.0d;
        int currentIndex = 0;
        for (Control control : controlList) {
            if (currentIndex < controlList.size() / 2) {
                totalWidthTop = totalWidthTop + control.getWidth();
            } else {
                totalWidthBottom = totalWidthBottom + control.getWidth();

            }
            currentIndex++;
        }
        return totalWidthTop > totalWidthBottom ? totalWidthTop : totalWidthBottom;
    }

    /**
     * Places the controls in two centered rows with the sub group label under them, inside a grid
     * pane that is then added to subGroupBox.
     */
    private static void addControls(List<Control> controlList, VBox subGroupBox, double width, PB_UI_Ribbon_SubGroup subGroup) {
        VBox geometryVBox = new VBox();

        GridPane layout = new GridPane();
        layout.setGridLinesVisible(false);
        layout.setVgap(0);
        layout.setHgap(1);

        HBox topHBox = new HBox(5);
        HBox bottomHBox = new HBox(5);
        // create top and the bottom rows
        int currentIndex = 0;
        int numControls = controlList.size();
        for (Control control : controlList) {
            // Same split as calculateBoxWidth; a single control gives 1 / 2 = 0, so it goes to the
            // bottom row and the top row stays empty.
            if (currentIndex < numControls / 2) {
                topHBox.getChildren().add(control);
            } else {
                bottomHBox.getChildren().add(control);
            }
            currentIndex++;
        }

        topHBox.setAlignment(Pos.CENTER);
        bottomHBox.setAlignment(Pos.CENTER);

        geometryVBox.getChildren().add(topHBox);
        geometryVBox.getChildren().add(bottomHBox);

        Label label = new Label(subGroup.getSubGroupName());
        label.setAlignment(Pos.CENTER);

        label.setTextFill(Color.web("#0076a3"));
        label.getStyleClass().add("ribbonLabel");
        // The tooltip text is fixed and is the same for every sub group.
        label.setTooltip(new Tooltip("Selection Grid"));

        geometryVBox.getChildren().add(label);
        // Bottom-center alignment keeps the rows and the label at the bottom when the box is
        // taller than its content.
        geometryVBox.setAlignment(Pos.BOTTOM_CENTER);

        // Placed at column 0, row 2, spanning 6 columns and 1 row; it is the only child of the
        // grid.
        layout.add(geometryVBox, 0, 2, 6, 1);

        subGroupBox.setAlignment(Pos.CENTER);
        subGroupBox.getChildren().add(layout);
    }
}
