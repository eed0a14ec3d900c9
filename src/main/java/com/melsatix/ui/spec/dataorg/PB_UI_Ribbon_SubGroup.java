/*
 * JAXB element for a named subgroup inside a ribbon group, holding its own list of control
 * descriptors; a group counts as having subgroups whenever its subgroup list is non-empty.
 */
package com.melsatix.ui.spec.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PB_UI_Ribbon_SubGroup
{
    private String subGroupName;
    private String subGroupId;
    /**
     * Starts empty, so a newly constructed subgroup returns an empty list rather than null until
     * setControlDescriptors replaces it.
     */
    private List<PB_UI_Control_Descriptor> controlDescriptors = new ArrayList<>();

    public String getSubGroupName()
    {
        return subGroupName;
    }

    @XmlElement
    public void setSubGroupName(String subGroupName)
    {
        this.subGroupName = subGroupName;
    }

    public String getSubGroupId()
    {
        return subGroupId;
    }

    @XmlElement
    public void setSubGroupId(String subGroupId)
    {
        this.subGroupId = subGroupId;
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
    
}
