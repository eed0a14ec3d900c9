package com.melsatix.ui.navigation.dialogs;

import com.melsatix.ui.navigation.panels.PB_Dashboard_FXPanel;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Swing dialog that shows the JavaFX dashboard through its FX panel.
 */
public class PB_Dashboard_Dialog extends JDialog {

    public PB_Dashboard_Dialog(Frame owner, boolean modal) {
        super(owner, modal);
        getContentPane().add(new PB_Dashboard_FXPanel(), BorderLayout.CENTER);
    }
}
