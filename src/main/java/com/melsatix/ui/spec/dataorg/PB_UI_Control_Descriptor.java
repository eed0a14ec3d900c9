/*
 * JAXB-bound control entry that adds a component type string to the fields it inherits from
 * PB_Action_Descriptor; ribbon groups and subgroups each hold lists of these.
 */
package com.melsatix.ui.spec.dataorg;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PB_UI_Control_Descriptor extends PB_Action_Descriptor{
    private String componentType;

    public String getComponentType() {
        return componentType;
    }
    @XmlElement
    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }
    
}
