/*
 * JAXB-bound descriptor that carries an integer order, which the ribbon registry uses to sort each
 * ribbon's dashboard descriptor in ascending order.
 */
package com.melsatix.ui.spec.dataorg;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PB_UI_DashboardControlDescriptor  extends PB_Action_Descriptor{


  
    private int order;

    public int getOrder() {
        return order;
    }
    @XmlElement
    public void setOrder(int order) {
        this.order = order;
    }

   
}
