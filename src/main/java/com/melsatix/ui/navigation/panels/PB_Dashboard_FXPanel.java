package com.melsatix.ui.navigation.panels;

import com.melsatix.ui.navigation.mod.PB_Dashboard;
import com.melsatix.ui.navigation.mod.PB_DashboardController;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

/**
 *
 * Dashboard FX Panel extends JFXPanel for JavaFX components subject to be 
 * applied as modules needed in a dashboard.
 * 
 * For this, a Runnable for Platform.runLater is implemented in which the Dashboard
 * is given as Scene to the FX Panel.
 */

public class PB_Dashboard_FXPanel extends JFXPanel {

   public PB_Dashboard_FXPanel() {
      super();
      
      // JavaFX scenes must be set on the FX application thread, so the dashboard scene is attached
      // later there rather than in this Swing-side constructor.
      Platform.runLater(new Runnable() {
         @Override
         public void run() {
            initFX ();
         }
      });
   }
   
   public void initFX() {
      
      PB_Dashboard pb_Dashboard  = PB_DashboardController.getInstance().getDashboard();
      
      this.setScene(pb_Dashboard.getDashboardScene());
   }
}
