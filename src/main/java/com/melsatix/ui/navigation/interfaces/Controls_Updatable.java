/*
 * Contract for components whose controls can be refreshed or cleared.
 */
package com.melsatix.ui.navigation.interfaces;

public interface Controls_Updatable {
    public void updateControls();

    public void clear();

 
}
