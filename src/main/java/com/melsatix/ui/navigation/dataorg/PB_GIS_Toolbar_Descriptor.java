package com.melsatix.ui.navigation.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Toolbar of a geospatial entry; the geospatial entries it holds are its children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Toolbar")
public class PB_GIS_Toolbar_Descriptor extends PB_GIS_Descriptor {

    public void addGeoSpatialDescriptor(PB_GIS_Descriptor desc) {
        addChild(desc);
    }
}
