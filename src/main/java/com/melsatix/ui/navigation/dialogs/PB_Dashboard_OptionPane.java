/*
 * Option pane that embeds a dashboard FX panel as a child component.
 */
package com.melsatix.ui.navigation.dialogs;

import com.melsatix.ui.navigation.panels.PB_Dashboard_FXPanel;

import javax.swing.JOptionPane;

public class PB_Dashboard_OptionPane extends JOptionPane {
    
    private PB_Dashboard_FXPanel fxPanel;
    
    public PB_Dashboard_OptionPane(){
        this._init();
    }
    
   /**
    * The null check means repeated calls add the panel only once.
    */
   public void _init(){
       if(this.fxPanel==null){
           this.fxPanel = new PB_Dashboard_FXPanel();
           this.add(this.fxPanel);
       }
   }
    
    
    
}
