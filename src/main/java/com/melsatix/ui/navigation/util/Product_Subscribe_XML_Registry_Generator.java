/*
 * Builds a fixed registry in memory and saves it through Product_Subscribe_XMLIO.saveRegistry. The
 * registry has one top-level descriptor with id "0" and two children with ids "1" and "2".
 * createRegistry must run before saveDescriptorRegistry; until then registry is null and that null
 * is what gets marshalled.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.Product_Subscribe_XML_Descriptor;
import com.melsatix.ui.navigation.dataorg.Product_Subscribe_XML_Registry;

public class Product_Subscribe_XML_Registry_Generator {

    private Product_Subscribe_XML_Registry registry;
    private Product_Subscribe_XMLIO productRegistryXMLIO;
    private Product_Subscribe_XML_Descriptor root;
    private Product_Subscribe_XML_Registry productRegistry;

    /**
     * Ignores saveRegistry's return value, so a failed save shows only as a printed stack trace.
     */
    public void saveDescriptorRegistry(String filepath) {
        productRegistryXMLIO = new Product_Subscribe_XMLIO();
        Product_Subscribe_XMLIO.saveRegistry(registry, filepath);
    }

    /**
     * Each call replaces registry and root with new objects. The two children hang off root, so
     * root is the only top-level descriptor.
     */
    public void createRegistry() {
        registry = new Product_Subscribe_XML_Registry();
        root = new Product_Subscribe_XML_Descriptor();

        root.setId("0");
        root.setProduct("ISM");
        root.setSubscriberLink("Sesmic.cs");
        registry.addDescriptor(root);

        Product_Subscribe_XML_Descriptor desc = new Product_Subscribe_XML_Descriptor();
        desc.setId("1");
        desc.setProduct("Bio");
        desc.setSubscriberLink("com");
        root.addChild(desc);

        desc = new Product_Subscribe_XML_Descriptor();
        desc.setId("2");
        desc.setProduct("Fault");
        desc.setSubscriberLink("com");
        root.addChild(desc);

    }

    public Product_Subscribe_XML_Registry getRegistry() {
        return registry;
    }

    public Product_Subscribe_XML_Descriptor getRoot() {
        return root;
    }
}
