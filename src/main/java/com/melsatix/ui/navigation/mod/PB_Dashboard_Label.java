/*
 * Builds a JavaFX label for one dashboard entry that carries an ID, a tree level and a selected
 * flag, and shows its graphic above the text. Construction registers the label with the shared
 * mouse handler, which calls handleMouseEvent on hover and exit.
 */
package com.melsatix.ui.navigation.mod;

import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;

public class PB_Dashboard_Label extends Label {

    private String labelID;
    private String labelText;
    private boolean selected;
    /**
     * Defaults to 0 until setLevel is called; the mouse handler passes it to the dashboard when a
     * non-leaf label is clicked.
     */
    private int level;
    private DropShadow _dropShadow = null;

    public PB_Dashboard_Label(String id, String text, Node graphic) {
        super(text, graphic);
        labelText = text;
        labelID = id;
        _dropShadow = new DropShadow(10, Color.BLUE);
        _init();
    }

    private void _init() {
        setTextFill(Color.BLACK);
        PB_Dashboard_Controls_MouseEvent_Handler.getInstance().addMouseListener(this);
        setContentDisplay(ContentDisplay.TOP);
    }

    /**
     * Highlight switches between blue bold and black plain text. When the label's own selected
     * field is true, the graphic also gets a steel-blue border and a blue drop shadow, and the
     * text turns blue-violet, overriding either colour.
     */
    public void handleMouseEvent(boolean highlight, boolean isSelected) {
        if (highlight) {
            setTextFill(Color.BLUE);
            setStyle("-fx-font-weight: bold");
        } else {
            setTextFill(Color.BLACK);
            setStyle("-fx-font-weight: plain");
        }
        
        if (selected) {
            this.getGraphic().setStyle("-fx-border-color: steelblue;-fx-border-width:4;");
            this.getGraphic().setEffect(_dropShadow);
            setTextFill(Color.BLUEVIOLET);
        }
    }

    public String getLabelID() {
        return labelID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
