/*
 * Builds, once, the dashboard button and the dashboard label, which share one icon image and the
 * tooltip "Show Dashboard", and hands them to the toolbar and the mouse handler. Only the label
 * gets the mouse listener here, so hovering it opens the dashboard window.
 */
package com.melsatix.ui.navigation.mod;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class PB_Menu_Accessor {

    private static PB_Menu_Accessor _singleton = null;

    private Button _dashboardButton = null;
    private Label _dashboardLabel = null;

    private PB_Menu_Accessor() {
        _init();
    }

    public static PB_Menu_Accessor getInstance() {
        if (_singleton == null) {
            _singleton = new PB_Menu_Accessor();
        }
        return _singleton;
    }

    private void _init() {
        // The icon is read from the classpath relative to the root.
        Image icon = new Image(getClass().getResourceAsStream("/com/melsatix/dashboard/icons/dashboard2_24x3.png"));
        if (icon == null) {
            _dashboardButton = new Button("Dashboard");
            _dashboardLabel = new Label("Dashboard");
        } else {
            _dashboardLabel = new Label("", new ImageView(icon));
            _dashboardButton = new Button("", new ImageView(icon));
        }
        _dashboardButton.setTooltip(new Tooltip("Show Dashboard"));
        _dashboardLabel.setTooltip(new Tooltip("Show Dashboard"));

        // Registering this label makes it the control that the handler compares against to open
        // the dashboard on hover.
        PB_Dashboard_Controls_MouseEvent_Handler.getInstance().addMouseListener(_dashboardLabel);
    }

    public Button getDashboardButton() {
        return _dashboardButton;
    }

    public Label getDashboardLabel() {
        return _dashboardLabel;
    }
}
