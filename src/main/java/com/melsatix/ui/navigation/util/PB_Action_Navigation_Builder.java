/*
 * Builds and keeps one shared navigation tree of action descriptors and launches the actions they
 * name. loadProperty reads actionmap.properties the same way as the dashboard loader but accepts
 * more optional fields and stores the flat list. It then picks the first level-0 descriptor as the
 * root and links the descriptors beneath it through _addChildRecursive before wrapping the root in
 * a PB_Action_Descriptors_Tree. The getters and lookups read the state that loadProperty leaves,
 * so init or loadProperty must run first. The trigger methods load a descriptor's class through
 * the default Lookup's class loader, fetch its SystemAction instance and call its methods by
 * reflection.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptors_Tree;
import com.sristy.logger.PB_Logger_Utility;
import com.sristy.xkria.data.encapsulators.JobLogDescriptor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.embed.swing.SwingFXUtils;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

public class PB_Action_Navigation_Builder
{
    private static PB_Action_Navigation_Builder _singleton;
    
    /**
     * Replaced on every loadProperty call; it is an empty tree when no level-0 descriptor exists.
     */
    private PB_Action_Descriptors_Tree _actionDescriptorTree;
    
    /**
     * Flat list from the last loadProperty call, in enumeration order; it stays null until that
     * call, so areDescriptorsEmpty and getActionDescriptorForID need a load first.
     */
    private ArrayList<PB_Action_Descriptor> _actionDescriptors;

    /**
     * The first level-0 descriptor found in the flat list, or null when there is none.
     */
    private PB_Action_Descriptor root;

    /**
     * Loads the descriptors and builds the tree; calling it again rebuilds both from the file.
     */
    public void init()
    {
        loadProperty();
    }

    private void _loadFromXML()
    {
        _testNavigation();
    }

    public ArrayList<PB_Action_Descriptor> loadProperty()
    {



        File userdir = new File(System.getProperty("user.dir"));
        String logMessage = "The USER DIRECTORY is....." + userdir;
        PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(),
                logMessage, "info.message");
        ArrayList<PB_Action_Descriptor> action_Descriptors =
                new ArrayList<PB_Action_Descriptor>();

        // Uses the same base-folder rule as Dashbord_Utility: a product home, when set, replaces
        // the working directory.
        File resdir = new File(System.getProperty("user.dir"), "resources");
        String productHome = Product_Home_Utility.getInstance().getProductHome();
        if (productHome != null)
        {
            resdir =
                    new File(productHome, "resources");
        }

        File file = new File(resdir, "actionmap.properties");


        logMessage = "The resource Directory is....." + resdir;
        PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(),
                logMessage, "info.message");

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

                        // Level is the segment count minus one, so "2" is level 0 and "2.1.4" is
                        // level 2; children are later matched on these levels.
                        String[] levelCheck = key.trim().split("\\.");

                        int len = levelCheck.length;

                        String[] parts = value.trim().split(",");
                        
                        // Entries with fewer than three fields are skipped, because the class
                        // name, display text and icon path are read below without any check.
                        if(parts.length < 3)
                        {
                            continue;
                        }

                        PB_Action_Descriptor pb_Action_Descriptor =
                                new PB_Action_Descriptor();

                        pb_Action_Descriptor.setClassName(parts[0]);


                        pb_Action_Descriptor.setDisplayText(parts[1]);
                        
                        pb_Action_Descriptor.setIconImage(new ImageIcon(parts[2]));

                        pb_Action_Descriptor.setAction_id(key);
                        pb_Action_Descriptor.setLevel(len - 1);


                        //setting Icon Path
                        pb_Action_Descriptor.setIconPath(parts[2]);


                        // Fields four to seven are optional and positional:
                        // "A,Text,icon.png,Loader,fx" sets the icon class loader and icon type but
                        // no button name.
                        if (parts.length > 3)
                        {
                            pb_Action_Descriptor.setIconClassLoader(parts[3]);
                        }
                        
                        if(parts.length > 4 )
                        {
                            pb_Action_Descriptor.setIconType(parts[4]);
                        }
                        
                        if(parts.length > 5)
                        {
                            pb_Action_Descriptor.setButtonName(parts[5]);
                        }
                        
                        if(parts.length > 6)
                        {
                            pb_Action_Descriptor.setIsDisplayButtonName(parts[6]);
                        }

                        action_Descriptors.add(pb_Action_Descriptor);
                    }

                }
            } catch (IOException ex)
            {
                Exceptions.printStackTrace(ex);
            }

        }



        // The list must be stored before _getFirstElement and _addChildRecursive run, because both
        // walk this field.
        this._actionDescriptors = action_Descriptors;
        // When there are several level-0 entries, enumeration order decides which one becomes the
        // root, and the others are left out of the tree.
        root = _getFirstElement();
        if(root != null)
        {
            // The root is linked only while it has no children, so it is never linked twice.
            if (root.getChildCount() == 0)
            {
                _addChildRecursive(root);
            }

            this._actionDescriptorTree = new PB_Action_Descriptors_Tree(root);
        }
        else
        {
            _actionDescriptorTree = new PB_Action_Descriptors_Tree();
        }

        return action_Descriptors;
        
    }

    /**
     * The parent ID is the child ID up to its last dot: "1.2" gives "1" and "1.10" gives "1". Each
     * call appends to the child ID lists again.
     */
    public void addChild(ArrayList<PB_Action_Descriptor> action_Descriptors)
    {
        for (PB_Action_Descriptor parent : action_Descriptors)
        {
            for (PB_Action_Descriptor child : action_Descriptors)
            {

                String childID = child.getAction_id();

                // Level-0 IDs have no dot, so they are skipped before lastIndexOf could return -1
                // and make substring throw.
                if (child.getLevel() > 0)
                {

                    if (parent.getAction_id().equalsIgnoreCase(
                            childID.substring(0, childID.lastIndexOf("."))))
                    {
                        // A child that loadProperty already linked is not linked again.
                        if (!Collections.list(parent.children()).contains(child))
                        {
                            parent.add(child);
                        }
                        parent.getChildIDList().add(childID);
                    }
                }
            }
        }
        
        


    }

    /**
     * Links children depth-first. For a parent "1" at level 0, each level-1 descriptor whose ID up
     * to its last dot equals "1", ignoring case, is added, and then its own children are sought.
     * Each call scans the whole flat list.
     */
    private void _addChildRecursive( PB_Action_Descriptor parent )
    {
        String ID = parent.getAction_id();
        int level = parent.getLevel();
        for(PB_Action_Descriptor actionDescriptor : this._actionDescriptors)
        {
            int childLevel = actionDescriptor.getLevel();

            if (childLevel == (level+1))
            {
                String childID = actionDescriptor.getAction_id();

                //splitting String
                int lastLevel = childID.lastIndexOf(".") ;
                // childLevel is at least 1, so the ID holds a dot and lastLevel is never -1.
                // Like addChild, this handles multi-character segments: "1.10" gives "1".
                String parentID = childID.substring(0, lastLevel);

                if (ID.equalsIgnoreCase(parentID))
                {
                    parent.add(actionDescriptor);
                    // The recursion goes as deep as the deepest level reachable from the root.
                    _addChildRecursive(actionDescriptor);
                }
            }
        }
    }



    /**
     * Uses the same last-dot rule as addChild and sets only the parent reference, not the
     * parent's children.
     */
    public void addParent(ArrayList<PB_Action_Descriptor> action_Descriptors)
    {

        for (PB_Action_Descriptor parent : action_Descriptors)
        {
            for (PB_Action_Descriptor child : action_Descriptors)
            {

                String childID = child.getAction_id();

                if (child.getLevel() > 0)
                {

                    if (parent.getAction_id().equalsIgnoreCase(
                            childID.substring(0, childID.lastIndexOf("."))))
                    {
                        child.setParent(parent);
                    }
                }
            }
        }
    }


    private void _testNavigation()
    {
    }

    public static PB_Action_Navigation_Builder getInstance()
    {
        if (_singleton == null)
        {
            _singleton = new PB_Action_Navigation_Builder();
        }

        return _singleton;
    }

    /**
     * Delegates to the one-argument triggerPADAction, which treats log and example action classes
     * specially.
     */
    public void triggerAction(PB_Action_Descriptor pad)
    {
        triggerPADAction(pad);
    }

    public void triggerAction(PB_Action_Descriptor pad, String wellboreID,
            String timeZone, List<JobLogDescriptor> jobList)
    {
        triggerPADAction(pad, wellboreID, timeZone, jobList);
    }

    /**
     * The loaded class must declare performAction. It must also declare setWellboreID(String) when
     * wellboreID is non-null, and setTimeZone(String) and setJobList(List) when jobList is
     * non-null. getDeclaredMethod finds only methods declared on that class itself, not inherited
     * ones.
     */
    public void triggerPADAction(PB_Action_Descriptor pad, String wellboreID,
            String timeZone, List<JobLogDescriptor> jobList)
    {
        String className = pad.getClassName();
        try
        {
            // The default Lookup supplies a class loader that can load classes outside this
            // module, so the action class need not be visible to this class's own loader.
            ClassLoader lookup =
                    Lookup.getDefault().
                    lookup(ClassLoader.class);

            Class actionClass = lookup.loadClass(className);
            // With true, findObject returns the shared instance of the action class and creates it
            // if needed, so the setters and performAction act on that one object.
            Object action = SystemAction.findObject(actionClass, true);

            if (wellboreID != null)
            {
                java.lang.reflect.Method method = actionClass.getDeclaredMethod("setWellboreID", String.class);
                method.invoke(action, wellboreID);
            }

            if (jobList != null)
            {
                java.lang.reflect.Method method = actionClass.getDeclaredMethod("setTimeZone", String.class);
                method.invoke(action, timeZone);
            }

            if (jobList != null)
            {
                java.lang.reflect.Method method = actionClass.getDeclaredMethod("setJobList", List.class);
                method.invoke(action, jobList);
            }

            java.lang.reflect.Method method = actionClass.getDeclaredMethod("performAction");
            method.invoke(action);
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | java.lang.reflect.InvocationTargetException ex)
        {
            // Any reflection failure, including an exception thrown inside the action and wrapped
            // as InvocationTargetException, is printed and logged, not rethrown.
            ex.printStackTrace(System.out);
            Logger.getAnonymousLogger().log(Level.SEVERE, ex.getMessage());
        }
    }

    public void triggerPADAction(PB_Action_Descriptor pad)
    {
        String className = pad.getClassName();

        System.out.println("INVOKING - " + className);

        // Class names ending in "LogAction" open the platform log window without loading the
        // class, and names ending in "PB_RibbonExampleAction" do nothing.
        if (className.endsWith("LogAction"))
        {
            _showLogWindow();
        }
        else if (className.endsWith("PB_RibbonExampleAction"))
        {
        }
        else
        {
            try
            {
                ClassLoader lookup =
                        Lookup.getDefault().
                        lookup(ClassLoader.class);

                Class actionClass = lookup.loadClass(className);
                Object action = SystemAction.findObject(actionClass, true);
                System.out.println("---------------");


                java.lang.reflect.Method method = actionClass.getDeclaredMethod("performAction");
                method.invoke(action);
            } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | java.lang.reflect.InvocationTargetException ex)
            {
                ex.printStackTrace(System.out);
                Logger.getAnonymousLogger().log(Level.SEVERE, ex.getMessage());
            }
        }
    }

    /**
     * Copies the node's direct children into a new list in child order; grandchildren are not
     * included.
     */
    public ArrayList<PB_Action_Descriptor> getChildren(PB_Action_Descriptor action_Descriptor)
    {
        ArrayList<PB_Action_Descriptor> children = new ArrayList<PB_Action_Descriptor>();
        
        for(int i=0;i<action_Descriptor.getChildCount();i++)
        {
            PB_Action_Descriptor child = (PB_Action_Descriptor)action_Descriptor.getChildAt(i);
            
            children.add(child);
        }


        return children;
    }

    public void _loadChildren(final PB_Action_Descriptor pad)
    {
    }

    /**
     * Returns the first level-0 descriptor in list order, or null when the list has none.
     */
    private PB_Action_Descriptor _getFirstElement()
    {

        for (PB_Action_Descriptor actionDescriptor : _actionDescriptors)
        {
            if (actionDescriptor.getLevel() == 0)
            {
                return actionDescriptor;
            }
        }
        return null;
    }

    public PB_Action_Descriptor getRoot()
    {
        return root;
    }

    public PB_Action_Descriptors_Tree getActionDescriptorTree()
    {
        return _actionDescriptorTree;
    }

    /**
     * Searches only the root's direct children, so only level-1 IDs can match; the comparison
     * ignores case, and null means no match.
     */
    public PB_Action_Descriptor getActionDescriptor(String actionDescriptorID)
    {
        PB_Action_Descriptor pad = null;

        // Reads the root from the shared instance rather than from this object, so the shared
        // builder must have loaded.
        PB_Action_Descriptor root = PB_Action_Navigation_Builder.getInstance().getRoot();

        int childCount = root.getChildCount();

        for(int i=0;i<childCount;i++)
        {
            PB_Action_Descriptor child = (PB_Action_Descriptor)root.getChildAt(i);

            String id = child.getAction_id();

            if(id.equalsIgnoreCase(actionDescriptorID))
            {
                pad = child;
                break;
            }
        }
        return pad;
    }

    /**
     * Unlike getActionDescriptor, this searches the whole flat list at every level; the first
     * case-insensitive match wins.
     */
    public PB_Action_Descriptor getActionDescriptorForID(String actionDescriptorID)
    {
        PB_Action_Descriptor pad = null;

        for(PB_Action_Descriptor _actionDescriptor : _actionDescriptors)
        {
            String id = _actionDescriptor.getAction_id();

            if(id.equalsIgnoreCase(actionDescriptorID))
            {
                pad = _actionDescriptor;
                break;
            }
        }
        return pad;
    }

    /**
     * Looks up Action instances registered under the Actions/View/ folder with the log action's
     * instance name and runs each enabled one with a null event.
     */
    private static void _showLogWindow()
    {
        final String FOLDER = "Actions/View/";
        final String INSTANCE_FILE = "org-netbeans-core-actions-LogAction";

        Logger logger = Logger.getAnonymousLogger();

        logger.log(Level.FINE, "LOG_LookupAction", new Object[]
            { FOLDER, INSTANCE_FILE });

        Lookup pathLookup = Lookups.forPath(FOLDER);
        Lookup.Template<Action> actionTemplate =
                new Lookup.Template<>(Action.class, FOLDER + INSTANCE_FILE, null);

        Lookup.Result<Action> lookupResult =
                pathLookup.lookup(actionTemplate);

        Collection<? extends Action> foundActions = lookupResult.allInstances();
        for (Action action : foundActions)
        {
            logger.log(Level.FINE, "LOG_FoundAction", action);

            if (action.isEnabled())
            {
                action.actionPerformed(null);
            }
        }
    }

    /**
     * Calls performActionForRawAndCalibrated(String) on the action's shared instance with
     * dataType; a missing class loader or class shows a message dialog, and other reflection
     * errors are only logged.
     */
    public void triggerGEOGlassAction(PB_Action_Descriptor actionDescriptor, String dataType)
    {
        String className = actionDescriptor.getClassName();
        
        try
        {
            ClassLoader lookup =
                    Lookup.getDefault().
                    lookup(ClassLoader.class);
            
            if(lookup == null)
            {
                 String message = className+" Missing Action";

                JOptionPane.showMessageDialog(new JFrame(), message);
                
                return;
            }

            Class actionClass = lookup.loadClass(className);

            Object action = SystemAction.findObject(actionClass, true);

            java.lang.reflect.Method method = actionClass.getDeclaredMethod("performActionForRawAndCalibrated", String.class);
            method.invoke(action, dataType);
        }
        catch (ClassNotFoundException ex)
        {
            String message = " Missing Action: "+className;

            JOptionPane.showMessageDialog(new JFrame(), message);
        }
        catch (NoSuchMethodException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        catch (SecurityException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        catch (IllegalAccessException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        catch (IllegalArgumentException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        catch (java.lang.reflect.InvocationTargetException ex)
        {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Copies the decoded image into a JavaFX WritableImage of the same width and height. Returns
     * null when there is no URL or the image cannot be read or decoded.
     */
    public static javafx.scene.image.Image getFXImage(URL imageURL)
    {
        BufferedImage bufferedImage = null;

        if (imageURL == null)
        {
            return null;
        }

        try
        {
            // ImageIO.read returns null when no registered reader can decode the data, and the
            // null check below covers that case along with read errors.
            bufferedImage = ImageIO.read(imageURL);
        }
        catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
        }

        if (bufferedImage == null)
        {
            return null;
        }

        javafx.scene.image.WritableImage img = new javafx.scene.image.WritableImage(bufferedImage.getWidth(), bufferedImage.getHeight());

        SwingFXUtils.toFXImage(bufferedImage, img);
        
        return img;
    }
    
    public boolean areDescriptorsEmpty()
    {
        // Needs loadProperty to have run first, because that is the only place the list is set.
        return _actionDescriptors.size() == 0;
    }
}
