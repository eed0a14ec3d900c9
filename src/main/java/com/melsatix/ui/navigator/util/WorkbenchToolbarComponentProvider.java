/*
 * Builds a ribbon-style toolbar as a JavaFX scene hosted in a Swing JFXPanel: a TabPane with one
 * tab per ribbon group, each tab holding a ToolBar with one icon button per action descriptor.
 * getDefault prefers a provider registered in the global lookup and otherwise falls back to the
 * built-in one. Both factory methods return the panel at once and fill it later on the JavaFX
 * thread, taking the scene size from a properties file in a resources folder. Clicking a button
 * switches to the Swing event thread and either opens the log window or loads the named action
 * class and calls its performAction method.
 */
package com.melsatix.ui.navigator.util;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.melsatix.ui.navigation.util.Product_Home_Utility;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Group;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import com.sristy.logger.PB_Logger_Utility;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.HBox;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/**
 * Subclasses registered in the global lookup replace the built-in provider; the two abstract
 * methods are the whole contract.
 */
public abstract class WorkbenchToolbarComponentProvider {

    public abstract JComponent createToolbar ();

    /**
     * The built-in implementation builds only from ribbon; it does not read displayText or
     * fxImage.
     */
    public abstract JComponent updateToolbar (PB_UI_Ribbon ribbon, String displayText, Image fxImage);

    public static WorkbenchToolbarComponentProvider getDefault () {
        // Takes the first provider registered in the global lookup, or null when there is none.
        WorkbenchToolbarComponentProvider provider = Lookup.getDefault().lookup (WorkbenchToolbarComponentProvider.class);

        if (provider == null) {
            // With no registered provider, each call returns a fresh built-in provider.
            provider = new DefaultToolbarComponentProvider ();
        }

        return provider;
    }

    private static class DefaultToolbarComponentProvider extends WorkbenchToolbarComponentProvider {

        @Override
        public JComponent createToolbar () {
            // Creating the JFXPanel also starts the JavaFX runtime, which Platform.runLater below
            // requires.
            final JFXPanel toolbarFXPanel = new JFXPanel ();
            // The scene is built later on the JavaFX thread, so the panel returned below is empty
            // until this runnable runs.
            Platform.runLater (new Runnable () {
                @Override
                public void run () {
                    // Starting size, used unchanged when the properties file does not exist.
                    int ribbonWidth = 500;
                    int ribbonHeight = 100;

                    // Defaults to resources under the working directory and switches to the
                    // product home's resources when a product home is known; whether that folder
                    // exists is not checked.
                    File resdir = new File (System.getProperty ("user.dir"), "resources");
                    String productHome = Product_Home_Utility.getInstance ().getProductHome ();
                    if (null != productHome) {
                        resdir = new File (productHome, "resources");
                    }

                    File appPropertiesFile = new File (resdir, "melsatix_app.properties");
                    String logMessage = "The resource Directory is....." + resdir;
                    PB_Logger_Utility.createLogHTML (Level.INFO, this.getClass ().getName (), logMessage, "info.message");
                    if (appPropertiesFile.exists ()) {
                        try (FileInputStream fileInput = new FileInputStream (appPropertiesFile)) {
                            Properties properties = new Properties ();
                            properties.load (fileInput);

                            // A missing key gives width 500 and height 80. A missing file keeps
                            // 500 by 100. A non-numeric value is reported, and it and the values
                            // after it keep their starting size.
                            String property = properties.getProperty ("ribbon.width", "500");
                            ribbonWidth = Integer.parseInt (property);
                            property = properties.getProperty ("ribbon.height", "80");
                            ribbonHeight = Integer.parseInt (property);
                        } catch (FileNotFoundException ex) {
                            Exceptions.printStackTrace (ex);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace (ex);
                        } catch (NumberFormatException ex) {
                            Exceptions.printStackTrace (ex);
                        }
                    }


                    // The scene takes the size worked out above, and its HBox root holds the tab
                    // pane.
                    Scene scene = new Scene (new HBox (), ribbonWidth, ribbonHeight);
                    // A TabPane with a ToolBar in each tab.
                    TabPane pane = new TabPane ();
                    // Keeps the pane at least 3000 pixels wide whatever the scene width, so with
                    // the default width of 500 most of it lies outside the visible scene.
                    pane.setMinWidth (3000);
                    // Users cannot close tabs.
                    pane.setTabClosingPolicy (TabPane.TabClosingPolicy.UNAVAILABLE);
                    // Always shows the ribbon with id "1"; if the registry has none, the pane has
                    // no tabs.
                    PB_UI_Ribbon ribbon = PB_UI_Ribbon_Registry.getInstance ().getRibbonById("1");
                    if (ribbon != null) {
                        _addControls (ribbon, pane);
                    }

                    ((HBox) scene.getRoot ()).getChildren ().add (pane);
                    // The scene is placed on the FX panel
                    toolbarFXPanel.setScene (scene);
                }
            });
            return toolbarFXPanel;
        }

        @Override
        public JComponent updateToolbar (PB_UI_Ribbon ribbon, String displayText, Image fxImage) {
            final JFXPanel toolbarFXPanel = new JFXPanel ();
            Platform.runLater (new Runnable () {
                @Override
                public void run () {
                    int ribbonWidth = 500;
                    int ribbonHeight = 100;

                    // Unlike createToolbar, the resources folder is looked for under the working
                    // directory and then its parent; the product home is not consulted.
                    File userdir = new File (System.getProperty ("user.dir"));
                    String logMessage = "The USER DIRECTORY is....." + userdir;
                    PB_Logger_Utility.createLogHTML (Level.INFO, this.getClass ().getName (), logMessage, "info.message");

                    File resdir = new File (System.getProperty ("user.dir"), "resources");
                    if (!resdir.exists ()) {
                        // Used when the working directory has no resources folder. It is not
                        // checked again, so if the parent lacks it too, the properties file is
                        // missing and the size stays 500 by 100.
                        File parent = new File (userdir.getParentFile ().getAbsolutePath ());
                        resdir = new File (parent, "resources");
                    }
                    logMessage = "The resource Directory is....." + resdir;
                    PB_Logger_Utility.createLogHTML (Level.INFO, this.getClass ().getName (), logMessage, "info.message");

                    File appPropertiesFile = new File (resdir, "melsatix_app.properties");
                    if (appPropertiesFile.exists ()) {
                        try (FileInputStream fileInput = new FileInputStream (appPropertiesFile)) {
                            Properties properties = new Properties ();
                            properties.load (fileInput);

                            String property = properties.getProperty ("ribbon.width", "500");
                            ribbonWidth = Integer.parseInt (property);
                            property = properties.getProperty ("ribbon.height", "80");
                            ribbonHeight = Integer.parseInt (property);
                        } catch (FileNotFoundException ex) {
                            Exceptions.printStackTrace (ex);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace (ex);
                        } catch (NumberFormatException ex) {
                            Exceptions.printStackTrace (ex);
                        }
                    }

                    Scene scene = new Scene (new HBox (), ribbonWidth, ribbonHeight);
                    // A TabPane with a ToolBar in each tab.
                    TabPane pane = new TabPane ();
                    pane.setMinWidth (3000);
                    pane.setTabClosingPolicy (TabPane.TabClosingPolicy.UNAVAILABLE);
                    // A null ribbon gives a pane with no tabs.
                    if (ribbon != null) {
                        _addControls (ribbon, pane);
                    }
                    ((HBox) scene.getRoot ()).getChildren ().add (pane);
                    // The scene is placed on the FX panel
                    toolbarFXPanel.setScene (scene);
                }
            });
            return toolbarFXPanel;
        }
    }

    /**
     * Only a TabPane receives content; any other container is skipped without notice. Each group
     * becomes one tab, in the order getRibbonGroups returns them.
     */
    private static void _addControls (PB_UI_Ribbon ribbon, Object container) {
        for (PB_UI_Ribbon_Group group : ribbon.getRibbonGroups ()) {
            if (container instanceof TabPane)
                _addTabs (group, (TabPane) container);
        }
    }

    private static void _addTabs (PB_UI_Ribbon_Group group, TabPane pane) {
        // The group name becomes the tab title.
        Tab tab = new Tab (group.getGroupName ());
        ToolBar toolBar = new ToolBar ();
        tab.setContent (toolBar);

        for (int i = 0; i < group.getControlDescriptors ().size (); i++) {
            // Every control descriptor must be a PB_Action_Descriptor; any other type throws
            // ClassCastException here.
            PB_Action_Descriptor child = (PB_Action_Descriptor) group.getControlDescriptors ().get (i);

            _buildToolBarStructure (child, toolBar);

        }
        // The tab joins the pane only after its toolbar is filled.
        pane.getTabs ().add (tab);
    }

    /**
     * Tries three icon loader classes in turn and resolves the descriptor's icon path against
     * each; the first non-null URL wins, and null means none had it. A path without a leading
     * slash resolves relative to each loader class's package.
     */
    private static URL _getIconURL (PB_Action_Descriptor descriptor) {
        URL iconURL = null;

        // The ClassLoader taken from the global lookup can load classes from other modules by
        // name.
        ClassLoader lookup = Lookup.getDefault ().lookup (ClassLoader.class);
        Class iconClass = null;
        try {
            iconClass = lookup.loadClass ("com.melsatix.icons.set1.mod.Melsatix_Icon_Set1_Loader");
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace (ex);
        }

        iconURL = iconClass.getResource (descriptor.getIconPath ());
        if (iconURL == null) {
            try {
                iconClass = lookup.loadClass ("com.melsatix.icons.set2.mod.Melsatix_Icon_Set2_Loader");
                iconURL = iconClass.getResource (descriptor.getIconPath ());
            } catch (ClassNotFoundException ex) {
                Exceptions.printStackTrace (ex);
            }
        }

        if (iconURL == null) {
            try {
                iconClass = lookup.loadClass ("com.repsol.icons.mod.Repsol_Icon_Loader");
                iconURL = iconClass.getResource (descriptor.getIconPath ());
            } catch (ClassNotFoundException ex) {
                Exceptions.printStackTrace (ex);
            }
        }

        return iconURL;
    }

    /**
     * Always adds the button to the toolbar, even when no icon is found; in that case the button
     * has no graphic, tooltip or click handler.
     */
    private static void _buildToolBarStructure (PB_Action_Descriptor actionDescriptor, final ToolBar newToolbarFromFileObject) {

        Button toolbarButton = new Button ();

        ImageView iv = new ImageView ();

        URL iconURL = _getIconURL (actionDescriptor);
        if (iconURL == null) {
            // A missing icon is reported on standard output only.
            System.out.println ("Missing : " + actionDescriptor.getIconPath ());
        }

        if (iconURL != null) {

            BufferedImage bufferedImage = null;
            try {
                // On an IOException, bufferedImage stays null and the button gets an empty
                // ImageView.
                bufferedImage = ImageIO.read (iconURL);
            } catch (IOException ex) {
                Exceptions.printStackTrace (ex);
            }
            // ImageIO.read returns null for formats it cannot decode. The button then shows an
            // empty graphic.
            if (bufferedImage != null) {
                // Sized to the source image so that toFXImage can copy the pixels into it.
                WritableImage img = new WritableImage (bufferedImage.getWidth (), bufferedImage.getHeight ());

                img = SwingFXUtils.toFXImage (bufferedImage, img);

                iv.setImage (img);
            }

            toolbarButton.setGraphic (iv);
            toolbarButton.setTooltip (new Tooltip (actionDescriptor.getDisplayText ()));
            // Captured as a final local so that the click handler can use it.
            final String className = actionDescriptor.getClassName ();
            toolbarButton.setOnAction (new EventHandler<ActionEvent> () {

                @Override
                public void handle (ActionEvent t) {
                    try {
                        // The handler runs on the JavaFX thread. invokeAndWait runs the action on
                        // the Swing event thread, which Swing-based actions need, and blocks the
                        // JavaFX thread until the action finishes.
                        SwingUtilities.invokeAndWait (new Runnable () {
                            @Override
                            public void run () {
                                // Class names ending in LogAction go to _showLogWindow instead of
                                // being loaded and invoked by reflection.
                                if(className.endsWith("LogAction")) {
                                    _showLogWindow();
                                } else {
                                try {
                                    ClassLoader lookup = Lookup.getDefault ().lookup (ClassLoader.class);
                                    Class loadClass = lookup.loadClass (className);
                                    // Gets the shared instance of the action class, creating it if
                                    // none exists yet; performAction is then called on that
                                    // instance.
                                    Object actionObject = SystemAction.findObject (loadClass, true);
                                    Method method = null;
                                    try {
                                        // performAction must take no arguments and be public,
                                        // declared on this class or inherited. If it is absent,
                                        // method stays null and invoke throws NullPointerException.
                                        method = loadClass.getMethod ("performAction");
                                    } catch (NoSuchMethodException ex) {
                                        Exceptions.printStackTrace (ex);
                                    } catch (SecurityException ex) {
                                        Exceptions.printStackTrace (ex);
                                    }
                                    try {
                                        // Exceptions thrown inside performAction arrive wrapped in
                                        // InvocationTargetException and are printed.
                                        method.invoke (actionObject);
                                    } catch (IllegalAccessException ex) {
                                        Exceptions.printStackTrace (ex);
                                    } catch (IllegalArgumentException ex) {
                                        Exceptions.printStackTrace (ex);
                                    } catch (InvocationTargetException ex) {
                                        Exceptions.printStackTrace (ex);
                                    }
                                } catch (ClassNotFoundException ex) {
                                    Exceptions.printStackTrace (ex);
                                } 
                            }
                            }
                        });
                    } catch (InterruptedException ex) {
                        // Reached if this thread is interrupted while waiting for the Swing
                        // thread.
                        Exceptions.printStackTrace (ex);
                    } catch (InvocationTargetException ex) {
                        Exceptions.printStackTrace (ex);
                    }
                }
            });

        }

        newToolbarFromFileObject.getItems ().add (toolbarButton);

    }
    /**
     * Looks up Swing actions registered under the "Actions/View/" folder with the given instance
     * id and calls actionPerformed on each one found; if none is found, nothing happens.
     */
    private static void _showLogWindow() {
        //Programmatically execute the LogAction
        final String FOLDER = "Actions/View/";
        final String INSTANCE_FILE = "org-netbeans-core-actions-LogAction";

        Logger logger = Logger.getAnonymousLogger();
        // Logged at FINE with a message key and parameters, so it does not appear at default
        // logging levels.
        logger.log( Level.FINE, "LOG_LookupAction", new Object[]{FOLDER, INSTANCE_FILE} );
        Lookup pathLookup = Lookups.forPath(FOLDER);
        Lookup.Template<Action> actionTemplate =
                    new Lookup.Template(Action.class, FOLDER + INSTANCE_FILE, null );
        Lookup.Result<Action> lookupResult = pathLookup.lookup(actionTemplate);
        Collection<? extends Action> foundActions =  lookupResult.allInstances();
        for (Action action : foundActions) {
            logger.log( Level.FINE, "LOG_FoundAction", action );
            // Passes a null event, so the action must accept null.
            action.actionPerformed(null);
        }

    }
}
