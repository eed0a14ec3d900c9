/*
 * Saves dashboard registries made by the generator to XML files in a temporary folder and reads
 * them back with PB_Dashboard_Registry_XMLIO. loadGeneratedTree saves a freshly generated tree and
 * opens it through the per-user getInstance. The tests check the tree's children and toolbar
 * groups, lookup of nested ids and running a descriptor's action class. They also check that
 * instances are kept per user name, and what happens when the file is missing.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Dashboard_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_Dashboard_Registry;
import com.melsatix.ui.navigation.dataorg.PB_Toolbar_Descriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static org.junit.Assert.*;

public class PB_Dashboard_Registry_XMLIOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Saves a generated tree to the user's XML file and opens it for that user; the not-same check
     * shows that the root came from parsing the file and not from the generator's objects.
     */
    private PB_Dashboard_Registry_XMLIO loadGeneratedTree(String user) throws Exception {
        PB_Dashboard_Registry_Generator gen = new PB_Dashboard_Registry_Generator();
        gen.createRegistry();
        String path = new File(tmp.getRoot(), user + ".xml").getPath();
        PB_Dashboard_Registry_XMLIO.saveRegistry(gen.getRegistry(), path);
        PB_Dashboard_Registry_XMLIO io = PB_Dashboard_Registry_XMLIO.getInstance(user, path);
        assertNotSame("read from the file", gen.getRoot(), io.getDashboardDescriptorForID("0"));
        return io;
    }

    private List<String> ids(List<PB_Dashboard_Descriptor> ds) {
        List<String> ids = new ArrayList<>();
        for (PB_Dashboard_Descriptor d : ds) ids.add(d.getId());
        return ids;
    }

    @Test
    public void savedDescriptorRegistryLoadsBack() throws Exception {
        PB_Dashboard_Registry_Generator gen = new PB_Dashboard_Registry_Generator();
        gen.createDescriptorRegistry();
        String path = new File(tmp.getRoot(), "dashboard.xml").getPath();
        gen.saveDescriptorRegistry(path);
        PB_Dashboard_Registry_XMLIO io = new PB_Dashboard_Registry_XMLIO();
        // loadRegistry's result is cast to the registry type; the saved descriptor registry holds
        // a single descriptor.
        PB_Dashboard_Registry loaded = (PB_Dashboard_Registry) io.loadRegistry(path);
        PB_Dashboard_Descriptor d = loaded.getDescriptors().get(0);
        assertEquals(1, loaded.getDescriptors().size());
        assertEquals("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction", d.getClassName());
        // Lookup by id returns the very object in the loaded list, so this instance searches the
        // registry it just read.
        assertSame(d, io.getDashboardDescriptorForID("1"));
    }

    @Test
    public void treeLoadsBackWithChildrenAndToolbars() throws Exception {
        PB_Dashboard_Registry_XMLIO io = loadGeneratedTree("tree");
        // The generated root 0 has children 1, 2 and 3, and 3 has none.
        assertEquals(List.of("1", "2", "3"), ids(io.getChildren(io.getDashboardDescriptorForID("0"))));
        PB_Dashboard_Descriptor analytics = io.getDashboardDescriptorForID("1");
        assertEquals(List.of("1.1", "1.2"), ids(io.getChildren(analytics)));
        // Toolbars are kept apart from children: 1 has one toolbar descriptor, whose own children
        // are 1.1.1 to 1.1.4.
        List<PB_Dashboard_Descriptor> toolbars = io.getToolbars(analytics);
        assertEquals(1, toolbars.size());
        assertTrue(toolbars.get(0) instanceof PB_Toolbar_Descriptor);
        assertEquals(List.of("1.1.1", "1.1.2", "1.1.3", "1.1.4"), ids(toolbars.get(0).getChildren()));
        assertTrue(io.getChildren(io.getDashboardDescriptorForID("3")).isEmpty());
    }

    @Test
    public void findByIdSearchesNestedChildren() throws Exception {
        PB_Dashboard_Registry_XMLIO io = loadGeneratedTree("find");
        // Lookup descends through nested children, for example to 1.2.2 two levels below the root,
        // and an id not in the tree gives null.
        assertEquals("1.2.2", io.getDashboardDescriptorForID("1.2.2").getId());
        assertEquals("2.2", io.getDashboardDescriptorForID("2.2").getId());
        assertEquals("0", io.getDashboardDescriptorForID("0").getId());
        assertNull(io.getDashboardDescriptorForID("4"));
    }

    @Test
    public void triggerRunsTheDescriptorsAction() {
        List<String> logged = new ArrayList<>();
        String cls = "com.melsatix.workbench.ui.actions.PB_TestRibbonAction";
        Logger.getLogger(cls).addHandler(new Handler() {
            @Override public void publish(LogRecord r) { logged.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        PB_Dashboard_Descriptor d = new PB_Dashboard_Descriptor();
        d.setClassName(cls);
        // triggerDashboard runs the action named by the descriptor's class name, and that action
        // logs its message to the logger named after its class.
        new PB_Dashboard_Registry_XMLIO().triggerDashboard(d);
        assertEquals(List.of("PB_TestRibbonAction ran"), logged);
    }

    @Test
    public void eachUserKeepsItsOwnInstance() throws Exception {
        PB_Dashboard_User_Registry_XMLIO users = PB_Dashboard_User_Registry_XMLIO.getInstance();
        PB_Dashboard_Registry_XMLIO a = loadGeneratedTree("a");
        // Asking for user A with another path returns the instance already made for a, so the user
        // name is matched without regard to case and the new path doesn't replace that instance.
        assertSame(a, PB_Dashboard_Registry_XMLIO.getInstance("A", "other.xml"));
        users.addDashboardInstance("a", a);
        PB_Dashboard_Descriptor aRoot = a.getDashboardDescriptorForID("0");
        PB_Dashboard_Registry_XMLIO b = loadGeneratedTree("b");
        assertNotSame(a, b);
        // Opening b must not change what a searches, so a's root stays the same object.
        assertSame("a still searches its own file", aRoot, a.getDashboardDescriptorForID("0"));
        assertNotSame(aRoot, b.getDashboardDescriptorForID("0"));
        users.addDashboardInstance("b", b);
        assertSame(a, users.getDashboardInstance("a"));
        // Removing a leaves b registered.
        users.removeDashboardInstance("a");
        assertNull(users.getDashboardInstance("a"));
        assertSame(b, users.getDashboardInstance("b"));
    }

    @Test
    public void missingFileFindsNothingAndANullUserIsReplaced() {
        String missing = new File(tmp.getRoot(), "missing.xml").getPath();
        PB_Dashboard_Registry_XMLIO none = PB_Dashboard_Registry_XMLIO.getInstance(null, missing);
        PB_Dashboard_Registry_XMLIO io = PB_Dashboard_Registry_XMLIO.getInstance("nofile", missing);
        // A null user and a user with a missing file get separate instances, and with no file to
        // read, lookups find nothing.
        assertNotSame(none, io);
        assertNull(io.getDashboardDescriptorForID("0"));
    }
}
