/*
 * Loads a tree of product descriptors from an XML file with JAXB into a static list that every
 * instance shares, writes a registry back out as XML, and finds a descriptor by id. The
 * two-argument getInstance swaps the shared instance when the user id changes. Building an
 * instance loads its file at once, which replaces the shared list when the root element is a
 * registry. getProductDescriptorForID reloads from the instance's own file only while the list is
 * still null, then searches the tree depth-first. setProductDescriptors replaces the list
 * directly, so the change reaches all instances.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.Product_Subscribe_XML_Descriptor;
import com.melsatix.ui.navigation.dataorg.Product_Subscribe_XML_Registry;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class Product_Subscribe_XMLIO {

    /**
     * Read and written only through its two accessors; nothing else here uses it.
     */
    private String _currentgischeckboxId;
    private String userID;
    /**
     * Static, so it is shared by all instances. It stays null until a load reads a registry root
     * or setProductDescriptors is called.
     */
    private static List<Product_Subscribe_XML_Descriptor> _productDescriptors;
    /**
     * Static and replaced whenever the two-argument getInstance sees a different user id.
     */
    private static Product_Subscribe_XMLIO _singleton;
    private String productXML;

    /**
     * Returns the current shared instance, or null before the two-argument getInstance has run; it
     * never creates one.
     */
    public static Object getInstance() {
        return _singleton;
    }

    public static Product_Subscribe_XMLIO getInstance(String userID, String productXML) {
        // A new instance, and so a reload, is made when none exists, when its user id is null, or
        // when the ids differ ignoring case. For example, "user1" followed by "USER1" reuses the
        // first instance, and the productXML passed on the second call is ignored.
        if (_singleton == null || _singleton.userID == null || !_singleton.userID.equalsIgnoreCase(userID)) {
            _singleton = new Product_Subscribe_XMLIO(userID, productXML);
        }
        return _singleton;
    }

    Product_Subscribe_XMLIO(String userID, String productXML) {
        this.userID = userID;
        this.productXML = productXML;
        // Loading here sets the shared list as soon as the instance exists, before any lookup
        // runs.
        loadRegistry(productXML);

    }

    /**
     * Leaves userID and productXML null, so a lazy reload from such an instance passes null to
     * loadRegistry, which returns without doing anything.
     */
    Product_Subscribe_XMLIO() {

    }

    public String getCurrentGISCheckboxId() {
        return _currentgischeckboxId;
    }

    public void setCurrentGISCheckboxId(String _currentgischeckboxId) {
        this._currentgischeckboxId = _currentgischeckboxId;
    }

    /**
     * The argument is opened as a file path, not parsed as XML text. The shared list changes only
     * when the root element is a registry. On a parse error or a missing file the trace is printed,
     * null is returned and the previous list stays. Null input returns null.
     */
    public static Object loadRegistry(String xmlFile) {
        Object generatedObj = null;
        if (xmlFile != null) {
            try {
                // A new context is built on every call, bound to both the registry and descriptor
                // classes.
                JAXBContext jAXBContext = JAXBContext.newInstance(Product_Subscribe_XML_Registry.class, Product_Subscribe_XML_Descriptor.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                generatedObj = um.unmarshal(new File(xmlFile));


                if (generatedObj instanceof Product_Subscribe_XML_Registry) {
                    Product_Subscribe_XML_Registry registry = (Product_Subscribe_XML_Registry)generatedObj;
                    _productDescriptors = registry.getDescriptors();
                }

            } catch (JAXBException | IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return generatedObj;
    }

    /**
     * Writes formatted XML both to standard output and to the file at filepath. Errors are
     * printed, not thrown. Returns filepath once written, or null when the save failed.
     */
    public static String saveRegistry(Product_Subscribe_XML_Registry actionRegistry, String filepath) {
        String objectInfo = null;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(Product_Subscribe_XML_Registry.class, Product_Subscribe_XML_Descriptor.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // The copy to standard output is written first; if that marshal fails, the file is
            // never written and null is returned.
            jaxbMarshaller.marshal(actionRegistry, System.out);
            jaxbMarshaller.marshal(actionRegistry, new File(filepath));
            objectInfo = filepath;

        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return objectInfo;
    }

    /**
     * Compares ids ignoring case. A null productDescriptorID matches nothing and gives null. If an
     * id occurs more than once, a match found inside one subtree can be replaced by a later one,
     * because the loops stop only at a direct match in the list being scanned.
     */
    public Product_Subscribe_XML_Descriptor getProductDescriptorForID(String productDescriptorID) {
        Product_Subscribe_XML_Descriptor pad = null;
        // Lazy reload from this instance's file. If that still leaves no list, the lookup returns
        // null instead of iterating.
        if (_productDescriptors == null) {
            loadRegistry(productXML);
            if (_productDescriptors == null) {
                return null;
            }
        }

        for (Product_Subscribe_XML_Descriptor _productDescriptor : _productDescriptors) {
            String id = _productDescriptor.getId();
            if (id.equalsIgnoreCase(productDescriptorID)) {
                pad = _productDescriptor;
                break;
            } else {
                pad = getMatchingDescriptor(_productDescriptor, productDescriptorID, pad);
            }
        }
        return pad;
    }

    /**
     * pad carries the match found so far through the recursion, and a node without children
     * returns it unchanged. Example: with root "0" and children "1" and "2", searching for "2"
     * checks "1" (a leaf, so pad stays null), then matches "2" and breaks.
     */
    private Product_Subscribe_XML_Descriptor getMatchingDescriptor(Product_Subscribe_XML_Descriptor productDescriptor, String productDescriptorID, Product_Subscribe_XML_Descriptor pad) {
        List<Product_Subscribe_XML_Descriptor> children = productDescriptor.getChildren();
        if (children != null && children.size() > 0) {
            for (Product_Subscribe_XML_Descriptor child : children) {
                String id = child.getId();
                if (id.equalsIgnoreCase(productDescriptorID)) {
                    pad = child;
                    break;
                } else {
                    pad = getMatchingDescriptor(child, productDescriptorID, pad);
                }
            }
        } else {
            return pad;
        }
        return pad;
    }

    /**
     * An instance method that writes the static field, so it changes the list for every instance
     * and bypasses the XML file.
     */
    public void setProductDescriptors(List<Product_Subscribe_XML_Descriptor> _productDescriptors) {
        Product_Subscribe_XMLIO._productDescriptors = _productDescriptors;
    }

    public void _loadChildren(Product_Subscribe_XML_Descriptor pad) {
    }

    public void triggergisboard(Product_Subscribe_XML_Descriptor pad) {


    }
}
