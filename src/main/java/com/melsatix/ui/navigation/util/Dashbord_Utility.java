/*
 * Reads actionmap.properties from the resources folder of the product home, or of the working
 * directory when no product home is set, and turns each entry into a PB_Action_Descriptor. Each
 * key becomes the action ID, and its number of dots gives the tree level. The value's
 * comma-separated fields give the class name, display text, icon path and an optional icon class
 * loader. The list comes back in the properties table's enumeration order, which need not match
 * the file order, and it is empty when the file is absent.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.sristy.logger.PB_Logger_Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import org.openide.util.Exceptions;

public class Dashbord_Utility
{
   public ArrayList<PB_Action_Descriptor> loadDescriptorProperty()
    {


        File userdir = new File(System.getProperty("user.dir"));
        String logMessage = "The USER DIRECTORY is....." + userdir;
        PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), logMessage, "info.message");

        File resdir = new File(System.getProperty("user.dir"), "resources");


        String productHome = Product_Home_Utility.getInstance().getProductHome();

        // When a product home is set, it replaces the working directory as the base for the
        // resources folder.
        if (productHome != null)
        {
            resdir = new File(productHome, "resources");
        }


        File file = new File(resdir, "actionmap.properties");

        logMessage = "The resource Directory is....." + resdir;
        PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), logMessage, "info.message");

        ArrayList<PB_Action_Descriptor> action_Descriptors = new ArrayList<PB_Action_Descriptor>();


        if (file.exists())
        {

            try (FileInputStream in = new FileInputStream(file))
            {
                Properties defaultProps = new Properties();

                defaultProps.load(in);

                Enumeration keysEnum = defaultProps.keys();


                while (keysEnum.hasMoreElements())

                {
                    String key = (String) keysEnum.nextElement();
                    String value = defaultProps.getProperty(key);

                    if (value != null)
                    {

                        // Level is the number of dot-separated segments minus one: "1" is level 0,
                        // "1.2" is level 1 and "1.2.3" is level 2.
                        String[] levelCheck = key.trim().split("\\.");

                        int len = levelCheck.length;

                        // The value is trimmed but its fields are not, so a space after a comma
                        // stays at the start of the next field.
                        String[] parts = value.trim().split(",");

                        PB_Action_Descriptor pb_Action_Descriptor = new PB_Action_Descriptor();

                        pb_Action_Descriptor.setClassName(parts[0]);


                        pb_Action_Descriptor.setDisplayText(parts[1]);
                        // The icon path is used here as a file path for an ImageIcon and is also
                        // stored as text below for class-loader based lookups.
                        pb_Action_Descriptor.setIconImage(new ImageIcon(parts[2]));
                        pb_Action_Descriptor.setAction_id(key);
                        pb_Action_Descriptor.setLevel(len - 1);

                       
                        //setting Icon Path
                         pb_Action_Descriptor.setIconPath(parts[2]);
                         
                        if(parts.length>3){ 
                            pb_Action_Descriptor.setIconClassLoader(parts[3]);
                        }
                        
                        action_Descriptors.add(pb_Action_Descriptor);
                    }

                }
            } catch (IOException ex)
            {
                // Read errors are only logged, and the method still returns whatever list it has
                // built so far.
                Exceptions.printStackTrace(ex);
            }

        }
        return action_Descriptors;
    }

}
