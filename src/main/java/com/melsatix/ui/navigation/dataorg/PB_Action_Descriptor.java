/*
 * Describes one navigation or toolbar action as a Swing tree node: the class to run, display text,
 * icon data, an id, a depth level, a UI element type and child ids. Parent and level are kept in
 * its own fields and returned by the overridden getParent and getLevel, rather than derived from
 * the tree. toString gives the display text, which is what a JTree shows for the node.
 */
package com.melsatix.ui.navigation.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.bind.annotation.XmlTransient;

public class PB_Action_Descriptor extends DefaultMutableTreeNode {

    private String action_id;

    private String className;
    private String displayText;
    private Icon iconImage;
    private String iconPath;
    private String inactiveIconPath;
    private String iconClassLoader; //resource loader
    private String iconType;
    private String buttonName; // Database button name
    private String isDisplayButtonName; //if visible

    /**
     * Only the no-argument constructor creates this list; a descriptor built with a name keeps it
     * null.
     */
    private List<String> _childIDList;

    private PB_Action_Descriptor parent;
    private String _ui_element_type;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public PB_Action_Descriptor() {
        _childIDList = new ArrayList<String>();
    }

    public PB_Action_Descriptor(String name) {
        super(name);
    }

    /**
     * The toolbar registry sets this from the number of dots in the property key, so key "a.b.c"
     * gives 2.
     */
    private int level = 0;
    private boolean _hasChildren;

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String id) {
        this.action_id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    /**
     * XmlTransient keeps the Swing icon out of JAXB binding, while the icon path strings stay
     * bound.
     */
    @XmlTransient
    public Icon getIconImage() {
        return iconImage;
    }

    public void setIconImage(Icon iconImage) {
        this.iconImage = iconImage;
    }

    public boolean isHasChildren() {
        return _hasChildren;
    }

    public void setHasChildren(boolean children) {
        this._hasChildren = children;
    }

    /**
     * Returns only what setParent stored. The parent that DefaultMutableTreeNode records when a
     * node is added with add or insert is not consulted.
     */
    @Override
    public PB_Action_Descriptor getParent() {

        return parent;
    }

    public void setParent(PB_Action_Descriptor parent) {
        this.parent = parent;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    /**
     * Returns the stored level, not the node's depth in its tree, so it reads 0 until setLevel is
     * called.
     */
    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return displayText;
    }

    public String getUi_element_type() {
        return _ui_element_type;
    }

    public void setUi_element_type(String ui_element_type) {
        this._ui_element_type = ui_element_type;
    }

    public void setInactiveIconPath(String inactiveIconPath) {
        this.inactiveIconPath = inactiveIconPath;
    }

    public String getInactiveIconPath() {
        return inactiveIconPath;
    }

    public List<String> getChildIDList() {
        return _childIDList;
    }

    /**
     * A resource loader name that is combined with the icon path to resolve the icon URL when a
     * ribbon is loaded.
     */
    public String getIconClassLoader() {
        return iconClassLoader;
    }

    public void setIconClassLoader(String iconClassLoader) {
        this.iconClassLoader = iconClassLoader;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getIsDisplayButtonName() {
        return isDisplayButtonName;
    }

    public void setIsDisplayButtonName(String isDisplayButtonName) {
        this.isDisplayButtonName = isDisplayButtonName;
    }
}
