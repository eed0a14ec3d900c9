/*
 * Describes one product subscription entry, with an id, a product and a subscriber link, that JAXB
 * writes as a Descriptor element whose child Descriptor elements can nest to form a tree.
 */
package com.melsatix.ui.navigation.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FIELD access makes JAXB bind the private fields directly, so the getters and setters play no
 * part in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Descriptor")
public class Product_Subscribe_XML_Descriptor {
    
    public String getId()
    {
        return this.id;
    }
    public void setId(final String id)
    {
        this.id=id;
    }
  
    public String getProduct()
    {
        return this.product;
    }
    public void setProduct(final String product)
    {
        this.product=product;
    }
    
    public String getSubscriberLink()
    {
        return this.subscriberLink;
    }
    public void setSubscriberLink(final String link)
    {
        this.subscriberLink=link;
    }
    
    private String id;
    private String product;
    private String subscriberLink;
    
    /**
     * Each child is written as a nested Descriptor element, and getChildren returns this same
     * list, so changes made through it change what is serialized.
     */
    @XmlElement(name="Descriptor",type=Product_Subscribe_XML_Descriptor.class)
    private List<Product_Subscribe_XML_Descriptor> _children = new ArrayList<Product_Subscribe_XML_Descriptor>();

    public void addChild(final Product_Subscribe_XML_Descriptor desc) {
        this._children.add(desc);
    }

   public List<Product_Subscribe_XML_Descriptor> getChildren() {
    return this._children;
  }
  
}
