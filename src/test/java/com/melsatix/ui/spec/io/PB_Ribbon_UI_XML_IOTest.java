/*
 * Checks the PB_Ribbon_UI_XML_IO singleton as it writes ribbons to XML and reads them back, either
 * from a File or from a bare file name looked up in the resources' workflow folder. saveAndRead
 * writes ribbon.xml in the temporary folder and reads it straight back. It also checks that the
 * ribbon read back carries the absolute path of the file it came from.
 */
package com.melsatix.ui.spec.io;

import com.melsatix.ui.navigation.UiTestSupport;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Group;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static org.junit.Assert.*;

public class PB_Ribbon_UI_XML_IOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final PB_Ribbon_UI_XML_IO io = PB_Ribbon_UI_XML_IO.getInstance();

    private PB_UI_Ribbon saveAndRead(PB_UI_Ribbon ribbon) throws Exception {
        File f = new File(tmp.getRoot(), "ribbon.xml");
        ribbon.setXmlFilepath(f.getPath());
        io.saveToXML(ribbon);
        PB_UI_Ribbon back = io.readFromXML(f);
        // The path given for saving came from getPath, but the ribbon read back is expected to
        // hold the absolute form of that path.
        assertEquals(f.getAbsolutePath(), back.getXmlFilepath());
        return back;
    }

    @Test
    public void exampleRibbonIsSavedAndReadBackFromItsFile() throws Exception {
        // The example ribbon 3 is expected to have three groups. Group 1 holds eight controls that
        // all use the same action class, and none of the groups has sub groups.
        PB_UI_Ribbon back = saveAndRead(io.generateEachRibbonForExample(3));
        assertEquals("3", back.getRibbonId());
        assertEquals(3, back.getRibbonGroups().size());
        PB_UI_Ribbon_Group g = back.getRibbonGroups().get(1);
        assertEquals("1.1", g.getGroupId());
        assertEquals(8, g.getControlDescriptors().size());
        assertEquals("3.1.7", g.getControlDescriptors().get(7).getAction_id());
        assertEquals("com.melsatix.workbench.ui.actions.PB_TestRibbonAction",
                g.getControlDescriptors().get(7).getClassName());
        assertTrue(g.getControlDescriptors().get(0).getIconPath().endsWith("/export_data_24x.png"));
        assertFalse(back.checkForSubGroupsInAllGroups());
    }

    @Test
    public void subGroupRibbonIsRegisteredAndKeepsItsSubGroups() throws Exception {
        PB_UI_Ribbon ribbon = io.generateRibbonWithSubGroups("0.4");
        // Generating the sub-group ribbon also registers that very object in the registry
        // singleton under "0.4".
        assertSame(ribbon, PB_UI_Ribbon_Registry.getInstance().getRibbonById("0.4"));
        PB_UI_Ribbon back = saveAndRead(ribbon);
        assertTrue(back.checkForSubGroupsInAllGroups());
        PB_UI_Ribbon_Group g = back.getRibbonGroups().get(2);
        assertEquals("1.2.1", g.getSubGroups().get(1).getSubGroupId());
        assertEquals(4, g.getSubGroups().get(1).getControlDescriptors().size());
        assertEquals("0.4.2.1.3", g.getSubGroups().get(1).getControlDescriptors().get(3).getAction_id());
    }

    @Test
    public void missingOrBrokenFileReadsAsNull() throws Exception {
        assertNull(io.readFromXML(new File(tmp.getRoot(), "none.xml")));
        File broken = tmp.newFile("broken.xml");
        // A truncated XML document, like a missing file, must read as null rather than throw.
        Files.writeString(broken.toPath(), "<pbUIRibbon><ribbonId>");
        assertNull(io.readFromXML(broken));
    }

    @Test
    public void ribbonIsReadByItsFileNameInTheWorkflowFolder() throws Exception {
        // useDir returns the folder that resources are read from. The action map goes there, and
        // ribbon() writes a ribbon for 0.7 whose first group is named "Plan" into its workflow
        // subfolder.
        File res = UiTestSupport.useDir(tmp.getRoot());
        UiTestSupport.write(new File(res, "actionmap.properties"), "0=a,Home,/a.png");
        UiTestSupport.ribbon(new File(res, "workflow"), "0.7", 1, "Plan");
        assertEquals("Plan", io.readFromXML("ribbon_0.7.xml").getRibbonGroups().get(0).getGroupName());
        // A bare name that matches no file in the workflow folder reads as null.
        assertNull(io.readFromXML("none.xml"));
    }
}
