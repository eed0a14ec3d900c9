package com.melsatix.ui.navigation.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Toolbar of a dashboard entry; the dashboard entries it holds are its children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Toolbar")
public class PB_Toolbar_Descriptor extends PB_Dashboard_Descriptor {

    public void addDashboardDescriptor(PB_Dashboard_Descriptor desc) {
        addChild(desc);
    }
}
