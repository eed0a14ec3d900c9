/*
 * Runs when the NetBeans module is restored and installs a main toolbar for whichever product the
 * startup bundle's productValidation key names. It queues one task on the Swing event thread to
 * close the navigation top component, sets flags from a system property and the product name, then
 * queues a second task that picks a product-specific provider, mostly loaded by class name through
 * reflection, and adds its component to the main frame's root pane. For the workbench product it
 * also loads ribbon XML and adds a frame listener that asks a provider to resize its toolbar when
 * maximization changes.
 */
package com.melsatix.ui.navigation.mod;

import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder;
import com.melsatix.ui.navigation.util.Product_Home_Utility;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import com.melsatix.ui.spec.io.PB_Ribbon_UI_XML_IO;
import com.sristy.logger.PB_Logger_Utility;
import com.sun.media.jfxmedia.logging.Logger;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class Installer extends ModuleInstall {

    /**
     * Set once in restored() before the toolbar task is queued; true skips the whole toolbar
     * installation.
     */
    private boolean hideFxToolbar = false;

    @Override
    public void restored() {
        System.out.println("******************* calling restored in navigator installer");

        // Defaults to "true", so the toolbar is hidden only when the property is "false" in any
        // case, e.g. -Denabled.fxtoolbar.menu=FALSE.
        String toolbarSetting = System.getProperty("enabled.fxtoolbar.menu", "true");
        
        // Queued first, and the event thread runs invokeLater tasks in order, so the navigation
        // component is closed before any toolbar is added; a null lookup does nothing.
        SwingUtilities.invokeLater(
            new Runnable() {
               public void run() {
                       
                    TopComponent tc = WindowManager.getDefault().findTopComponent("PB_Navigation_UITopComponent");
                    if(tc!=null){
                        tc.setVisible(false);
                        tc.close();
                    }
                }
            }
        );
       
        if (toolbarSetting.equalsIgnoreCase("false")) {
            this.hideFxToolbar = true;
        }
        
        // The bundle must define productValidation here, because getString throws
        // MissingResourceException otherwise.
        ResourceBundle bundle = NbBundle.getBundle("org.netbeans.core.startup.Bundle");
        String currentProductName = bundle.getString("productValidation");
        
        if(	currentProductName.equalsIgnoreCase("GEOSmart*3D") ||
                currentProductName.equalsIgnoreCase("GEOGlass") || 
                currentProductName.equalsIgnoreCase("PB*Workbench") || 
                currentProductName.equalsIgnoreCase("GEO_3D_RCP") || 
                currentProductName.equalsIgnoreCase("PB*Workbench") ||
                currentProductName.equalsIgnoreCase("CloudSync_RCP") ||
                currentProductName.equalsIgnoreCase("PetraView") ||
                currentProductName.equalsIgnoreCase("GEOSmart*1D") ||
                currentProductName.equalsIgnoreCase("PetraHub_RCP") ){
            // For the listed products, tells the NetBeans window system to start without its
            // standard toolbars.
            System.setProperty("netbeans.winsys.no_toolbars", "true");
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The flag was set before this task was queued, so the value from the property is
                // seen here.
                if (!Installer.this.hideFxToolbar) {
                    JComponent toolbar = null;

                    // Stays false, so the PetraView branch always uses ToolbarComponentProvider.
                    boolean loadDashboard = false;
                    
                    String currentProductName= null;
                    // A missing key is logged and leaves currentProductName null, so no branch
                    // matches and no toolbar is installed.
                    try{
                        ResourceBundle bundle = NbBundle.getBundle("org.netbeans.core.startup.Bundle");
                        currentProductName = bundle.getString("productValidation");
                    }catch(MissingResourceException e){
                        String message = "Cannot find the value for key - productValidation";
                        Logger.logMsg(Logger.INFO, message);
                      
                    }
                    JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
                    // Pick the toolbar provider for the running product
                    if(currentProductName!=null && currentProductName.equalsIgnoreCase("GEOSmart*3D")){
                        PB_Action_Navigation_Builder.getInstance().init();
                        toolbar = _triggerEndAction("com.melsatix.geosmart3d.ui.ribbon_impl.PB_GEOSmart3D_ToolbarComponentProviderAuto");
                    }else if(currentProductName!=null && currentProductName.equalsIgnoreCase("GEOGlass")){
                        PB_Action_Navigation_Builder.getInstance().init();
                        toolbar = _triggerEndAction("com.melsatix.geoglass.ui.mod.ribbon_impl.PB_GEOGlassToolbarComponentProvider");
                    }else if(currentProductName!=null && currentProductName.equalsIgnoreCase("GEO_3D_RCP")){
                        PB_Action_Navigation_Builder.getInstance().init();
                        toolbar = _triggerEndAction("com.melsatix.geo3D.ui.ribbon_impl.PB_GEO_3D_ToolbarComponentProvider");
                    }else if(currentProductName!=null && currentProductName.equalsIgnoreCase("CloudSync_RCP")){
                        PB_Action_Navigation_Builder.getInstance().init();
                        toolbar = _triggerEndAction("com.melsatix.cloudsync.ui.ribbon_impl.PB_CloudSync_ToolbarComponentProvider");
                    }else if(currentProductName!=null && currentProductName.equalsIgnoreCase("PB*Workbench")){
                        PB_Action_Navigation_Builder.getInstance().init();
                        System.out.println("&&&&&&&&&&&&&&&&&& calling testLoadRegistry");
                        // The listener is attached and ribbons are reloaded before createToolbar
                        // runs for the workbench provider.
                        Installer.this._addMainFrameListener(frame);
                        
                        Installer.this._loadRibbons();
                        toolbar = _triggerEndAction("com.melsatix.workbench.ui.provider.PB_Workbench_UI_Provider");
                    }else if(currentProductName!=null && currentProductName.equalsIgnoreCase("PetraView")){

                        toolbar = loadDashboard ? PB_ToolbarComponentProvider.getDefault().createToolbar() : ToolbarComponentProvider.getDefault().createToolbar();
                    }else if(currentProductName!=null && currentProductName.equalsIgnoreCase("GEOSmart*1D")){
                         PB_Action_Navigation_Builder.getInstance().init();
                        toolbar = _triggerEndAction("com.melsatix.geosmart.ui.mod.ribbon_impl.PB_GEOSmart_ToolbarComponentProvider");
                    } else if (currentProductName != null && currentProductName.equalsIgnoreCase("PetraHub_RCP")) {
                        PB_Action_Navigation_Builder.getInstance().init();
                        toolbar = _triggerEndAction("com.melsatix.petrahub.ui.ribbon_impl.PB_PetraHub_ToolbarComponentProvider");

                    }

                    // A null toolbar, from an unmatched product or a failed reflective load,
                    // leaves the frame untouched.
                    if (toolbar != null) {
                        frame.getRootPane().setLayout(new MyRootPaneLayout(toolbar));

                        // add with an index passes no constraint, so JLayeredPane takes the layer
                        // from this client property, and index 0 puts the toolbar frontmost within
                        // DEFAULT_LAYER.
                        toolbar.putClientProperty(JLayeredPane.LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER);
                        frame.getRootPane().getLayeredPane().add(toolbar, 0);
                    }
                }
            }
        });
    }

    // Loads the provider class by name and returns getDefault().createToolbar()
    private JComponent _triggerEndAction(final String pluginClassName) {
        // Uses the NetBeans system class loader so a class from another module can be found by
        // name. getDefault must be static, since it is invoked with a null target, and
        // createToolbar must be declared on the returned object's own class, because
        // getDeclaredMethod ignores inherited methods. Any failure, including a result that is not
        // a JComponent, is logged and ends in the null return.
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class provider = classLoader.loadClass(pluginClassName);

            Method m = provider.getDeclaredMethod("getDefault");
            Object output = m.invoke(null);
            Method m2 = output.getClass().getDeclaredMethod("createToolbar");
            Object createdObject = m2.invoke(output);
            
            System.out.println("Output: " + output + " Output 2 = "+ createdObject);
            return (JComponent)createdObject;
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace(System.out);
            java.util.logging.Logger.getAnonymousLogger().log(Level.SEVERE, ex.getMessage());
        }

        return null;
    }

    /**
     * Uses the product home when known, otherwise user.dir; e.g. a product home of /opt/app gives
     * /opt/app/resources/workflow/test_ribbons.
     */
    private void _loadRibbons() {
        File resdir = new File(System.getProperty("user.dir"), "resources");
        String defaultResourceFolder = Product_Home_Utility.getInstance().getProductHome();
        if(defaultResourceFolder!=null){
            resdir = new File(defaultResourceFolder, "resources");
        }
        File folder = new File(resdir, "workflow/test_ribbons");
        // The path is set first so that the following reloadRegistry call runs with it.
        PB_UI_Ribbon_Registry.getInstance().setRibbonXMLDirectoryPath(folder.getAbsolutePath());
        
        PB_UI_Ribbon_Registry.getInstance().reloadRegistry();
    }

    /**
     * Registers each regular file in resources/workflow as a ribbon, keyed by the ribbon id read
     * from that file.
     */
    private void _loadRegistry() {
            File resdir = new File(System.getProperty("user.dir"), "resources");
            
            File userdir = new File(System.getProperty("user.dir"));
            String message = "The USER DIRECTORY is....."+userdir;
            PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), message, "info.message");
            // Falls back to the parent of user.dir when it has no resources folder; e.g. user.dir
            // /app/bin gives /app/resources.
            if(!resdir.exists()){
                File userdir_parent_file = new File(userdir.getParentFile().getAbsolutePath());
                resdir = new File(userdir_parent_file, "resources");
            }

            File folder = new File(resdir,"workflow");
        
            message = "The User Directory is....."+resdir;
            PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), message, "info.message");
        
            final File[] listOfFiles = folder.listFiles();
            
            for (File file : listOfFiles) {
                // Subdirectories are skipped, and only the file name is passed to readFromXML.
                if (file.isFile()) {
                    System.out.println(file.getName());
                    PB_Ribbon_UI_XML_IO ribbonioregistry = PB_Ribbon_UI_XML_IO.getInstance();
                    PB_UI_Ribbon generateEachRibbon = ribbonioregistry.readFromXML(file.getName());
                    PB_UI_Ribbon_Registry.getInstance().addRibbon(generateEachRibbon.getRibbonId(), generateEachRibbon);
                }
            }
            
    }

    /**
     * Attached only in the workbench branch, so a resize is requested through the provider that
     * the current product name selects.
     */
    private void _addMainFrameListener(JFrame f) {
        f.addWindowStateListener(
            new WindowStateListener() {
               public void windowStateChanged(WindowEvent e) {
                   // States are bitmasks with NORMAL 0, ICONIFIED 1 and MAXIMIZED_BOTH 6. Going
                   // from 0 to 6 takes the first branch, 6 to 0 or 6 to 1 takes the second, and 0
                   // to 1 takes neither.
                   int oldState = e.getOldState();
                   int newState = e.getNewState();

                   // Read on every event and compared with equals, so this match is
                   // case-sensitive, unlike those in restored().
                   String currentProductName = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("productValidation");
                  
                      // Classic way of detecting when a frame 
                      // is maximized

                      if ((oldState & Frame.MAXIMIZED_BOTH) == 0
                          && (newState & Frame.MAXIMIZED_BOTH) != 0) {
                          
                          if(currentProductName.equals("GEOGlass")){
                              _triggerGEOGlassProvide();
                          }else{
                              _triggerWorkbenchProvide();
                          }
                          
                          System.out.println("Frame was maximized");
                      } else if ((oldState & Frame.MAXIMIZED_BOTH) != 0
                                 && (newState & Frame.MAXIMIZED_BOTH) == 0) {
                          if(currentProductName.equals("GEOGlass")){
                              _triggerGEOGlassProvide();
                          }else{
                              _triggerWorkbenchProvide();
                          }

                          System.out.println("Frame was minimized");
                      }
          
               }
            }
        );
    }

    /**
     * Uses the same reflective lookup as _triggerEndAction but calls resizeToolbar; failures are
     * reported through Exceptions and then ignored.
     */
    private void _triggerWorkbenchProvide() {
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class provider = classLoader.loadClass("com.melsatix.workbench.ui.provider.PB_Workbench_UI_Provider");

            Method m = provider.getDeclaredMethod("getDefault");
            Object output = m.invoke(null);
            Method m2 = output.getClass().getDeclaredMethod("resizeToolbar");
            m2.invoke(output);
            
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * GEOGlass version of _triggerWorkbenchProvide, loading its provider class by name.
     */
    private void _triggerGEOGlassProvide() {
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class provider = classLoader.loadClass("com.melsatix.geoglass.ui.ribbon_impl.PB_GEOGlassToolbarComponentProvider");

            Method m = provider.getDeclaredMethod("getDefault");
            Object output = m.invoke(null);
            Method m2 = output.getClass().getDeclaredMethod("resizeToolbar");
            m2.invoke(output);
            
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
}
