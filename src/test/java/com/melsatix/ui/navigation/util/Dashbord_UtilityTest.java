/*
 * Checks that the utility reads resources/actionmap.properties under user.dir into one descriptor
 * per entry, and that it returns an empty list when the file is absent.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static org.junit.Assert.*;

public class Dashbord_UtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsOneDescriptorPerActionMapEntry() throws Exception {
        System.setProperty("user.dir", tmp.getRoot().getPath());
        // There is no resources folder yet, so this gives an empty list rather than an error.
        assertTrue(new Dashbord_Utility().loadDescriptorProperty().isEmpty());

        File res = tmp.newFolder("resources");
        // The fields after the id are the action class, display text, icon path and icon loader
        // class.
        Files.writeString(new File(res, "actionmap.properties").toPath(),
                "0.2.1=a.B,Run,/r.png,my.Loader\n");
        List<PB_Action_Descriptor> ds = new Dashbord_Utility().loadDescriptorProperty();
        assertEquals(1, ds.size());
        PB_Action_Descriptor d = ds.get(0);
        assertEquals("0.2.1", d.getAction_id());
        // An id with three dotted parts, such as 0.2.1, has level 2.
        assertEquals(2, d.getLevel());
        assertEquals("a.B", d.getClassName());
        assertEquals("Run", d.getDisplayText());
        assertEquals("/r.png", d.getIconPath());
        assertEquals("my.Loader", d.getIconClassLoader());
    }
}
