package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Dashboard_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_Dashboard_Registry;
import com.melsatix.ui.navigation.dataorg.PB_Toolbar_Descriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/**
 * Loads a dashboard descriptor tree from an XML file through JAXB, finds descriptors by id, and
 * runs the action class a descriptor names.
 */
public class PB_Dashboard_Registry_XMLIO {

    private static PB_Dashboard_Registry_XMLIO _singleton;

    /**
     * Kept per instance, so loading the registry for one user leaves the lists of other users'
     * instances as they were.
     */
    private List<PB_Dashboard_Descriptor> _dashboardDescriptors;
    private String _currentDashboardId;
    private String userID;

    private String dashboardXML    ;

    PB_Dashboard_Registry_XMLIO() {
    }


    public String getCurrentDashboardId() {
        return _currentDashboardId;
    }

    public void setCurrentDashboardId(String _currentDashboardId) {
        this._currentDashboardId = _currentDashboardId;
    }

    /**
     * Loads the registry immediately into this instance's descriptor list.
     */
    PB_Dashboard_Registry_XMLIO(String userID, String dashboardXML) {
        this.userID = userID;
        this.dashboardXML  = dashboardXML;
        loadRegistry(dashboardXML);
    }

    public static Object getInstance() {
        return _singleton;
    }

    
    public static PB_Dashboard_Registry_XMLIO getInstance(String userID,String dashboardXML) {
        // A new instance is built only when none exists or the user id differs ignoring case. The
        // same user passing a different dashboardXML gets the existing instance, and the new XML
        // is not loaded.
        if (_singleton == null || _singleton.userID == null || !_singleton.userID.equalsIgnoreCase(userID)) {
            _singleton = new PB_Dashboard_Registry_XMLIO(userID, dashboardXML);
        }
        return _singleton;
    }

    /**
     * The argument is a file path, opened as a File. Returns null for a null path or a parse
     * failure. Only a PB_Dashboard_Registry result replaces this instance's descriptor list; any
     * other root object leaves it unchanged.
     */
    public Object loadRegistry(String xmlFile) {
        if (xmlFile == null) {
            return null;
        }

        try (InputStream in = new FileInputStream(xmlFile)) {
            JAXBContext jaxbContext = JAXBContext.newInstance(PB_Dashboard_Registry.class, PB_Dashboard_Descriptor.class,PB_Toolbar_Descriptor.class);
            Unmarshaller um = jaxbContext.createUnmarshaller();

            // parse without DTDs or external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(new StreamSource(in));

            Object generatedObj = um.unmarshal(xmlReader);

            if (generatedObj instanceof PB_Dashboard_Registry) {
                _dashboardDescriptors = ((PB_Dashboard_Registry) generatedObj).getDescriptors();
            }

            return generatedObj;
        } catch (JAXBException | XMLStreamException | IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the registry pretty-printed to standard output and then to filepath. Returns filepath
     * once written, or null when the save failed. JAXB failures are printed and not rethrown.
     */
    public static String saveRegistry(PB_Dashboard_Registry actionRegistry, String filepath) {
        String objectInfo = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(PB_Dashboard_Registry.class, PB_Dashboard_Descriptor.class);

            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

            // output pretty printed
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            jaxbMarshaller.marshal(actionRegistry, System.out);
            jaxbMarshaller.marshal(actionRegistry, new File(filepath));
            objectInfo = filepath;

        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return objectInfo;
    }

    /**
     * Searches top-level descriptors and then their children depth-first, comparing ids ignoring
     * case. Returns null when nothing matches. A top-level match stops the search. A match found
     * deeper can still be replaced by a later match, so ids must be unique for the result to be
     * predictable.
     */
    public PB_Dashboard_Descriptor getDashboardDescriptorForID(String dashboardDescriptorID) {
        PB_Dashboard_Descriptor pad = null;
        if (_dashboardDescriptors == null) {
            /*
             Since this registry may be loaded from the elements, very rare to
             reach here, but if dashboard descriptors is null, this part of the
             code must ensure that the descriptors gets loaded (reloaded) from
             the registry file.
             */
            loadRegistry(dashboardXML);
            if (_dashboardDescriptors == null) {
                return null;
            }
        }
        for (PB_Dashboard_Descriptor _dashboardDescriptor : _dashboardDescriptors) {
            String id = _dashboardDescriptor.getId();
            if (id.equalsIgnoreCase(dashboardDescriptorID)) {
                pad = _dashboardDescriptor;
                break;
            }
            //if we have come here, then the current descriptor may have children
            pad = getMatchingDescriptor(_dashboardDescriptor,dashboardDescriptorID,pad);
        }
        return pad;
    }

    /**
     * pad carries the match found so far. It is returned unchanged when nothing below matches, so
     * an earlier hit is not lost.
     */
    private PB_Dashboard_Descriptor getMatchingDescriptor(PB_Dashboard_Descriptor _dashboardDescriptor, String dashboardDescriptorID,PB_Dashboard_Descriptor pad) {
        // first load the children;
        List<PB_Dashboard_Descriptor> children = _dashboardDescriptor.getChildren();
        if (children == null || children.size() <= 0) {
            // no children, so the current match is passed back up unchanged
            return pad;
        }
        // check if we have a matching ID
        for (PB_Dashboard_Descriptor child : children) {
            String childId = child.getId();
            if (childId.equalsIgnoreCase(dashboardDescriptorID)) {
                pad = child;
                break;
            }
            pad = getMatchingDescriptor(child, dashboardDescriptorID, pad);
        }
        return pad;
    }

    public void setDashboardDescriptors(List<PB_Dashboard_Descriptor> _dashboardDescriptors) {
        this._dashboardDescriptors = _dashboardDescriptors;
    }

    public void _loadChildren(PB_Dashboard_Descriptor pad) {

    }

    public void triggerDashboard(PB_Dashboard_Descriptor pad) {
        triggerPADAction(pad);
    }

    /**
     * Dispatches on the end of the class name. Names ending in "LogAction" open the log window,
     * and names ending in "PB_RibbonExampleAction" do nothing. Any other class is loaded through
     * the ClassLoader found in the default Lookup, and its no-argument performAction is invoked
     * reflectively. Failures are printed and logged, not rethrown.
     */
    public void triggerPADAction(PB_Dashboard_Descriptor pad) {
        String className = pad.getClassName();
        System.out.println("INVOKING - " + className);
        if (className.endsWith("LogAction")) {

            _showLogWindow();

        } else if (className.endsWith("PB_RibbonExampleAction")) {

        } else {

            try {
                ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
                Class loadedClass = classLoader.loadClass(className);

                // With true, findObject creates the shared action instance if none exists yet.
                Object actionObject = SystemAction.findObject(loadedClass, true);

                /*
                 Find Object returns the instance if a match is found.
                 In order to get it to execute the performAction method
                 */
                System.out.println("---------------");
                // getDeclaredMethod finds only a method declared on this class itself, not one
                // inherited from a superclass.
                Method performMethod = loadedClass.getDeclaredMethod("performAction");
                performMethod.invoke(actionObject);
            } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                ex.printStackTrace(System.out);
                Logger.getAnonymousLogger().log(Level.SEVERE, ex.getMessage());
            }

        }

    }


    /**
     * Returns a new list holding the same child objects. Changing the returned list does not
     * change the descriptor's own children.
     */
    public ArrayList<PB_Dashboard_Descriptor> getChildren(PB_Dashboard_Descriptor dashboard_Descriptor) {
        ArrayList<PB_Dashboard_Descriptor> children = new ArrayList<>();

        for (int i = 0; i < dashboard_Descriptor.getChildren().size(); i++) {
            PB_Dashboard_Descriptor child = dashboard_Descriptor.getChildren().get(i);
            children.add(child);
        }

        return children;
    }
    
    /**
     * Returns the toolbars of the descriptor's children, in child order.
     */
    public ArrayList<PB_Dashboard_Descriptor> getToolbars(PB_Dashboard_Descriptor toolbarDescriptors) {
        ArrayList<PB_Dashboard_Descriptor> toolbars = new ArrayList<>();
        PB_Toolbar_Descriptor toolbar;
        
        
        for (int i = 0; i < toolbarDescriptors.getChildren().size(); i++) {
            PB_Dashboard_Descriptor child = toolbarDescriptors.getChildren().get(i);
            
            for (PB_Dashboard_Descriptor each : child.getToolbars()) {
                toolbar = (PB_Toolbar_Descriptor) each;
                toolbars.add(toolbar);
            }

        }

        return toolbars;
    }

    private PB_Dashboard_Descriptor _getFirstElement() {
        for (PB_Dashboard_Descriptor dashboardDescriptor : _dashboardDescriptors) {
            if (dashboardDescriptor.getLevel() == 0) {
                return dashboardDescriptor;
            }
        }
        return null;
    }
    private final static String FOLDER = "Actions/View/";
    private final static String INSTANCE_FILE = "org-netbeans-core-actions-LogAction";

    /**
     * Looks up Action instances registered under FOLDER with the log action's instance name. Each
     * enabled one is invoked with a null event.
     */
    private void _showLogWindow() {

        Logger logger = Logger.getAnonymousLogger();
        logger.log(Level.FINE, "LOG_LookupAction", new Object[]{FOLDER, INSTANCE_FILE});

        Lookup pathLookup = Lookups.forPath(FOLDER); // Normally "Actions/View/"
        Lookup.Template<Action> actionTemplate = new Lookup.Template<Action>(Action.class, FOLDER + INSTANCE_FILE, null);
        Lookup.Result<Action> result = pathLookup.lookup(actionTemplate);
        Collection<? extends Action> allActions = result.allInstances();
        for (Action action : allActions) {
            logger.log(Level.FINE, "LOG_FoundAction", action);
            if (action.isEnabled()) {
                action.actionPerformed(null); // Means "Show Log Window" here.
            }
        }

    }

}
