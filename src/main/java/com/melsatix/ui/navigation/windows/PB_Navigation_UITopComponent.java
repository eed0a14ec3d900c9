/*
 * A window whose whole content is one navigation panel. The constructor sets a BorderLayout first,
 * then takes the name and tooltip from Bundle, and adds the panel last. The window is persisted
 * only while it is open.
 */
package com.melsatix.ui.navigation.windows;

import com.melsatix.ui.navigation.panels.PB_UIActionNavigationPanel;

import java.awt.BorderLayout;
import java.util.Properties;

import org.openide.windows.TopComponent;

@TopComponent.Description (
     preferredID = "PB_Navigation_UITopComponent",
     iconBase = "/com/melsatix/ui/navigation/icons/level_navigator_24x.png",
    persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED)
public final class PB_Navigation_UITopComponent extends TopComponent {

    private PB_UIActionNavigationPanel _navigationPanel;

    public PB_Navigation_UITopComponent () {
        initComponents ();
        setName (Bundle.CTL_PB_Navigation_UITopComponent ());
        setToolTipText (Bundle.HINT_PB_Navigation_UITopComponent ());
        // Runs after initComponents so the panel goes into the BorderLayout. add with no
        // constraint places it in the center region, where it fills the window.
        _init ();
    }

    private void _init () {
        _navigationPanel = new PB_UIActionNavigationPanel ();
        add (_navigationPanel);
    }

    private void initComponents () {
        setLayout (new BorderLayout ());
    }

    @Override
    public void componentOpened () {
    }

    @Override
    public void componentClosed () {
    }

    void writeProperties (Properties properties) {
        // Stores only a fixed version string.
        properties.setProperty ("version", "1.0");
    }

    void readProperties (Properties properties) {
        String version = properties.getProperty ("version");
    }

}
