/*
 * Builds dashboard descriptor trees in code, with fixed ids, labels, action class names and icon
 * paths, and can write one of them to XML. createDescriptorRegistry fills dashboardRegistry, which
 * saveDescriptorRegistry later writes through PB_Dashboard_Registry_XMLIO.saveRegistry, so it must
 * run first. createRegistry separately builds a root node with three top-level sections and nested
 * entries, adds only that root to registry, and exposes both through getRegistry and getRoot.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Dashboard_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_Dashboard_Registry;
import com.melsatix.ui.navigation.dataorg.PB_Toolbar_Descriptor;

public class PB_Dashboard_Registry_Generator {

    /**
     * Filled only by createDescriptorRegistry and read only by saveDescriptorRegistry.
     */
    private PB_Dashboard_Registry dashboardRegistry;
    /**
     * Filled only by createRegistry, and null until it runs, as is root.
     */
    private PB_Dashboard_Registry registry;
    private PB_Dashboard_Descriptor root;
    /**
     * A new one is made on every save.
     */
    private PB_Dashboard_Registry_XMLIO dashboardRegistryXMLIO;

    public PB_Dashboard_Registry_Generator() {

    }

    /**
     * Each call starts a fresh registry, discarding any earlier one, and adds one descriptor with
     * id 1 to it.
     */
    public void createDescriptorRegistry() {
        dashboardRegistry = new PB_Dashboard_Registry();

        PB_Dashboard_Descriptor _dashboardDescriptor = new PB_Dashboard_Descriptor();

        _dashboardDescriptor.setId("1");
        _dashboardDescriptor.setIconPath("E:\\DailyMeetings\\2017\\Feb\\02");

        _dashboardDescriptor.setDisplayText("DashBoard");
        _dashboardDescriptor.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        
        dashboardRegistry.addDescriptor(_dashboardDescriptor);
        
        PB_Dashboard_Descriptor _toolDescriptor = new PB_Dashboard_Descriptor();

        _toolDescriptor.setId("1");
        _toolDescriptor.setIconPath("E:\\DailyMeetings\\2017\\Feb\\02");

        _toolDescriptor.setDisplayText("Tools");
        _toolDescriptor.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");

    }

    /**
     * filepath is handed to the marshaller as a File, so the XML is written to that path,
     * replacing any existing file.
     */
    public void saveDescriptorRegistry(String filepath) {
        dashboardRegistryXMLIO = new PB_Dashboard_Registry_XMLIO();
        dashboardRegistryXMLIO.saveRegistry(dashboardRegistry, filepath);
    }

    /**
     * Each call replaces registry and root with new objects, so references fetched earlier through
     * getRegistry or getRoot still point to the old tree.
     */
    public void createRegistry() {
        registry = new PB_Dashboard_Registry();

        // The root, id 0, is the only descriptor added to registry directly, and everything else
        // hangs beneath it.
        root = new PB_Dashboard_Descriptor();
        root.setId("0");
        root.setDisplayText("Dashboard");
        // When triggered through PB_Dashboard_Registry_XMLIO.triggerPADAction, this name is loaded
        // through the lookup ClassLoader and its declared performAction is invoked. Each class
        // name here must therefore be a loadable class with that method.
        root.setClassName("com.sristy.sensor.ui.actions.PB_Dashboard_Action");
        root.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\histogram-24.png");
        root.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        registry.addDescriptor(root);

        // Dotted ids mirror position in the tree: section 1 has children 1.1 and 1.2, and 1.2 has
        // 1.2.1 and 1.2.2.
        PB_Dashboard_Descriptor desc = new PB_Dashboard_Descriptor();
        desc.setId("1");
        desc.setDisplayText("Analytics");
        desc.setClassName("com.sristy.sensor.ui.actions.Launch_DepthCalibration_Action");
        desc.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\histogram-24.png");
        desc.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");

        PB_Dashboard_Descriptor child = new PB_Dashboard_Descriptor();
        child.setId("1.1");
        child.setDisplayText("psa");
        child.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        child.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        child.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        
        // Groups four entries, ids 1.1.1 to 1.1.4, that are attached to the psa node through
        // addToolbarDescriptor rather than addChild.
        PB_Toolbar_Descriptor toolbarDescriptor = new PB_Toolbar_Descriptor() ;
        toolbarDescriptor.setId("1");
        toolbarDescriptor.setDisplayText("PSA Toolbar");
        
       
        
         PB_Dashboard_Descriptor psa_well = new PB_Dashboard_Descriptor();
        psa_well.setId("1.1.1");
        psa_well.setDisplayText("Wells");
        psa_well.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        psa_well.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        psa_well.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
         toolbarDescriptor.addDashboardDescriptor(psa_well);
         
          PB_Dashboard_Descriptor psa_rigs = new PB_Dashboard_Descriptor();
        psa_rigs.setId("1.1.2");
        psa_rigs.setDisplayText("Rigs");
        psa_rigs.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        psa_rigs.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        psa_rigs.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
         toolbarDescriptor.addDashboardDescriptor(psa_rigs);
        
         PB_Dashboard_Descriptor psa_operators = new PB_Dashboard_Descriptor();
        psa_operators.setId("1.1.3");
        psa_operators.setDisplayText("Operators");
        psa_operators.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        psa_operators.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        psa_operators.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
         toolbarDescriptor.addDashboardDescriptor(psa_operators);
         
         PB_Dashboard_Descriptor psa_mudSamples = new PB_Dashboard_Descriptor();
        psa_mudSamples.setId("1.1.4");
        psa_mudSamples.setDisplayText("MudSamples");
        psa_mudSamples.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        psa_mudSamples.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        psa_mudSamples.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
         toolbarDescriptor.addDashboardDescriptor(psa_mudSamples);
         
         // This makes the toolbar, not its four entries, part of the psa node, so those entries
         // are reached through the node's toolbars.
         child.addToolbarDescriptor(toolbarDescriptor);

        desc.addChild(child);

        // child and grandChild are pointed at fresh objects after each is attached, so reusing the
        // variable leaves the node already added untouched.
        child = new PB_Dashboard_Descriptor();
        child.setId("1.2");
        child.setDisplayText("Geomechanics");
        child.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        child.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        child.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");

        PB_Dashboard_Descriptor grandChild = new PB_Dashboard_Descriptor();
        grandChild.setId("1.2.1");
        grandChild.setDisplayText("1D Geomechanics");
        grandChild.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        grandChild.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        grandChild.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        child.addChild(grandChild);

        grandChild = new PB_Dashboard_Descriptor();
        grandChild.setId("1.2.2");
        grandChild.setDisplayText("3D Geomechanics");
        grandChild.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        grandChild.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        grandChild.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        child.addChild(grandChild);

        desc.addChild(child);
        // The root gets sections 1, 2 and 3 through addChild in that order, each only after its
        // own subtree is complete.
        root.addChild(desc);

        desc = new PB_Dashboard_Descriptor();
        desc.setId("2");
        desc.setDisplayText("Tools");
        desc.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        desc.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        desc.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");

        child = new PB_Dashboard_Descriptor();
        // Section 2's only child has id 2.2 and no 2.1 is created, so sibling ids need not be
        // contiguous.
        child.setId("2.2");
        child.setDisplayText("Data Analysis with Zepplin ");
        child.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        child.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        child.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        desc.addChild(child);
        root.addChild(desc);

        // Section 3 gets no children or toolbars, so it is a leaf under the root.
        desc = new PB_Dashboard_Descriptor();
        desc.setId("3");
        desc.setDisplayText("Workflows");
        desc.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        desc.setIconPath("com\\petrabytes\\icons\\set3\\mainBar\\x24\\DAS2_24x24.png");
        desc.setIconClassLoader("com.melsatix.icons.set3.mod.Melsatix_Icon_Set3_Loader");
        root.addChild(desc);

    }

    /**
     * Null until createRegistry has run, and createDescriptorRegistry fills a different field, so
     * it does not affect this.
     */
    public PB_Dashboard_Registry getRegistry() {
        return registry;
    }

    /**
     * Null until createRegistry has run, and after that the id-0 node built by the latest call.
     */
    public PB_Dashboard_Descriptor getRoot() {
        return root;
    }
}
