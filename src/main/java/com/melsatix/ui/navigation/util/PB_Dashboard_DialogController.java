/*
 * Owns one dashboard dialog whose owner is the main window. The dialog is built with a fixed 1000
 * by 780 size when the single instance is first requested. Showing or hiding it reloads the ribbon
 * registry first and the dashboard contents afterwards.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dialogs.PB_Dashboard_Dialog;
import com.melsatix.ui.navigation.mod.PB_DashboardController;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;

import java.awt.Dimension;
import java.awt.Frame;

import org.openide.windows.WindowManager;

public class PB_Dashboard_DialogController {
    private PB_Dashboard_Dialog _dialog = null;
    private static PB_Dashboard_DialogController _singleton;
    /**
     * Read once when the instance is built, so the dialog's owner is whatever main window the
     * window manager reports at that moment.
     */
    private Frame mainWindow = WindowManager.getDefault().getMainWindow();

    private PB_Dashboard_DialogController() {

        _dialog = new PB_Dashboard_Dialog(mainWindow, true);
        _dialog.setTitle("Melsatix Dashboard");
        _dialog.setSize(1000, 780);
        _dialog.setMaximumSize(new Dimension(1000, 780));
        _dialog.setLocationRelativeTo(mainWindow);

    }

    public static PB_Dashboard_DialogController getInstance() {
        if (_singleton == null) {
            _singleton = new PB_Dashboard_DialogController();
        }
        return _singleton;
    }

    public void setDashboardVisible(boolean flag) {
        System.out.println("setDashboardvisible started");
        PB_UI_Ribbon_Registry.getInstance().reloadRegistry();

        // Recentres only when showing, so the dialog opens over the main window even if that
        // window has moved since construction.
        if (flag && (mainWindow != null)) {
            _dialog.setLocationRelativeTo(mainWindow);
        }
        _dialog.setVisible(flag);
            // Runs after setVisible for both true and false, so the dashboard is reloaded on hide
            // as well as on show.
            PB_DashboardController.getInstance().getDashboard().reloadDashBoard();
        System.out.println("setDashboardvisible finished");
    }

}
