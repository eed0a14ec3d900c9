/*
 * A JAXB root that stores dashboard descriptors, written as Dashboard elements. Each addDescriptor
 * appends, then passes the whole list to the XML I/O singleton fetched with a fixed id and file
 * path. It then prints the descriptor that singleton returns for id "1.1".
 */
package com.melsatix.ui.navigation.dataorg;

import com.melsatix.ui.navigation.util.PB_Dashboard_Registry_XMLIO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PB_Dashboard_Registry {

    @XmlElement(name = "Dashboard", type = PB_Dashboard_Descriptor.class)
    private List<PB_Dashboard_Descriptor> _descriptors
            = new ArrayList<PB_Dashboard_Descriptor>();

    public void addDescriptor(PB_Dashboard_Descriptor desc) {
        _descriptors.add(desc);
        PB_Dashboard_Registry_XMLIO inst = PB_Dashboard_Registry_XMLIO.getInstance("1",
                "C:\\temp\\dashboardRegistry.xml");
        inst.setDashboardDescriptors(_descriptors);
        PB_Dashboard_Descriptor d1 = inst.getDashboardDescriptorForID("1.1");
        System.out.println("ID:" + d1);
    }

    /**
     * Returns the live list, so additions made through it skip the handoff to the XML I/O.
     */
    public List<PB_Dashboard_Descriptor> getDescriptors() {
        return _descriptors;
    }
}
