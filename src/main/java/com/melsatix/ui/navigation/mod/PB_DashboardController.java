/*
 * Holds one lazily created controller, which builds its PB_Dashboard on the first getDashboard
 * call and returns that same stage afterwards.
 */
package com.melsatix.ui.navigation.mod;

public class PB_DashboardController {
    private static PB_DashboardController _singleton;
    private PB_Dashboard _dashboard;
    
    private PB_DashboardController(){
        
    }
    
    public static PB_DashboardController getInstance(){
        if(_singleton == null){
            _singleton = new PB_DashboardController();
        }
        return _singleton;
    }
    
    private void _initDashboard(){
       this._dashboard = new PB_Dashboard();
    }
    public PB_Dashboard getDashboard(){
        // The first call constructs a Stage, so it must run on the JavaFX application thread.
        if(this._dashboard == null){
           this._initDashboard();
        }
        return this._dashboard;
    }
}
