/*
 * Builds sample ribbon trees of groups, optional subgroups and button control descriptors, writes
 * ribbons to XML through JAXB, and reads them back from a numbered test file, a given file, or a
 * named file in a workflow resources folder. generateRibbonXMLsForTest drives the main path: it
 * builds each sample ribbon, saves it with saveToXML and registers it in the ribbon registry under
 * its index. saveToXML records every target path in a static list that the private constructor
 * creates, so getInstance must be called first. Saving and the numbered read share one naming rule
 * (prefix, ribbon id, .xml), so a ribbon saved by id can be read back by the same number.
 */
package com.melsatix.ui.spec.io;

import com.melsatix.ui.navigation.util.Product_Home_Utility;
import com.melsatix.ui.spec.dataorg.PB_UI_Control_Descriptor;
import com.melsatix.ui.spec.dataorg.PB_UI_DashboardControlDescriptor;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Group;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_SubGroup;
import com.sristy.logger.PB_Logger_Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class PB_Ribbon_UI_XML_IO {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static PB_Ribbon_UI_XML_IO _singleton = null;
    /**
     * Used only in the messages printed when a file to read is missing, never to choose which file
     * is read.
     */
    private static  String testXMLFilepath="C:\\test\\ribbon_test.xml";
    /**
     * saveToXML and readFromXML(int) build file names by appending the ribbon id and .xml to this
     * prefix, e.g. id 4 gives ribbon_test4.xml in the same folder.
     */
    private static  String testXMLFilepathPrefix="C:\\test\\ribbon_test";
    /**
     * Static but created by the constructor, so it is null until getInstance runs; each saveToXML
     * call appends its target path, duplicates included.
     */
    private static List<String> testXMLFilepaths;


    /**
     * Icon names are cycled by ribbon id in the flat samples and picked at random in the subgroup
     * sample; both index with the array length, so adding a name needs no other change.
     */
    private String[] iconsForExamples = new String[]{"release_memory_24x.png",
        "fit_to_length.png",
        "plug_24x.png",
        "export_data_24x.png",
        "data_miner__24x.png",
        "core_24x_2.png",
        "export_well.png",};
    /**
     * generateRibbonXMLsForTest builds this many ribbons with ids 0 through 6; it equals the icon
     * count, so each gets a different icon.
     */
    private int numberOfTestRibbons=7;


    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------
    private PB_Ribbon_UI_XML_IO() {
        testXMLFilepaths = new ArrayList<>();
    }

    //------------------------------------------------------------------------
    // Singleton access method
    //------------------------------------------------------------------------
    public static PB_Ribbon_UI_XML_IO getInstance() {
        if (_singleton == null) {
            _singleton = new PB_Ribbon_UI_XML_IO();
        }
        return _singleton;
    }

    //------------------------------------------------------------------------
    public void generateRibbonXMLsForTest() {

        // Ribbon i gets id String.valueOf(i), so its file name and registry key match, e.g. i = 2
        // writes ribbon_test2.xml and registers key "2". A failed save is only logged, so the
        // ribbon is registered anyway.
        for (int i = 0; i < numberOfTestRibbons; i++) {
            PB_UI_Ribbon currentRibbon = generateEachRibbonForExample(i);
            saveToXML(currentRibbon);
            PB_UI_Ribbon_Registry.getInstance().addRibbon(String.valueOf(i), currentRibbon);
        }
        // 1. Create ribbon descriptor objects
        // 2. Save each to XML
        // 3. add it to the registry
    }

    //-----------------------------------------------------------------------
    private PB_UI_DashboardControlDescriptor generateDashboardDescriptorForExample() {

        return new PB_UI_DashboardControlDescriptor();
    }

    //------------------------------------------------------------------------
    public PB_UI_Ribbon generateEachRibbonForExample(int id) {
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!! in generateEachRibbonForExample");

        // Create a ribbon object
        PB_UI_Ribbon ribbon = new PB_UI_Ribbon();

        // Builds three groups of eight buttons, 24 controls; all controls of one ribbon share an
        // icon chosen by id modulo the icon count, e.g. id 9 gives 9 % 7 = 2, the third name. id
        // must not be negative, as the remainder would then be a negative index.
        ribbon.setRibbonId(Integer.toString(id));

        for (int i = 0; i < 3; i++) {

            PB_UI_Ribbon_Group group = new PB_UI_Ribbon_Group();
            // Group ids do not include the ribbon id, so every ribbon's groups are 1.0, 1.1 and
            // 1.2; only action ids tell ribbons apart.
            group.setGroupId("1." + i);
            group.setGroupName("Group" + i);

            // add some controls to test the export
            for (int j = 0; j < 8; j++) {
                String name = "text" + j;

                PB_UI_Control_Descriptor desc = new PB_UI_Control_Descriptor();
                desc.setDisplayText(name);
                desc.setComponentType("button");
                desc.setIconPath("/com/petrabytes/icons/set1/mainToolBar/x24/" + this.iconsForExamples[id % this.iconsForExamples.length]);
                desc.setClassName("com.melsatix.workbench.ui.actions.PB_TestRibbonAction");
                // Joins ribbon, group and control index, e.g. ribbon 9, group 1, control 4 gives
                // 9.1.4.
                desc.setAction_id(id + "." + i + "." + j);
                desc.setIconClassLoader("com.melsatix.icons.set1.mod.Melsatix_Icon_Set1_Loader");

                group.getControlDescriptors().add(desc);

            }

            ribbon.getRibbonGroups().add(group);

        }

        return ribbon;
    }

    //------------------------------------------------------------------------
    public PB_UI_Ribbon generateRibbonWithSubGroups(String id) {
        System.out.println("%%%%%%%%%%%%%%%%%%%% in generateRibbonWithSubGroups");

        // A new unseeded Random on each call, so icon choices differ between calls even with the
        // same id.
        Random random = new Random();
        // Create a ribbon object
        PB_UI_Ribbon ribbon = new PB_UI_Ribbon();

        ribbon.setRibbonId(id);

        // Three groups, each with three subgroups of four buttons, 36 controls; controls go into
        // subgroups, not into the group's own control list.
        for (int i = 0; i < 3; i++) {

            PB_UI_Ribbon_Group group = new PB_UI_Ribbon_Group();
            group.setGroupId("1." + i);
            group.setGroupName("Group" + i);

            for (int j = 0; j < 3; j++) {
                PB_UI_Ribbon_SubGroup subGroup = new PB_UI_Ribbon_SubGroup();
                subGroup.setSubGroupName("SubGroup" + i + "_" + j);
                // Subgroup id extends the group id, e.g. group 1.2 and subgroup 1 give 1.2.1.
                subGroup.setSubGroupId(group.getGroupId() + "." + j);

                for (int k = 0; k < 4; k++) {
                    String name = "text" + k;

                    PB_UI_Control_Descriptor desc = new PB_UI_Control_Descriptor();
                    desc.setDisplayText(name);
                    desc.setComponentType("button");
                    // pick a random icon for each control
                    desc.setIconPath("/com/petrabytes/icons/set1/mainToolBar/x24/" + this.iconsForExamples[random.nextInt(this.iconsForExamples.length)]);
                    desc.setClassName("com.melsatix.workbench.ui.actions.PB_TestRibbonAction");
                    // e.g. id A, group 2, subgroup 1, control 3 gives A.2.1.3.
                    desc.setAction_id(id + "." + i + "." + j + "." + k);
                    desc.setIconClassLoader("com.melsatix.icons.set1.mod.Melsatix_Icon_Set1_Loader");
                    subGroup.getControlDescriptors().add(desc);

                }
                group.getSubGroups().add(subGroup);
            }
            ribbon.getRibbonGroups().add(group);
        }

        // Unlike generateEachRibbonForExample, this registers the ribbon itself under the given
        // id; it does not write XML.
        PB_UI_Ribbon_Registry.getInstance().addRibbon(id, ribbon);
        return ribbon;
    }

    //------------------------------------------------------------------------
    public PB_UI_Ribbon generateEachRibbonForExample(String id) {

        // Create a ribbon object
        PB_UI_Ribbon ribbon = new PB_UI_Ribbon();

        ribbon.setRibbonId(id);

        for (int i = 0; i < 3; i++) {

            PB_UI_Ribbon_Group group = new PB_UI_Ribbon_Group();
            group.setGroupId("1." + i);
            group.setGroupName("Group" + i);

            // add some controls to test the export
            for (int j = 0; j < 8; j++) {
                String name = "text" + j;

                PB_UI_Control_Descriptor desc = new PB_UI_Control_Descriptor();
                desc.setDisplayText(name);
                desc.setComponentType("button");
                // id must be a non-negative integer string: Integer.parseInt throws
                // NumberFormatException otherwise, e.g. "7" picks 7 % 7 = 0, the first icon.
                desc.setIconPath("/com/petrabytes/icons/set1/mainToolBar/x24/" + this.iconsForExamples[Integer.parseInt(id) % this.iconsForExamples.length]);
                desc.setClassName("com.melsatix.workbench.ui.actions.PB_TestRibbonAction");
                desc.setAction_id(id + "." + i + "." + j);
                desc.setIconClassLoader("com.melsatix.icons.set1.mod.Melsatix_Icon_Set1_Loader");

                group.getControlDescriptors().add(desc);

            }

            ribbon.getRibbonGroups().add(group);

        }

        return ribbon;
    }

    //------------------------------------------------------------------------
    public void saveToXML(PB_UI_Ribbon ribbon) {

        try {
            // Initialize jaxb
            JAXBContext jAXBContext = JAXBContext.newInstance(PB_UI_Ribbon.class);
            Marshaller marshaller = jAXBContext.createMarshaller();
            String ribbonFilepath = "";
            // if ribbon filepath exists use that, otherwise create one
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // A ribbon read through readFromXML(File) carries its source path and is written back
            // there; otherwise the name comes from the prefix and ribbon id, e.g. id 5 gives
            // ribbon_test5.xml.
            if (ribbon.getXmlFilepath() == null) {
                ribbonFilepath = testXMLFilepathPrefix + ribbon.getRibbonId() + ".xml";
            } else {
                ribbonFilepath = ribbon.getXmlFilepath();
            }
            System.out.println("ribbonFilepath = " + ribbonFilepath);
            // Recorded before the file is opened, so a path stays in the list even if opening
            // fails.
            testXMLFilepaths.add(ribbonFilepath);
            File outputFile = new File(ribbonFilepath);
            // PrintWriter creates or truncates the file and throws FileNotFoundException when it
            // cannot be opened, e.g. the folder does not exist.
            PrintWriter writer = new PrintWriter(outputFile);
            marshaller.marshal(ribbon, writer);
            writer.close();
        } catch (JAXBException ex) {
            // Errors are logged and swallowed, so callers cannot tell a failed save from a good
            // one.
            Logger.getLogger(PB_Ribbon_UI_XML_IO.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(PB_Ribbon_UI_XML_IO.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    //------------------------------------------------------------------------
    public PB_UI_Ribbon readFromXML(int id) {
        PB_UI_Ribbon ribbon = null;
        // Same name saveToXML gives a ribbon with no path, so readFromXML(3) reads what saving
        // ribbon id 3 wrote.
        String xmlFilepath = testXMLFilepathPrefix + id + ".xml";
        File xmlFile = new File(xmlFilepath);
        if (!xmlFile.exists()) {
            System.out.println(testXMLFilepath + " does not exist");
            // Null means a missing file here, and also an unmarshalling failure at the end.
            return null;
        }
        try {
            // Initialize jaxb
            JAXBContext jAXBContext = JAXBContext.newInstance(PB_UI_Ribbon.class);
            Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
            // The cast relies on the root element mapping to PB_UI_Ribbon, the only class given to
            // the context.
            ribbon = (PB_UI_Ribbon) unmarshaller.unmarshal(xmlFile);
        } catch (JAXBException ex) {
            Logger.getLogger(PB_Ribbon_UI_XML_IO.class.getName()).log(Level.SEVERE, null, ex);
        }

        return ribbon;
    }

    //------------------------------------------------------------------------
    public PB_UI_Ribbon readFromXML(File file) {
        PB_UI_Ribbon ribbon = null;
        if (!file.exists()) {
            System.out.println(testXMLFilepath + " does not exist");
            return null;
        }
        try {
            // Initialize jaxb
            JAXBContext jAXBContext = JAXBContext.newInstance(PB_UI_Ribbon.class);
            Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
            ribbon = (PB_UI_Ribbon) unmarshaller.unmarshal(file);
            // Storing the absolute path makes a later saveToXML overwrite this same file instead
            // of a prefix-based name.
            ribbon.setXmlFilepath(file.getAbsolutePath());
        } catch (JAXBException ex) {
            Logger.getLogger(PB_Ribbon_UI_XML_IO.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ribbon;
    }

    //------------------------------------------------------------------------
    public PB_UI_Ribbon readFromXML(String name) {
        System.out.println("reading from xml name = " + name);
        File userdir = new File(System.getProperty("user.dir"));
        String logMessage = "The USER DIRECTORY is....." + userdir;
        PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), logMessage, "info.message");

        File resdir = new File(System.getProperty("user.dir"), "resources");
        String productHome = Product_Home_Utility.getInstance().getProductHome();
        if (productHome != null) {
            resdir = new File(productHome, "resources");
        }
        // name is a file in the workflow folder under resources. The product home, when set,
        // takes precedence over user.dir.
        File file = new File(resdir, "workflow/" + name);
        logMessage = "The resource Directory is....." + resdir;
        PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), logMessage, "info.message");

        PB_UI_Ribbon ribbon = null;
        if (!file.exists()) {
            System.out.println(testXMLFilepath + " does not exist");
            return null;
        }
        try {
            // Initialize jaxb
            JAXBContext jAXBContext = JAXBContext.newInstance(PB_UI_Ribbon.class);
            Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
            // Unlike the File overload, this one does not set the xml filepath on the result.
            ribbon = (PB_UI_Ribbon) unmarshaller.unmarshal(file);
        } catch (JAXBException ex) {
            Logger.getLogger(PB_Ribbon_UI_XML_IO.class.getName()).log(Level.SEVERE, null, ex);
        }

        return ribbon;
    }

    /**
     * @return the testXMLFilepaths
     */
    public static List<String> getTestXMLFilepaths() {
        // Returns the shared list itself, so callers see later saves; it is null before
        // getInstance is first called.
        return testXMLFilepaths;
    }

}
