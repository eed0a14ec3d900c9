/*
 * Static helpers that find icons and build a JavaFX toolbar for the navigation UI. Icons are
 * resolved as resources relative to icon loader classes, which are loaded through the class loader
 * from the default Lookup, so a module needs only a loader class to expose its images.
 * createDisplayToolBar puts the dashboard button from PB_Menu_Accessor first and adds the given
 * controls after it.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.melsatix.ui.navigation.mod.PB_Menu_Accessor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Set;

import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.ToolBar;
import javafx.scene.image.Image;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public class PB_Action_Navigation_Builder_Utility
{
    public static void initDefaults()
    {
    }
    
    /**
     * Tries three fixed loader classes in turn and stops at the first one that holds the
     * descriptor's icon path. A loader class that cannot be found is logged and the next one is
     * tried, and null means none of them held the icon.
     */
    public static URL getIconURL(PB_Action_Descriptor descriptor) {
        ClassLoader lookup =
                Lookup.getDefault().
                    lookup(ClassLoader.class);
        Class iconClass = null;
        URL iconURL = null;
        
        try {
            iconClass = lookup.loadClass("com.melsatix.icons.set1.mod.Melsatix_Icon_Set1_Loader");
            // Class.getResource resolves a path without a leading slash against the loader class's
            // package and a path with one against the class path root.
            iconURL = iconClass.getResource(descriptor.getIconPath());
        } catch (ClassNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            }    
        
        if(iconURL == null)
        {
            try {
                    iconClass = lookup.loadClass("com.melsatix.icons.set2.mod.Melsatix_Icon_Set2_Loader");
                    iconURL = iconClass.getResource(descriptor.getIconPath());
                } catch (ClassNotFoundException ex) {
                        Exceptions.printStackTrace(ex);
                    }
        }
        
        if(iconURL == null)
        {
            try {
                    iconClass = lookup.loadClass("com.repsol.icons.mod.Repsol_Icon_Loader");
                    iconURL = iconClass.getResource(descriptor.getIconPath());
                } catch (ClassNotFoundException ex) {
                        Exceptions.printStackTrace(ex);
                    }
        }
        
        return iconURL;
    }
    
    public static ToolBar createDisplayToolBar(Hashtable<String, Control> toolbarControls)
    {
        ToolBar toolbar = new ToolBar();
                
        Button mainButton = PB_Menu_Accessor.getInstance().getDashboardButton();        
        
        // If the accessor returns a button that is already shown elsewhere, adding it here moves
        // it, because a JavaFX node has one parent at a time.
        toolbar.getItems().add(mainButton);
        
        // Hashtable key order is unspecified, so the controls after the dashboard button need not
        // appear in insertion order.
        Set<String> keys = toolbarControls.keySet();
        
        for(String key : keys)
        {
            Control c = toolbarControls.get(key);
            
            toolbar.getItems().add(c);
        }
        
        return toolbar;
    }
    
    /**
     * Unlike getIconURL, this loads the image directly from a stream and tries no fallback loader.
     * It returns null when there is no Lookup class loader, the class is missing or the resource
     * is absent.
     */
    public static Image getImage(String classLoaderPath,String iconPath) 
    {
        Image image = null;
        
        ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
        
        if(lookup == null)
        {
            return null;
        }
        
        Class iconClass = null;
        
        try 
        {
            iconClass = lookup.loadClass(classLoaderPath);
        } 
        catch (ClassNotFoundException ex) 
        {
            Exceptions.printStackTrace(ex);
        }  
        
        if(iconClass != null)
        {
            // Image(InputStream) decodes synchronously, so the stream can be closed once the
            // constructor returns.
            try (InputStream resourceAsStream = iconClass.getResourceAsStream(iconPath))
            {
                if(resourceAsStream != null)
                {
                    image = new Image(resourceAsStream);
                }
            }
            catch (IOException ex)
            {
                Exceptions.printStackTrace(ex);
            }
        }
        
        return image;
    }
    
    /**
     * Trims the loader class name, so a name read with a leading space after a comma still loads;
     * the icon path is used as given.
     */
    public static URL getIconURL(String classLoaderPath,String iconPath) 
    {
        ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
        Class iconClass = null;
        URL iconURL = null;
        try {
            iconClass = lookup.loadClass(classLoaderPath.trim());
            iconURL = iconClass.getResource(iconPath);
        } catch (ClassNotFoundException ex) {
            System.out.println("classloaderPath = " + classLoaderPath+ " iconPath ="+iconPath);
            Exceptions.printStackTrace(ex);
        }  
        
        // Falls back to the second icon set when the named loader is missing or does not hold the icon.
        if(iconURL == null)
        {
            try {
                    iconClass = lookup.loadClass("com.melsatix.icons.set2.mod.Melsatix_Icon_Set2_Loader");
                    iconURL = iconClass.getResource(iconPath);
                } catch (ClassNotFoundException ex) {
                        Exceptions.printStackTrace(ex);
                    }
        }
        return iconURL;
    }
    
}
