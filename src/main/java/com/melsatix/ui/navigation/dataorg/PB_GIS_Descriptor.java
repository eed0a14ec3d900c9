/*
 * Holds one node of a geospatial navigation tree for JAXB. It has the same id, text, class and
 * icon fields as the dashboard descriptor, plus color, file path, file name and attribute key.
 * Nested Dashboard elements hold child nodes, Toolbar elements hold toolbar descriptors, and
 * getLevel derives the depth from the dotted id. Most fields have only setters and reach the XML
 * through FIELD access.
 */
package com.melsatix.ui.navigation.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Geospatial entry with nested children and its toolbars. FIELD access binds the private fields,
 * so a saved tree loads back whole.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Dashboard")
public class PB_GIS_Descriptor {

    private String id;
    private String displayText;
    private String className;
    private String iconPath;
    private String iconClassLoader;
    private String color;
    private String filePath;
    private String fileName;
    private String attributeKey;

    @XmlElement(name = "Dashboard", type = PB_GIS_Descriptor.class)
    private List<PB_GIS_Descriptor> _children = new ArrayList<PB_GIS_Descriptor>();

    /**
     * Entries are written and read as Toolbar elements of the geospatial toolbar subclass, which
     * keeps its own entries in the inherited child list.
     */
    @XmlElement(name = "Toolbar", type = PB_GIS_Toolbar_Descriptor.class)
    private List<PB_GIS_Toolbar_Descriptor> _toolbars = new ArrayList<PB_GIS_Toolbar_Descriptor>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconClassLoader(String iconClassLoader) {
        this.iconClassLoader = iconClassLoader;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    /**
     * The level is the number of dots in the id, so "0" is level 0 and "2.1" is level 1.
     */
    public int getLevel() {
        // A null id yields level 0, like a top-level id such as "3".
        return id == null ? 0 : id.split("\\.").length - 1;
    }

    public void addChild(PB_GIS_Descriptor desc) {
        _children.add(desc);
    }

    public List<PB_GIS_Descriptor> getChildren() {
        return _children;
    }

    /**
     * The class offers no getter for this list; toolbars added here reach the XML through field
     * access.
     */
    public void addToolbarDescriptor(PB_GIS_Toolbar_Descriptor toolbar) {
        _toolbars.add(toolbar);
    }
}
