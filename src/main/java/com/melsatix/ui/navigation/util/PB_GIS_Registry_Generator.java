/*
 * Builds a fixed, in-memory GIS descriptor tree and writes it out as XML. createRegistry makes a
 * root descriptor, adds it to a new registry, and attaches four child descriptors, each carrying
 * one toolbar descriptor that holds one nested geospatial descriptor. The registry and root fields
 * are shared by all methods, so createRegistry must run before saveDescriptorRegistry, getRegistry
 * or getRoot; until then those fields are null. Saving goes through PB_GIS_Registry_XMLIO, which
 * prints the formatted XML to standard output and writes it to the given path.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_GIS_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_GIS_Registry;
import com.melsatix.ui.navigation.dataorg.PB_GIS_Toolbar_Descriptor;

/**
 * The <code>PB_GIS_Registry_Generator</code> class builds a GIS descriptor
 * registry with a geospatial root and its child descriptors.
 */
public class PB_GIS_Registry_Generator {

    private PB_GIS_Registry gisRegistry;
    /**
     * Set by createRegistry and replaced by a new registry on each call; this is what
     * saveDescriptorRegistry writes.
     */
    private PB_GIS_Registry registry;
    /**
     * Top of the tree; only this descriptor is added to the registry directly, and the others are
     * attached under it through addChild.
     */
    private PB_GIS_Descriptor root;

    private PB_GIS_Registry_XMLIO gisRegistryXMLIO;

    /**
     * Writes the registry built by createRegistry to filepath. The XMLIO instance comes from the
     * no-argument constructor, which loads nothing, and saveRegistry is static, so the instance
     * only serves this call; the path or null that saveRegistry returns is not passed back to the
     * caller.
     */
    public void saveDescriptorRegistry(String filepath) {
        gisRegistryXMLIO = new PB_GIS_Registry_XMLIO();
        gisRegistryXMLIO.saveRegistry(registry, filepath);

    }

    /**
     * Replaces registry and root with a new tree on each call. Nested ids are formed from the
     * parent id and a position, so the first nested descriptor under "2" is "2.1"; each toolbar
     * descriptor is numbered "1" within its parent.
     */
    public void createRegistry() {
        registry = new PB_GIS_Registry();

        root = new PB_GIS_Descriptor();

        // The root carries no color or shapefile settings, only the view class, icon and attribute
        // key; its view class and icon match the first child's.
        root.setId("0");
        root.setDisplayText("Geospatial");
        root.setClassName("com.melsatix.pb_geospatial_data_analysis.views.PB_GeoSpatial_Perspective_View");
        root.setIconPath("/com/melsatix/icons/set3/dashboard/x96/upstreamperspective.png");
        root.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        root.setAttributeKey("Geospatial");

        // Added before any children exist; the children are never added to the registry
        // themselves, only attached to root.
        registry.addDescriptor(root);

        // First child, id "1"; unlike the root it also carries a color and a shapefile folder and
        // file name.
        PB_GIS_Descriptor gisDesc = new PB_GIS_Descriptor();

        gisDesc.setId("1");
        gisDesc.setDisplayText("Upstream / Prospective");
        gisDesc.setClassName("com.melsatix.pb_geospatial_data_analysis.views.PB_GeoSpatial_Perspective_View");
        gisDesc.setIconPath("/com/melsatix/icons/set3/dashboard/x96/upstreamperspective.png");
        gisDesc.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        gisDesc.setColor("cyan");
        gisDesc.setFilePath("C:\\temp\\shapefiles");
        gisDesc.setFileName("Biodiesel_Plants_US_201505v3");
        gisDesc.setAttributeKey("Upstream");

        // Each child gets one toolbar descriptor, which holds one geospatial descriptor; the
        // toolbar is attached to its parent only after its nested descriptor has been added.
        PB_GIS_Toolbar_Descriptor toolbarDescriptor = new PB_GIS_Toolbar_Descriptor();

        toolbarDescriptor.setId("1");
        toolbarDescriptor.setDisplayText("Upstream / Prospective");

        // Nested descriptors carry no view class or icon, only display text, color, shapefile
        // location and attribute key.
        PB_GIS_Descriptor sedimentrybasin = new PB_GIS_Descriptor();
        sedimentrybasin.setId("1.1");
        sedimentrybasin.setDisplayText("Sedimentary Basin");
        sedimentrybasin.setColor("rgb(232,110,120)");
        sedimentrybasin.setFilePath("C:\\temp\\shapefiles");
        sedimentrybasin.setFileName("SedimentaryBasins_US_May2011_v2");
        sedimentrybasin.setAttributeKey("Sedimentary Basin");

        toolbarDescriptor.addGeoSpatialDescriptor(sedimentrybasin);
        gisDesc.addToolbarDescriptor(toolbarDescriptor);

        // The child is attached only after its toolbar is complete; the four addChild calls run in
        // id order 1 to 4.
        root.addChild(gisDesc);

        // The second to fourth children use a different view class and icon path than the first.
        PB_GIS_Descriptor midStream = new PB_GIS_Descriptor();

        midStream.setId("2");
        midStream.setDisplayText("Mid Stream");
        midStream.setClassName("com.melsatix.pb_geospatial_data_analysis.GeoSpatial_data_analysis_view");
        midStream.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\histogram-24.png");
        midStream.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        midStream.setColor("red");
        midStream.setFilePath("C:\\temp\\shapefiles");
        midStream.setFileName("Biodiesel_Plants_US_201505v3");
        midStream.setAttributeKey("Midstream");

        PB_GIS_Toolbar_Descriptor midtoolbarDescriptor = new PB_GIS_Toolbar_Descriptor();

        midtoolbarDescriptor.setId("1");
        midtoolbarDescriptor.setDisplayText("Mid Stream");

        // The nested descriptors "2.1", "3.1" and "4.1" share the same display text, color, file
        // and attribute key "Upstream"; only the id differs.
        PB_GIS_Descriptor midtoolbar = new PB_GIS_Descriptor();
        midtoolbar.setId("2.1");
        midtoolbar.setDisplayText("Up stream / Prospective");
        midtoolbar.setColor("cyan");
        midtoolbar.setFilePath("C:\\temp\\shapefiles");
        midtoolbar.setFileName("Biodiesel_Plants_US_201505v3");
        midtoolbar.setAttributeKey("Upstream");

        midtoolbarDescriptor.addGeoSpatialDescriptor(midtoolbar);
        midStream.addToolbarDescriptor(midtoolbarDescriptor);

        root.addChild(midStream);

        PB_GIS_Descriptor cleanTechDesc = new PB_GIS_Descriptor();

        cleanTechDesc.setId("3");
        cleanTechDesc.setDisplayText("Clean Tech");
        cleanTechDesc.setClassName("com.melsatix.pb_geospatial_data_analysis.GeoSpatial_data_analysis_view");
        cleanTechDesc.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\histogram-24.png");
        cleanTechDesc.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        cleanTechDesc.setColor("orange");
        cleanTechDesc.setFilePath("C:\\temp\\shapefiles");
        cleanTechDesc.setFileName("Biodiesel_Plants_US_201505v3");
        cleanTechDesc.setAttributeKey("Clean Tech");

        PB_GIS_Toolbar_Descriptor cleanTechToolDesc = new PB_GIS_Toolbar_Descriptor();

        cleanTechToolDesc.setId("1");
        cleanTechToolDesc.setDisplayText("Clean Tech");

        PB_GIS_Descriptor cleanTechTool = new PB_GIS_Descriptor();
        cleanTechTool.setId("3.1");
        cleanTechTool.setDisplayText("Up stream / Prospective");
        cleanTechTool.setColor("cyan");
        cleanTechTool.setFilePath("C:\\temp\\shapefiles");
        cleanTechTool.setFileName("Biodiesel_Plants_US_201505v3");
        cleanTechTool.setAttributeKey("Upstream");

        cleanTechToolDesc.addGeoSpatialDescriptor(cleanTechTool);
        cleanTechDesc.addToolbarDescriptor(cleanTechToolDesc);

        root.addChild(cleanTechDesc);

        // Area Survey is the only child with no color or shapefile settings of its own; its nested
        // descriptor still has them.
        PB_GIS_Descriptor areaSurveyDesc = new PB_GIS_Descriptor();

        areaSurveyDesc.setId("4");
        areaSurveyDesc.setDisplayText("Area Survey");
        areaSurveyDesc.setClassName("com.melsatix.pb_geospatial_data_analysis.GeoSpatial_data_analysis_view");
        areaSurveyDesc.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\histogram-24.png");
        areaSurveyDesc.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        areaSurveyDesc.setAttributeKey("Area Survey");

        PB_GIS_Toolbar_Descriptor areaSurveyToolDesc = new PB_GIS_Toolbar_Descriptor();

        areaSurveyToolDesc.setId("1");
        areaSurveyToolDesc.setDisplayText("Area Survey");

        PB_GIS_Descriptor areaSurveyTool = new PB_GIS_Descriptor();
        areaSurveyTool.setId("4.1");
        areaSurveyTool.setDisplayText("Up stream / Prospective");
        areaSurveyTool.setColor("cyan");
        areaSurveyTool.setFilePath("C:\\temp\\shapefiles");
        areaSurveyTool.setFileName("Biodiesel_Plants_US_201505v3");
        areaSurveyTool.setAttributeKey("Upstream");

        areaSurveyToolDesc.addGeoSpatialDescriptor(areaSurveyTool);
        areaSurveyDesc.addToolbarDescriptor(areaSurveyToolDesc);

        root.addChild(areaSurveyDesc);
    }

    /**
     * Null until createRegistry has run.
     */
    public PB_GIS_Registry getRegistry() {
        return registry;
    }

    /**
     * Null until createRegistry has run.
     */
    public PB_GIS_Descriptor getRoot() {
        return root;
    }

}
