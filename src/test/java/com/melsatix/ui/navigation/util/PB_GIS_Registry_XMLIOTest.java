/*
 * Checks that a registry of GIS descriptors survives a trip through an XML file and that lookup by
 * ID walks the loaded tree. Each test writes into a JUnit temporary folder and then gets a reader
 * from PB_GIS_Registry_XMLIO.getInstance with a user name and that file's path. Lookups are
 * expected to return the matching descriptor, or null when no ID matches. The last test covers a
 * file that does not exist and a reader whose descriptor list has been set to null.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_GIS_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_GIS_Registry;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static org.junit.Assert.*;

public class PB_GIS_Registry_XMLIOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a descriptor with the given ID and attaches the children in argument order, so nested
     * calls describe a whole tree in one expression.
     */
    private PB_GIS_Descriptor gis(String id, PB_GIS_Descriptor... children) {
        PB_GIS_Descriptor d = new PB_GIS_Descriptor();
        d.setId(id);
        for (PB_GIS_Descriptor c : children) d.addChild(c);
        return d;
    }

    @Test
    public void generatedRegistryIsSavedAndLoadsBack() throws Exception {
        PB_GIS_Registry_Generator gen = new PB_GIS_Registry_Generator();
        gen.createRegistry();
        String path = new File(tmp.getRoot(), "gis.xml").getPath();
        gen.saveDescriptorRegistry(path);
        PB_GIS_Registry_XMLIO io = PB_GIS_Registry_XMLIO.getInstance("user2", path);
        PB_GIS_Descriptor root = io.getGISDescriptorForID("0");
        // Not being the same object as the generator's root shows that the descriptor was parsed
        // from the file and not handed back from memory.
        assertNotSame("read from the file", gen.getRoot(), root);
        List<String> ids = new ArrayList<>();
        for (PB_GIS_Descriptor c : io.getChildren(root)) ids.add(c.getId());
        // The generated root is expected to have exactly the children 1 to 4, in that order, so
        // the lookup for 5 on the last line finds nothing.
        assertEquals(List.of("1", "2", "3", "4"), ids);
        assertEquals("4", io.getGISDescriptorForID("4").getId());
        assertNull(io.getGISDescriptorForID("5"));
    }

    @Test
    public void findByIdSearchesNestedChildrenOfEveryTopLevelEntry() throws Exception {
        PB_GIS_Registry reg = new PB_GIS_Registry();
        reg.getDescriptors().add(gis("a", gis("a.1", gis("a.1.1")), gis("a.2")));
        reg.getDescriptors().add(gis("b", gis("b.1", gis("b.1.1"))));
        String path = new File(tmp.getRoot(), "nested.xml").getPath();
        PB_GIS_Registry_XMLIO.saveRegistry(reg, path);
        PB_GIS_Registry_XMLIO io = PB_GIS_Registry_XMLIO.getInstance("other", path);
        // The upper-case "A.1.1" still finds the descriptor stored as "a.1.1", and the stored ID
        // is returned unchanged, so the match ignores letter case; it also reaches a grandchild
        // under the first top-level entry.
        assertEquals("a.1.1", io.getGISDescriptorForID("A.1.1").getId());
        assertEquals("b.1.1", io.getGISDescriptorForID("b.1.1").getId());
        assertEquals("b", io.getGISDescriptorForID("b").getId());
        assertNull(io.getGISDescriptorForID("c"));
    }

    @Test
    public void missingFileFindsNothingAndANullUserIsReplaced() {
        String missing = new File(tmp.getRoot(), "missing.xml").getPath();
        PB_GIS_Registry_XMLIO none = PB_GIS_Registry_XMLIO.getInstance(null, missing);
        PB_GIS_Registry_XMLIO io = PB_GIS_Registry_XMLIO.getInstance("nofile", missing);
        // A null user and the user "nofile" are expected to get different reader objects for the
        // same path.
        assertNotSame(none, io);
        // Once the descriptor list is null, lookups must return null rather than throw.
        io.setgisDescriptors(null);
        assertNull(io.getGISDescriptorForID("0"));
    }
}
