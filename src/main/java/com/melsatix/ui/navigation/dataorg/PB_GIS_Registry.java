/*
 * Holds dashboard descriptors that JAXB binds as Dashboard elements, and on each add passes the
 * updated list to the GIS XML I/O singleton, which is created with id "1" and a fixed registry
 * file path.
 */
package com.melsatix.ui.navigation.dataorg;

import com.melsatix.ui.navigation.util.PB_GIS_Registry_XMLIO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PB_GIS_Registry {
    
   @XmlElement(name="Dashboard",type=PB_GIS_Descriptor.class)
    private List<PB_GIS_Descriptor> _descriptors = new ArrayList<PB_GIS_Descriptor>();

    /**
     * After appending, it fetches the descriptor with id "1.1" through that singleton and prints
     * it to standard output.
     */
    public void addDescriptor(final PB_GIS_Descriptor desc) {
        this._descriptors.add(desc);

        PB_GIS_Registry_XMLIO mgr = PB_GIS_Registry_XMLIO.getInstance("1", "C:\\temp\\gisRegistry.xml");
        mgr.setgisDescriptors(_descriptors);

        PB_GIS_Descriptor dsc = mgr.getGISDescriptorForID("1.1");
        System.out.println("ID:"+dsc);

    }

  public List<PB_GIS_Descriptor> getDescriptors() {
    return this._descriptors;
  }

}
