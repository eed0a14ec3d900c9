package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_GIS_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_GIS_Registry;
import com.melsatix.ui.navigation.dataorg.PB_GIS_Toolbar_Descriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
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
import org.openide.util.lookup.Lookups;

/**
 * The <code>PB_GIS_Registry_XMLIO</code> class loads and saves the GIS
 * descriptor registry as XML and looks up descriptors in it.
 */
public class PB_GIS_Registry_XMLIO {

    private static PB_GIS_Registry_XMLIO _singleton;
    /**
     * Static, so every instance, including a replaced singleton, reads and writes this same list.
     */
    private static List<PB_GIS_Descriptor> _gisDescriptors;
    private String _currentgischeckboxId;

    private String userID;
    private String gisXML;

    /**
     * Returns the cached instance, or null before the first two-argument call.
     *
     * @return PB_GIS_Registry_XMLIO
     */
    public static Object getInstance() {
        return _singleton;
    }

    /**
     * Returns the shared instance, creating a new one when none exists or the
     * user changes.
     *
     * @param userID
     * @param gisboardXML
     * @return PB_GIS_Registry_XMLIO
     */
    public static PB_GIS_Registry_XMLIO getInstance(String userID, String gisboardXML) {
        // A new instance is made only when none exists or the user id differs, ignoring case. A
        // different gisboardXML for the same user keeps the existing instance and its loaded data.
        if (_singleton == null || _singleton.userID == null || !_singleton.userID.equalsIgnoreCase(userID)) {
            _singleton = new PB_GIS_Registry_XMLIO(userID, gisboardXML);
        }

        return _singleton;
    }

    /**
     * Creates the instance and loads the registry from the given XML file.
     *
     * @param userID
     * @param gisboardXML
     */
    PB_GIS_Registry_XMLIO(String userID, String gisboardXML) {
        this.userID = userID;
        this.gisXML = gisboardXML;
        // Loading runs eagerly, so creating an instance replaces the shared descriptor list
        // whenever the XML yields a PB_GIS_Registry.
        loadRegistry(gisboardXML);
    }

    /**
     * Creates an instance that loads nothing, for the static save.
     *
     */
    PB_GIS_Registry_XMLIO() {
    }

    /**
     * Returns the id of the current GIS checkbox.
     *
     * @return String
     */
    public String getCurrentGISCheckboxId() {
        return _currentgischeckboxId;
    }

    /**
     * Sets the id of the current GIS checkbox.
     *
     * @param _currentgischeckboxId
     */
    public void setCurrentGISCheckboxId(String _currentgischeckboxId) {
        this._currentgischeckboxId = _currentgischeckboxId;
    }

    /**
     * Reads the registry from the given XML file and keeps its descriptors.
     *
     * @param xmlFile
     * @return Object the unmarshalled object, or null on failure
     */
    public static Object loadRegistry(String xmlFile) {
        // A null argument returns null and leaves the stored descriptors untouched.
        if (xmlFile != null) {
            try (InputStream in = new FileInputStream(xmlFile)) {
                JAXBContext jAXBContext = JAXBContext.newInstance(PB_GIS_Registry.class, PB_GIS_Descriptor.class, PB_GIS_Toolbar_Descriptor.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();

                // DTDs and external entities are disabled while parsing
                XMLInputFactory inputFactory = XMLInputFactory.newFactory();
                inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(new StreamSource(in));
                Object generatedObj = um.unmarshal(xmlReader);
                // The stored descriptors change only when the result is a PB_GIS_Registry. Any
                // other object is still returned but leaves them as they were.
                if (generatedObj instanceof PB_GIS_Registry) {
                    _gisDescriptors = ((PB_GIS_Registry) generatedObj).getDescriptors();

                }
                return generatedObj;
            } catch (JAXBException | XMLStreamException | IOException ex) {
                // Read, parse and binding errors are printed and end in a null return; the
                // descriptors stored earlier stay in place.
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the registry to standard output and to the given file.
     *
     * @param actionRegistry
     * @param filepath
     * @return filepath once written, or null when the save failed
     */
    public static String saveRegistry(PB_GIS_Registry actionRegistry, String filepath) {
        String objectInfo = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(PB_GIS_Registry.class, PB_GIS_Descriptor.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            // The same formatted XML goes to standard output first and then to the file. A failure
            // in either step is printed, and the method returns null.
            jaxbMarshaller.marshal(actionRegistry, System.out);

            jaxbMarshaller.marshal(actionRegistry, new File(filepath));
            objectInfo = filepath;

        } catch (JAXBException e) {
            e.printStackTrace();

        }
        return objectInfo;
    }

    /**
     * Finds the descriptor with the given id among the loaded descriptors and
     * their children.
     *
     * @param gisDescriptorID
     *
     * @return PB_GIS_Descriptor
     */
    public PB_GIS_Descriptor getGISDescriptorForID(String gisDescriptorID) {
        PB_GIS_Descriptor pad = null;
        // Loads lazily from the stored XML when the shared list has not been filled yet.
        if (_gisDescriptors == null) {
            PB_GIS_Registry_XMLIO.loadRegistry(gisXML);
            if (_gisDescriptors == null) {
                return null;
            }
        }

        // A top-level id that matches, ignoring case, ends the search at once. Otherwise each
        // top-level entry's subtree is searched, and a match in a later subtree replaces one found
        // in an earlier subtree. Returns null when nothing matches.
        for (PB_GIS_Descriptor _gisboardDescriptor : _gisDescriptors) {
            String id = _gisboardDescriptor.getId();

            if (id.equalsIgnoreCase(gisDescriptorID)) {
                pad = _gisboardDescriptor;
                break;
            } else {
                pad = getMatchingDescriptor(_gisboardDescriptor, gisDescriptorID, pad);
            }
        }

        return pad;
    }

    /**
     * Searches the children of a descriptor recursively for the given id.
     *
     * @param _gisDescriptor
     * @param gisDescriptorID
     * @param pad
     *
     * @return the matching descriptor, or pad if none matches
     */
    private PB_GIS_Descriptor getMatchingDescriptor(PB_GIS_Descriptor _gisDescriptor, String gisDescriptorID, PB_GIS_Descriptor pad) {
        List<PB_GIS_Descriptor> children = _gisDescriptor.getChildren();
        // A null or empty child list returns pad unchanged, so a match found earlier by the caller
        // survives.
        if (children != null && children.size() > 0) {
            for (PB_GIS_Descriptor child : children) {
                String childId = child.getId();

                // A direct child match returns at once and skips the remaining siblings and their
                // subtrees.
                if (childId.equalsIgnoreCase(gisDescriptorID)) {
                    pad = child;
                    return pad;
                } else {
                    pad = this.getMatchingDescriptor(child, gisDescriptorID, pad);
                }
            }
        } else {
            return pad;
        }
        return pad;
    }

    /**
     * Sets the GIS descriptors.
     *
     * @param _gisDescriptors
     */
    public void setgisDescriptors(List<PB_GIS_Descriptor> _gisDescriptors) {
        // Replaces the static list shared by all instances, not a per-instance value.
        this._gisDescriptors = _gisDescriptors;
    }

    /**
     * Does nothing.
     *
     * @param pad
     */
    public void _loadChildren(PB_GIS_Descriptor pad) {

    }

    /**
     * Does nothing.
     *
     * @param pad
     */
    public void triggergisboard(PB_GIS_Descriptor pad) {

    }

    /**
     * Returns a copy of the children of the given descriptor.
     *
     * @param gis_Descriptor
     *
     * @return ArrayList<PB_GIS_Descriptor>
     */
    public ArrayList<PB_GIS_Descriptor> getChildren(PB_GIS_Descriptor gis_Descriptor) {
        ArrayList<PB_GIS_Descriptor> children = new ArrayList<>();

        // The result is a new ArrayList, so adding to or removing from it leaves the descriptor's
        // own child list unchanged; the descriptor objects themselves are shared.
        for (int i = 0; i < gis_Descriptor.getChildren().size(); i++) {
            PB_GIS_Descriptor child = gis_Descriptor.getChildren().get(i);
            children.add(child);
        }
        return children;
    }

    /**
     * Returns the first descriptor at level 0.
     *
     * @return PB_GIS_Descriptor
     */
    private PB_GIS_Descriptor _getFirstElement() {
        for (PB_GIS_Descriptor gisboardDescriptor : _gisDescriptors) {
            if (gisboardDescriptor.getLevel() == 0) {
                return gisboardDescriptor;
            }
        }
        // Reached when no descriptor has level 0.
        return null;
    }

    /**
     * Opens the log window.
     *
     */
    private void _showLogWindow() {
        String FOLDER = "Actions/View/";
        String INSTANCE_FILE = "org-netbeans-core-actions-LogAction";

        Logger logger = Logger.getAnonymousLogger();

        logger.log(Level.FINE, "LOG_LookupAction",
                new Object[]{FOLDER, INSTANCE_FILE});
        // Finds the Action instances registered under Actions/View/ through the NetBeans Lookup
        // and runs every enabled one with a null event.
        Lookup pathLookup = Lookups.forPath(FOLDER);

        Lookup.Template<Action> actionTemplate
                = new Lookup.Template(Action.class,
                        FOLDER + INSTANCE_FILE, null);

        Lookup.Result<Action> lookupResult
                = pathLookup.lookup(actionTemplate);

        Action action;

        Collection<? extends Action> foundActions
                = lookupResult.allInstances();

        Iterator<? extends Action> foundElementIter
                = foundActions.iterator();

        while (foundElementIter.hasNext()) {
            action = foundElementIter.next();

            logger.log(Level.FINE, "LOG_FoundAction", action);
            if (action.isEnabled()) {
                action.actionPerformed(null);
            }
        }

    }
    private String _currentDashboardId;

    /**
     * Returns the id of the current dashboard.
     *
     * @return String
     */
    public String getCurrentDashboardId() {
        return _currentDashboardId;
    }

    /**
     * Sets the id of the current dashboard.
     *
     * @param _currentDashboardId
     */
    public void setCurrentDashboardId(String _currentDashboardId) {
        this._currentDashboardId = _currentDashboardId;
    }

}
