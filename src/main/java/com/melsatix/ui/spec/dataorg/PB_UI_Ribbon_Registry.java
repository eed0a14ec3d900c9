/*
 * Process-wide cache of ribbons keyed by ribbon id, loaded from XML files in a configured
 * directory, plus a map of default JavaFX tab panes keyed by id. reloadRegistry rereads only files
 * that are new or whose timestamp changed, then drops ribbons whose XML file is gone.
 * getOrderedDashboardDescriptors runs that reload and then sorts each ribbon's dashboard
 * descriptor by order, so setRibbonXMLDirectoryPath must be called first. triggerEvent
 * reflectively runs performActionById on the action class named by a control descriptor, and the
 * new-ribbon helpers derive the next order and id from the current map.
 */
package com.melsatix.ui.spec.dataorg;

import com.melsatix.ui.navigation.mod.PB_DashboardController;
import com.melsatix.ui.navigator.util.WorkbenchToolbarComponentProvider;
import com.melsatix.ui.spec.io.PB_Ribbon_UI_XML_IO;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.scene.control.TabPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;

public class PB_UI_Ribbon_Registry {

    private static PB_UI_Ribbon_Registry instance;
    /**
     * Keyed by ribbon id, not by file path, so a file whose ribbon id equals an existing one
     * replaces that entry.
     */
    private Map<String, PB_UI_Ribbon> ribbonMap = new HashMap();
    private Map<String, TabPane> defaultRibbonPanes = new HashMap();
    private String ribbonXMLDirectoryPath;
    private WorkbenchToolbarComponentProvider workbenchToolbarComponentProvider;

    private PB_UI_Ribbon_Registry() {
    }

    public static PB_UI_Ribbon_Registry getInstance() {
        if (instance == null) {
            instance = new PB_UI_Ribbon_Registry();
        }
        return instance;
    }

    public void addRibbon(String id, PB_UI_Ribbon ribbon) {
        ribbonMap.put(id, ribbon);

    }

    public PB_UI_Ribbon getRibbonById(String id) {
        System.out.println("getting ribbon from registry");
        return ribbonMap.get(id);

    }
    
    public void addPane(String id, TabPane pane)
    {
        defaultRibbonPanes.put(id, pane);
    }

    public TabPane getTabPaneById(String id) 
    {
        return defaultRibbonPanes.get(id);
    }
    
    public void reloadRegistry() {
        File ribbonXMLDirectory = new File(ribbonXMLDirectoryPath);
        // The directory path must name a readable directory, because listFiles returns null
        // otherwise.
        for (File ribbonXMLFile : ribbonXMLDirectory.listFiles()) {
            // The file workflowpath.properties and all subdirectories are skipped; every other
            // file is parsed as ribbon XML.
            if (!ribbonXMLFile.getName().equalsIgnoreCase("workflowpath.properties") &&
                !ribbonXMLFile.isDirectory()) {
                // If the ribbon has never been added or if a change has been made to it, refresh.
                if (getRibbonForXMLFilepath(ribbonXMLFile.getPath()) == null ||
                    (getRibbonForXMLFilepath(ribbonXMLFile.getPath()).getXmlLastModified() !=
                            ribbonXMLFile.lastModified())) {
                    // The ribbon is stored under the id read from its XML. The path lookup above
                    // can match it on the next reload only if its xmlFilepath equals
                    // ribbonXMLFile.getPath().
                    PB_UI_Ribbon ribbon = PB_Ribbon_UI_XML_IO.getInstance().readFromXML(ribbonXMLFile);
                    ribbonMap.put(ribbon.getRibbonId(), ribbon);
                }
            }
        }
        // Runs after loading, so ribbons whose files were deleted since the last reload are
        // dropped from the map.
        removeRibbonsWithoutFiles();
    }
    
    public void removeRibbonsWithoutFiles(){
        // Keys are collected first and removed afterwards, because removing from a HashMap while
        // iterating its keySet throws ConcurrentModificationException.
        List<String> keysToDelete = new ArrayList<String>();
        for(String key : ribbonMap.keySet())
        {
            PB_UI_Ribbon currentRibbon = ribbonMap.get(key);
            
            // Each stored ribbon needs a non-null xmlFilepath here, since new File(null) throws
            // NullPointerException.
            if(!new File(currentRibbon.getXmlFilepath()).exists())
            {
                keysToDelete.add(key);
              System.out.println(currentRibbon.getXmlFilepath()+" entry to be deleted");
            }
        }
        
        for(String key: keysToDelete)
        {
            ribbonMap.remove(key);
        }
    }
    
    /**
     * Linear scan comparing exact path strings, returning the first ribbon that matches or null;
     * the argument must not be null.
     */
    public PB_UI_Ribbon getRibbonForXMLFilepath(String xmlFilepath){

        for (String key : ribbonMap.keySet()) {
            PB_UI_Ribbon currentRibbon = ribbonMap.get(key);
            if (currentRibbon != null && xmlFilepath.equals(currentRibbon.getXmlFilepath())) {
                return currentRibbon;
            }
        }
        
        return null;
    }
    
    /**
     * Reloads from disk first, so the result reflects the current files. Subtracting orders gives
     * ascending order: orders 3, 1 and 2 come out as 1, 2, 3. Collections.sort is stable, so equal
     * orders keep the map's iteration order.
     */
    public List<PB_UI_DashboardControlDescriptor> getOrderedDashboardDescriptors() {
        reloadRegistry();
        Set<String> ribbonKeys = ribbonMap.keySet();

        List<PB_UI_DashboardControlDescriptor> descriptors = new ArrayList();
        for (String key : ribbonKeys) {
            descriptors.add(ribbonMap.get(key).getDashboardControlDescriptor());
        }
        Collections.sort(descriptors, new Comparator<PB_UI_DashboardControlDescriptor>() {
            @Override
            public int compare(PB_UI_DashboardControlDescriptor o1, PB_UI_DashboardControlDescriptor o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });

        return descriptors;
    }

    public void setWorkbenchToolbarComponentProvider(WorkbenchToolbarComponentProvider workbenchToolbarComponentProvider) {
        this.workbenchToolbarComponentProvider = workbenchToolbarComponentProvider;
    }

    public WorkbenchToolbarComponentProvider getWorkbenchToolbarComponentProvider() {
        return workbenchToolbarComponentProvider;
    }

    /**
     * Hides the dashboard, then loads the class named by the descriptor through the ClassLoader
     * registered in the default Lookup. It gets that class's SystemAction instance with
     * findObject(..., true), which creates the instance if none exists, and invokes
     * performActionById with the given id. With no ClassLoader registered, a dialog names the
     * class and nothing is invoked; reflection failures are only reported through
     * Exceptions.printStackTrace.
     */
    public void triggerEvent(PB_UI_Control_Descriptor controlDescriptor, String id) { 
        try {
            String className = controlDescriptor.getClassName();
            PB_DashboardController.getInstance().getDashboard().hide();
            ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
            
            if (lookup == null)
            {
                String message = className + " Missing Action";
                JOptionPane.showMessageDialog(new JFrame (), message);
                return;
            }
            
            Class loadedClass = lookup.loadClass(className);
            Object o = SystemAction.findObject(loadedClass, true);
            // getDeclaredMethod finds only a method declared on the loaded class itself, not an
            // inherited one; if that method is not accessible, invoke throws
            // IllegalAccessException.
            Method method = loadedClass.getDeclaredMethod("performActionById", String.class);
            method.invoke(o, id);
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public void setRibbonXMLDirectoryPath(String ribbonXMLDirectoryPath) {
        this.ribbonXMLDirectoryPath = ribbonXMLDirectoryPath;
    }

    public String getRibbonXMLDirectoryPath() {
        return ribbonXMLDirectoryPath;
    }

    /**
     * Equals the number of ribbons currently cached, so when existing orders run from 0 to n-1 the
     * new ribbon sorts last.
     */
    public int getOrderForNewRibbon() {
        return ribbonMap.size();
    }

    /**
     * Treats keys as prefix.number and adds one to the largest number after the first dot, always
     * with prefix 0. For example, keys 0.2, 0.5 and main give 0.6, and no dotted keys give 0.0. A
     * non-numeric part after the dot makes parseInt throw NumberFormatException.
     */
    public String getIdForNewRibbon() {

        int highestIdValue = -1;

        for (String key : ribbonMap.keySet()) {
            String[] idSplit = key.split("\\.");
            
            if (idSplit.length > 1) {
                int currentValue = Integer.parseInt(idSplit[1]);

                highestIdValue = currentValue > highestIdValue ? currentValue : highestIdValue;
            }
        }

        return "0." + String.valueOf((highestIdValue + 1));
    }
    
    
  
}
