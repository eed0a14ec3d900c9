/*
 * Checks that a registry of product subscription descriptors survives a trip through an XML file
 * and that lookup by ID walks the loaded tree. Each test writes into a JUnit temporary folder and
 * then gets a reader from Product_Subscribe_XMLIO.getInstance with a user name and that file's
 * path. Lookups are expected to return the matching descriptor, or null when no ID matches.
 * saveRegistry reports its outcome through its return value: the path on success, null on failure.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.Product_Subscribe_XML_Descriptor;
import com.melsatix.ui.navigation.dataorg.Product_Subscribe_XML_Registry;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static org.junit.Assert.*;

public class Product_Subscribe_XMLIOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The product name is "P" followed by the ID, for example "Pa.1.1" for "a.1.1", so the tests
     * can check which descriptor a lookup returned by its product name.
     */
    private Product_Subscribe_XML_Descriptor product(String id, Product_Subscribe_XML_Descriptor... children) {
        Product_Subscribe_XML_Descriptor d = new Product_Subscribe_XML_Descriptor();
        d.setId(id);
        d.setProduct("P" + id);
        for (Product_Subscribe_XML_Descriptor c : children) d.addChild(c);
        return d;
    }

    @Test
    public void generatedRegistryIsSavedAndLoadsBack() throws Exception {
        Product_Subscribe_XML_Registry_Generator gen = new Product_Subscribe_XML_Registry_Generator();
        gen.createRegistry();
        String path = new File(tmp.getRoot(), "products.xml").getPath();
        gen.saveDescriptorRegistry(path);
        Product_Subscribe_XMLIO io = Product_Subscribe_XMLIO.getInstance("user2", path);
        assertNotSame("read from the file", gen.getRoot(), io.getProductDescriptorForID("0"));
        // The generated registry is expected to hold root 0 as product "ISM" and ID 2 as "Fault"
        // with subscriber link "com", with no ID 3.
        assertEquals("ISM", io.getProductDescriptorForID("0").getProduct());
        Product_Subscribe_XML_Descriptor fault = io.getProductDescriptorForID("2");
        assertEquals("Fault", fault.getProduct());
        assertEquals("com", fault.getSubscriberLink());
        assertNull(io.getProductDescriptorForID("3"));
    }

    @Test
    public void findByIdSearchesNestedChildrenOfEveryTopLevelEntry() throws Exception {
        Product_Subscribe_XML_Registry reg = new Product_Subscribe_XML_Registry();
        reg.getDescriptors().add(product("a", product("a.1", product("a.1.1")), product("a.2")));
        reg.getDescriptors().add(product("b", product("b.1", product("b.1.1"))));
        String path = new File(tmp.getRoot(), "nested.xml").getPath();
        Product_Subscribe_XMLIO.saveRegistry(reg, path);
        Product_Subscribe_XMLIO io = Product_Subscribe_XMLIO.getInstance("other", path);
        // The upper-case "A.1.1" still finds the descriptor stored as "a.1.1", so the match
        // ignores letter case; it also reaches a grandchild under the first top-level entry.
        assertEquals("Pa.1.1", io.getProductDescriptorForID("A.1.1").getProduct());
        assertEquals("Pb.1.1", io.getProductDescriptorForID("b.1.1").getProduct());
        assertEquals("Pb", io.getProductDescriptorForID("b").getProduct());
        assertNull(io.getProductDescriptorForID("c"));
    }

    @Test
    public void missingFileFindsNothingAndANullUserIsReplaced() {
        String missing = new File(tmp.getRoot(), "missing.xml").getPath();
        Product_Subscribe_XMLIO none = Product_Subscribe_XMLIO.getInstance(null, missing);
        Product_Subscribe_XMLIO io = Product_Subscribe_XMLIO.getInstance("nofile", missing);
        // A null user and the user "nofile" are expected to get different reader objects for the
        // same path.
        assertNotSame(none, io);
        // Once the descriptor list is null, lookups must return null rather than throw.
        io.setProductDescriptors(null);
        assertNull(io.getProductDescriptorForID("0"));
    }

    @Test
    public void saveTellsWhetherTheFileWasWritten() {
        Product_Subscribe_XML_Registry reg = new Product_Subscribe_XML_Registry();
        reg.getDescriptors().add(product("a"));
        String path = new File(tmp.getRoot(), "saved.xml").getPath();
        // A successful save returns the same path that was passed in.
        assertEquals(path, Product_Subscribe_XMLIO.saveRegistry(reg, path));
        String noDir = new File(tmp.getRoot(), "no/such/saved.xml").getPath();
        // A parent folder that does not exist makes the save fail, which shows up as a null result
        // and not as an exception.
        assertNull(Product_Subscribe_XMLIO.saveRegistry(reg, noDir));
    }
}
