/*
 * Builds the application toolbar as a Swing component that hosts a JavaFX ribbon of tabs and
 * buttons. getDefault asks the global Lookup for a registered provider and otherwise uses the
 * nested default, which returns a JFXPanel at once and fills it later on the JavaFX thread. That
 * deferred step reads the ribbon size and a theme stylesheet from properties files, then walks the
 * action descriptor tree from the navigation builder. Top-level descriptors become tabs; a tab
 * whose children have children of their own gets a nested TabPane built recursively, and otherwise
 * its children become buttons on a ToolBar. Each button looks up its icon through up to three icon
 * loader classes and, when clicked, runs its action on the Swing event thread through reflection
 * or opens the log window.
 */
package com.melsatix.ui.navigation.mod;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder;
import com.melsatix.ui.navigation.util.Product_Home_Utility;
import com.sristy.logger.PB_Logger_Utility;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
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
import javafx.scene.effect.Reflection;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.HBox;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/**
 * SPI to plug in the toolbar component at runtime through the Lookup;
 * falls back to a default JavaFX ribbon when no provider is registered.
 */
public abstract class ToolbarComponentProvider {
    
    /**
     * Implementations return the Swing component that callers of getDefault embed as the toolbar.
     */
    public abstract JComponent createToolbar();
    
	/**
	 * Nothing is cached: when no provider is registered in the default Lookup, each call creates a
	 * new default provider.
	 */
	public static ToolbarComponentProvider getDefault() {
        
        ToolbarComponentProvider provider = Lookup.getDefault().lookup(ToolbarComponentProvider.class);
        if (provider == null) {
            provider = new DefaultToolbarComponentProvider();
        }
        return provider;
    }

	/**
	 * Fallback used by getDefault; it relies on the static helpers of the outer class to turn the
	 * descriptor tree into controls.
	 */
	private static class DefaultToolbarComponentProvider extends ToolbarComponentProvider {
            
            /**
             * The JFXPanel is returned before its scene exists, so it stays empty until the
             * runnable queued below has run on the JavaFX application thread.
             */
            public JComponent createToolbar() {
                
                JFXPanel toolbarFXPanel = new JFXPanel();
		Platform.runLater(new Runnable() {
				@Override
				public void run() {
                                    
                                // These starting values stay in place when the properties file is
                                // absent or parsing fails partway; ribbon.width=900 with
                                // ribbon.height=abc gives a 900 by 100 scene, since the width was
                                // already assigned.
                                int ribbonWidth = 500;
                                int ribbonHeight = 100;
                                
                                File userdir = new File(System.getProperty("user.dir"));
                                String logMessage = "The USER DIRECTORY is....." + userdir;
                                PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), logMessage, "info.message");
                                // The resources folder defaults to the working directory, and any
                                // non-null product home takes its place.
                                File resdir = new File(System.getProperty("user.dir"), "resources");
                                
                                String productHome = Product_Home_Utility.getInstance().getProductHome();
                                
                                if (productHome != null) {
                                    resdir = new File(productHome, "resources");
                                }
                                
                                logMessage = "The resource Directory is....." + resdir;
                                PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), logMessage, "info.message");

                                // The ribbon size is read from the properties file only when it
                                // exists in the chosen resources folder; otherwise the starting
                                // values stand.
                                File appPropertiesFile = new File(resdir, "melsatix_app.properties");
                                    
                                if (appPropertiesFile.exists()) {
                                    
                                    // try-with-resources closes the stream even when load or
                                    // parseInt throws.
                                    try (FileInputStream fileInput = new FileInputStream(appPropertiesFile)) {
                                        
                                        Properties properties = new Properties();
                                        properties.load(fileInput);
                                        
                                        // Missing keys fall back to width 500 and height 80. The
                                        // starting height of 100 applies when the properties file
                                        // does not exist or a value is not a number. A file with
                                        // just ribbon.width=900 gives a 900 by 80 scene.
                                        String property = properties.getProperty("ribbon.width", "500");
                                        ribbonWidth = Integer.parseInt(property);

                                        property = properties.getProperty("ribbon.height", "80");
                                        ribbonHeight = Integer.parseInt(property);
                                        
                                    } catch (FileNotFoundException ex) {
                                        Exceptions.printStackTrace(ex);
                                    } catch (IOException ex) {
                                        Exceptions.printStackTrace(ex);
                                    } catch (NumberFormatException ex) {
                                        Exceptions.printStackTrace(ex);
                                    }
                                }
			        
                                // The HBox root is what the cast near the end of this runnable
                                // expects when it adds the TabPane.
                                Scene scene = new Scene(new HBox(), ribbonWidth, ribbonHeight);
                                
                                // The theme file is resolved against the working directory even
                                // when a product home was found above.
                                Properties prop = new Properties();
				InputStream input = null;

				try {
                                
                                    String workingDir = System.getProperty("user.dir");
                                    File file = new File(workingDir, "resources/UI/Themes/PBFXTheme.properties");
                                    String filePath = file.getAbsolutePath();

                                    // A missing theme file raises FileNotFoundException, which the
                                    // IOException handler catches, so the scene then keeps the
                                    // default styling.
                                    input = new FileInputStream(filePath);

                                    // load a properties file
                                    prop.load(input);

                                    // get the property value
                                    String tabsStyle = prop.getProperty("tabs_style");
                                    
                                    // Without a tabs_style key the scene gets no stylesheet.
                                    if (tabsStyle != null) {
                                        // The tabs_style value is a path relative to the working
                                        // directory, turned into a file URL string because scene
                                        // stylesheets are given as URLs.
                                        File tabStyleFile = new File(workingDir, tabsStyle);
                                        URL cssURL = new File(tabStyleFile.getAbsolutePath()).toURI().toURL();
                                        String css = cssURL.toExternalForm();
                                        
                                        cssURL = new File(tabStyleFile.getAbsolutePath()).toURI().toURL();
                                        String tabsCSS = cssURL.toExternalForm();
                                        
                                        scene.getStylesheets().addAll(css, tabsCSS);
                                    }
                                    
				} catch (IOException ex) {
					ex.printStackTrace();
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

                                // The pane asks for at least 3000 pixels of width whatever
                                // ribbon.width was configured.
                                TabPane pane = new TabPane();
                                pane.setMinWidth(3000);
                                pane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
                                // getRoot is read from the same singleton only after init; a null
                                // root leaves the pane with no tabs.
                                PB_Action_Navigation_Builder.getInstance().init();
                                
                                PB_Action_Descriptor root  = PB_Action_Navigation_Builder.getInstance().getRoot();
                                
                                if(root != null) {
                                    _addControls(root, pane);
                                }
                                ((HBox)scene.getRoot()).getChildren().add(pane);
                                // The scene is attached only here, after the whole tree has been
                                // built on this thread.
                                toolbarFXPanel.setScene(scene);
                            }               
                        });
		return toolbarFXPanel;
            }
	}
        
        /**
         * A TabPane container receives one tab per child of parent; any other object is cast to
         * Tab and receives a toolbar, so passing anything else throws ClassCastException.
         */
        private static void _addControls(PB_Action_Descriptor parent, Object o) {
            
            if(o instanceof TabPane) {
                _addTabs(parent, (TabPane)o);
            } else {
                _addToolbar(parent, (Tab)o);
            }
        }
        
        /**
         * Only the direct children are used, one button each in child order; their own children
         * are ignored. Setting the toolbar as content replaces whatever the tab held before.
         */
        private static void _addToolbar(PB_Action_Descriptor parent, Tab tab) {
            
            ToolBar toolBar = new ToolBar();
            tab.setContent(toolBar);
            for(int i =0;i <parent.getChildCount();i++) {

                PB_Action_Descriptor child = (PB_Action_Descriptor)parent.getChildAt(i);
            _buildToolBarStructure(child, toolBar
           );
            }
        }
        
        /**
         * Children are visited from last to first and each tab is appended, so the tabs show in
         * reverse order: children A, B, C give tabs C, B, A.
         */
        private static void _addTabs(PB_Action_Descriptor parent, TabPane pane) {

            int count = parent.getChildCount();

		for (int i = count -1 ; i >=0 ; i--) {
                    
                    PB_Action_Descriptor child = (PB_Action_Descriptor)parent.getChildAt(i);
                    Tab tab = new Tab(child.getDisplayText());
                    tab.setTooltip(new Tooltip(child.getDisplayText()));
                    
                    ImageView iv = new ImageView();
                    
                    // When no icon loader finds the path, the tab shows only its text and the path
                    // is printed.
                    URL iconURL = _getIconURL(child);
                    if(iconURL == null) {
                        
                        System.out.println("Missing : " + child.getIconPath());
                    } 

                    if(iconURL != null){
                        
                        BufferedImage bufferedImage = null;
                        try {
                            bufferedImage = ImageIO.read(iconURL);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        if (bufferedImage != null) {
                            // The AWT image is copied into a JavaFX image of the same size so it
                            // can be shown in an ImageView.
                            WritableImage img = new WritableImage(bufferedImage.getWidth(), bufferedImage.getHeight());
                            SwingFXUtils.toFXImage(bufferedImage, img);
                            iv.setImage(img);
                            // Only tab icons get the reflection effect; toolbar button icons do
                            // not.
                            iv.setEffect(new Reflection());
                
                            tab.setGraphic(iv);
                        }
                        
                    }
                    pane.getTabs().add(tab);
                    pane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
                    // Example: a child whose children include one with further children gets the
                    // nested pane filled recursively. If none of its children have children, they
                    // become toolbar buttons, and _addToolbar then replaces the childPane set just
                    // before as the tab content.
                    if(child.getChildCount() > 0) {

                        boolean hasGrandChildren = _hasGrandChildren(child);
                        TabPane childPane = new TabPane();
                        tab.setContent(childPane);
                        
                        if(hasGrandChildren) {                        
                        _addControls(child, childPane);
                        } else {
                            _addControls(child, tab);                            
                        }

                    } else {
                        
                        // A child with no children leaves its tab without content.
                        System.out.println("No Children");
                        
                    }
		} 
        }
        
        /**
         * Searches three icon loader classes in a fixed order and stops at the first one whose
         * Class.getResource finds the descriptor's icon path. That path resolves relative to the
         * loader's package unless it starts with a slash. Returns null when no loader has it.
         */
        private static URL _getIconURL(PB_Action_Descriptor descriptor) {
            
            
            // Classes are loaded through the ClassLoader held in the default Lookup rather than
            // this class's own loader.
            ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
            Class iconClass = null;
            try {
                iconClass = lookup.loadClass("com.melsatix.icons.set1.mod.Melsatix_Icon_Set1_Loader");
            } catch (ClassNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            }
            URL iconURL = iconClass.getResource(descriptor.getIconPath());

            if(iconURL == null) {

                try {
                    iconClass = lookup.loadClass("com.melsatix.icons.set2.mod.Melsatix_Icon_Set2_Loader");
                    iconURL = iconClass.getResource(descriptor.getIconPath());
                } catch (ClassNotFoundException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }

            if(iconURL == null) {
            
                try {
                    iconClass = lookup.loadClass("com.repsol.icons.mod.Repsol_Icon_Loader");
                    iconURL = iconClass.getResource(descriptor.getIconPath());
                } catch (ClassNotFoundException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            
            return iconURL;
        }
        
        
        /**
         * Returns true as soon as one direct child has children, and false when parent has no
         * children or only leaf children.
         */
        private static boolean _hasGrandChildren(PB_Action_Descriptor parent) {
            
            for(int i =0;i <parent.getChildCount();i++) {

                PB_Action_Descriptor child = (PB_Action_Descriptor)parent.getChildAt(i);
                if(child.getChildCount() > 0) {
                    return true;
                }
              }
            
            return false;
        }
        
        /**
         * A button is added for every descriptor, but its tooltip and click handler are attached
         * only when an icon URL was found; a descriptor whose icon is missing gives a button with
         * neither.
         */
        private static void _buildToolBarStructure(PB_Action_Descriptor actionDescriptor, ToolBar newToolbarFromFileObject) {
                    Button toolbarButton = new Button();

                    ImageView iv = new ImageView();
                    
                    URL iconURL = _getIconURL(actionDescriptor);
                    if(iconURL == null) {
                        
                        System.out.println("Missing : " + actionDescriptor.getIconPath());
                    }
                    
                    if(iconURL != null) {                        
                        BufferedImage bufferedImage = null;
                        try {
                            bufferedImage = ImageIO.read(iconURL);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        if (bufferedImage != null) {
                            WritableImage img = new WritableImage(bufferedImage.getWidth(), bufferedImage.getHeight());
                            SwingFXUtils.toFXImage(bufferedImage, img);
                            iv.setImage(img);
                            toolbarButton.setGraphic(iv);
                        }
                        
                        toolbarButton.setTooltip(new Tooltip(actionDescriptor.getDisplayText()));
                        
                        // Copied into a final local so that the anonymous handler below can
                        // capture it.
                        final String className = actionDescriptor.getClassName();

                        toolbarButton.setOnAction(new EventHandler<ActionEvent>() {
                            @Override
                            public void handle(ActionEvent t) {

                            try {
                                // invokeAndWait holds the JavaFX thread until the action finishes
                                // on the Swing event thread; an exception thrown inside the
                                // runnable comes back wrapped in InvocationTargetException.
                                SwingUtilities.invokeAndWait(new Runnable() {
                                        @Override
                                        public void run() {

                                    // Any class name ending in LogAction opens the log window, and
                                    // no class is loaded by reflection for it.
                                    if(className.endsWith("LogAction")) {
                                            _showLogWindow();
                                    } else {
                                        try {

                                            ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
                                            Class loadClass = lookup.loadClass(className);
                                            // With true as the second argument,
                                            // SystemAction.findObject creates the singleton
                                            // instance when none exists yet, and performAction is
                                            // then invoked on that instance with no arguments.
                                            Object o = SystemAction.findObject(loadClass, true);
                                            Method method = null;
                                            try {
                                            // getMethod finds a public performAction declared
                                            // on the loaded class or inherited.
                                            method = loadClass.getMethod("performAction");
                                            } catch (NoSuchMethodException ex) {
                                                Exceptions.printStackTrace(ex);
                                            } catch (SecurityException ex) {
                                                Exceptions.printStackTrace(ex);
                                            }
                                            try {                    
                                                method.invoke(o);
                                            } catch (IllegalAccessException ex) {
                                                Exceptions.printStackTrace(ex);
                                            } catch (IllegalArgumentException ex) {
                                                Exceptions.printStackTrace(ex);
                                            } catch (InvocationTargetException ex) {
                                                Exceptions.printStackTrace(ex);
                                            }

                                            } catch (ClassNotFoundException ex) {
                                                Exceptions.printStackTrace(ex);
                                            }
                                        }
                                    }
                                });
                            } catch (InterruptedException ex) {
                                Exceptions.printStackTrace(ex);
                            } catch (InvocationTargetException ex) {
                                Exceptions.printStackTrace(ex);
                            }

                            }
                        });
                    } 
                    newToolbarFromFileObject.getItems().add(toolbarButton);    
	}
        
        /**
         * Finds the actions registered under the Actions/View/ folder of the platform's layer that
         * carry the log action's instance id, and calls actionPerformed with a null event on each
         * of them.
         */
        private static void _showLogWindow() {

            // name of folder with instance objects
            String FOLDER = "Actions/View/";

            // name of instance file
            String INSTANCE_FILE = "org-netbeans-core-actions-LogAction";
            // The two message strings are logged as keys at FINE level, with the folder, id and
            // found action passed as parameters.
            final Logger logger = Logger.getAnonymousLogger();        
            logger.log(Level.FINE,  "LOG_LookupAction", new Object[] {FOLDER, INSTANCE_FILE});
            
            // The lookup covers only instances registered under this folder, so the template's id
            // has to include the folder prefix.
            Lookup pathLookup = Lookups.forPath(FOLDER);
            
            // create a lookup template
            Lookup.Template<Action> actionTemplate =
                new Lookup.Template(
                    Action.class, // looking for instances of Action
                    FOLDER + INSTANCE_FILE, // with this instance id
                    null);  // no extra instance criteria
            
            // lookup actions
            Lookup.Result<Action> lookupResult = pathLookup.lookup(actionTemplate);
            
            // get all instances of actions found
            Collection<? extends Action> foundActions = lookupResult.allInstances();
   
            // iterate over and run the actions
            for (Action action : foundActions) {
                logger.log(Level.FINE,  "LOG_FoundAction", action);
                action.actionPerformed(null);
            } 
        }
        
        
/**
* <p>Invokes every action (CallableSystemAction) whose name matches
   * the <tt>actionName</tt> parameter, ignoring case.</p>
   * @param actionName The name of the action
 */
  private static void _invokeAction(String actionName) {

            // list actions known to lookup system
            Collection<? extends CallableSystemAction> collection = 
            Lookup.getDefault().lookupAll(CallableSystemAction.class);

            // Every registered CallableSystemAction is checked, so when several share a matching
            // name, all of them run in the order the Lookup returns them.
            for (Iterator it = collection.iterator(); it.hasNext();) {
                CallableSystemAction systemAction = (CallableSystemAction) it.next();
                // The comparison is called on actionName itself, so a null actionName throws
                // NullPointerException once at least one action is registered.
                if (actionName.equalsIgnoreCase(systemAction.getName())) {
                    systemAction.performAction();
                }

        }
  }
                    
    
}
