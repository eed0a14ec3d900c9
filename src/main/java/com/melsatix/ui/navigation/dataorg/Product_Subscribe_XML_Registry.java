/*
 * Product counterpart of the GIS registry: JAXB binds its descriptors as Dashboard elements, and
 * each add passes the list to the product XML I/O singleton for a fixed file.
 */
package com.melsatix.ui.navigation.dataorg;

import com.melsatix.ui.navigation.util.Product_Subscribe_XMLIO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Product_Subscribe_XML_Registry {
    
  @XmlElement(name = "Dashboard", type = Product_Subscribe_XML_Descriptor.class)
  private List<Product_Subscribe_XML_Descriptor> _descriptors = new ArrayList<Product_Subscribe_XML_Descriptor>();

  /**
   * The descriptor is appended before the list is passed on, and the entry with id "1.1" is then
   * fetched and printed.
   */
  public void addDescriptor(final Product_Subscribe_XML_Descriptor desc) {
    this._descriptors.add(desc);

    Product_Subscribe_XMLIO mgr = Product_Subscribe_XMLIO.getInstance("1", "C:\\temp\\productRegistry.xml");
    mgr.setProductDescriptors(_descriptors);

    Product_Subscribe_XML_Descriptor dsc = mgr.getProductDescriptorForID("1.1");
    System.out.println("ID:" + dsc);

  }

  public List<Product_Subscribe_XML_Descriptor> getDescriptors() {
    return this._descriptors;
  }

}
