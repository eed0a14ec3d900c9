/*
 * JAXB element for one ribbon group, holding an id, a display name, a layout type, its own control
 * descriptors and optional subgroups with further descriptors. It also keeps a JavaFX Tab that is
 * left out of XML, so the built tab can be reached from the group model.
 */
package com.melsatix.ui.spec.dataorg;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Tab;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class PB_UI_Ribbon_Group
{
    private List<PB_UI_Control_Descriptor> controlDescriptors = new ArrayList<>();
    private List<PB_UI_Ribbon_SubGroup> subGroups = new ArrayList<>();
    private String groupId;
    private String layoutType;
    private String groupName;
    /**
     * Runtime-only link to the JavaFX tab; getTab is XmlTransient, so this value is neither
     * written nor read by JAXB.
     */
    private Tab tab;

    public String getGroupName()
    {
        return groupName;
    }

    @XmlElement
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public List<PB_UI_Control_Descriptor> getControlDescriptors()
    {
        return controlDescriptors;
    }

    @XmlElement
    public void setControlDescriptors(List<PB_UI_Control_Descriptor> controlDescriptors)
    {
        this.controlDescriptors = controlDescriptors;
    }

    public String getGroupId()
    {
        return groupId;
    }

    @XmlElement
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getLayoutType()
    {
        return layoutType;
    }

    @XmlElement
    public void setLayoutType(String layoutType)
    {
        this.layoutType = layoutType;
    }

    public List<PB_UI_Ribbon_SubGroup> getSubGroups()
    {
        return subGroups;
    }

    @XmlElement
    public void setSubGroups(List<PB_UI_Ribbon_SubGroup> subGroups)
    {
        this.subGroups = subGroups;
    }
    
    /**
     * Called by PB_UI_Ribbon.checkForSubGroupsInAllGroups; it needs subGroups to be non-null,
     * which holds unless setSubGroups is given null.
     */
    public boolean hasSubGroups() {
        return subGroups.size() > 0;
    }
    
    @XmlTransient
    public Tab getTab()
    {
        return tab;
    }

    public void setTab(Tab tab)
    {
        this.tab = tab;
    }
    
    
}
