// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.melsatix.workbench.ui.provider;

import com.melsatix.ui.navigation.mod.PB_ToolbarComponentProvider;

import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the ribbon product's toolbar provider module: its toolbar is this module's display
 * toolbar, with the dashboard button.
 */
public class PB_Workbench_UI_Provider {

    private static PB_Workbench_UI_Provider _singleton;
    private JComponent _toolbar;

    public static PB_Workbench_UI_Provider getDefault() {
        if (_singleton == null) {
            _singleton = new PB_Workbench_UI_Provider();
        }
        return _singleton;
    }

    public JComponent createToolbar() {
        _toolbar = PB_ToolbarComponentProvider.getDefault().createToolbar();
        return _toolbar;
    }

    /**
     * Lays the toolbar out again in the main window's current size.
     */
    public void resizeToolbar() {
        Logger.getLogger(PB_Workbench_UI_Provider.class.getName()).info("resizeToolbar");
        JRootPane rootPane = _toolbar == null ? null : SwingUtilities.getRootPane(_toolbar);
        if (rootPane != null) {
            rootPane.revalidate();
            rootPane.repaint();
        }
    }
}
