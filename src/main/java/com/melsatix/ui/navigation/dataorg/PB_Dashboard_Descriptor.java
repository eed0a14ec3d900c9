/*
 * Holds one node of a dashboard navigation tree that JAXB writes to and reads from XML. Each node
 * has id, text, class and icon fields and two lists: nested Dashboard elements for children and
 * Toolbar elements for toolbars. Callers build a tree with addChild and addToolbarDescriptor, walk
 * it with getChildren and getToolbars, and getLevel derives the depth from the dotted id.
 */
package com.melsatix.ui.navigation.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Dashboard entry with nested children and the toolbars it opens. FIELD access binds the private
 * fields, so a saved tree loads back whole.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Dashboard")
public class PB_Dashboard_Descriptor {

    private String id;
    /**
     * displayText, iconPath and iconClassLoader have setters only; FIELD access still writes them
     * to the XML and reads them back.
     */
    private String displayText;
    private String className;
    private String iconPath;
    private String iconClassLoader;

    @XmlElement(name = "Dashboard", type = PB_Dashboard_Descriptor.class)
    private List<PB_Dashboard_Descriptor> _children = new ArrayList<PB_Dashboard_Descriptor>();

    /**
     * The list is typed to the base class, but JAXB writes and reads its entries as Toolbar
     * elements of the toolbar subclass.
     */
    @XmlElement(name = "Toolbar", type = PB_Toolbar_Descriptor.class)
    private List<PB_Dashboard_Descriptor> _toolbars = new ArrayList<PB_Dashboard_Descriptor>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getClassName() {
        return className;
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

    /**
     * The level is the number of dots in the id, so "0" is level 0 and "1.2" is level 1.
     */
    public int getLevel() {
        // A null id counts as level 0, the same as a top-level id.
        return id == null ? 0 : id.split("\\.").length - 1;
    }

    public void addChild(PB_Dashboard_Descriptor desc) {
        _children.add(desc);
    }

    public List<PB_Dashboard_Descriptor> getChildren() {
        // Returns the live list, so anything a caller adds through it joins the tree and the saved
        // XML.
        return _children;
    }

    public void addToolbarDescriptor(PB_Toolbar_Descriptor toolbar) {
        _toolbars.add(toolbar);
    }

    public List<PB_Dashboard_Descriptor> getToolbars() {
        return _toolbars;
    }
}
