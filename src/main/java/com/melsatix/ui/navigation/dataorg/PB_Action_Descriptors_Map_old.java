/*
 * A JAXB root wrapper that holds action descriptors in a plain ordered list. Adding appends and
 * allows duplicates, removing drops the first equal entry, and the getter returns the list itself,
 * so changes made by callers reach it.
 */
package com.melsatix.ui.navigation.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement 
public class PB_Action_Descriptors_Map_old {

    private List<PB_Action_Descriptor> _actionDescriptorList = new ArrayList<PB_Action_Descriptor>();

    public void clearMap() {
        _actionDescriptorList.clear();
    }

    public void addActionDescriptor(PB_Action_Descriptor pad) {
        _actionDescriptorList.add(pad);
    }

    public void removeActionDescriptor(PB_Action_Descriptor pad) {
        _actionDescriptorList.remove(pad);
    }

    public List<PB_Action_Descriptor> getActionDescriptorsTreeSet() {
        return _actionDescriptorList;
    }
}
