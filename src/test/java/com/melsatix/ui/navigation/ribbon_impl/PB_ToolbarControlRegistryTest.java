/*
 * Checks the two toolbar control registries. PB_ToolbarControlRegistry stores controls by key and
 * reads group ids from a state-map file found under user.dir, while PB_ToolbarRegistry keeps one
 * control per key.
 */
package com.melsatix.ui.navigation.ribbon_impl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static org.junit.Assert.*;

public class PB_ToolbarControlRegistryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void registersControlsAndReadsGroupIdsFromStateMap() throws Exception {
        File ui = tmp.newFolder("resources", "UI");
        // Each line maps a group name to comma-separated control ids.
        Files.writeString(new File(ui, "pb_stateMap.properties").toPath(), "display=1,2\nribbon=0.1.1,0.1.2\n");
        // The registry looks for resources/UI/pb_stateMap.properties under user.dir, so that
        // property points at the temporary root first.
        System.setProperty("user.dir", tmp.getRoot().getPath());
        PB_ToolbarControlRegistry reg = PB_ToolbarControlRegistry.getInstance();
        Object button = new Object();
        reg.registerControl("0.1.1", button);
        assertSame(button, reg.getControl("0.1.1"));
        assertEquals(List.of("0.1.1"), reg.getKeyList());
        // Each call appends its group's ids to one shared list in call order, so ribbon then
        // display gives 0.1.1, 0.1.2, 1, 2.
        reg.getGroupIDs("ribbon");
        reg.getGroupIDs("display");
        assertEquals(List.of("0.1.1", "0.1.2", "1", "2"), reg.getStateMapList());
    }

    @Test
    public void missingStateMapGivesNoGroupIds() throws Exception {
        System.setProperty("user.dir", tmp.getRoot().getPath());
        PB_ToolbarControlRegistry reg = PB_ToolbarControlRegistry.getInstance();
        // The registry is a shared instance that may still hold ids from the other test, so the
        // list is compared with its earlier contents rather than with an empty list.
        List<String> before = List.copyOf(reg.getStateMapList());
        reg.getGroupIDs("ribbon");
        assertEquals(before, reg.getStateMapList());
    }

    @Test
    public void toolbarRegistryKeepsTheLatestControlPerKey() {
        PB_ToolbarRegistry reg = PB_ToolbarRegistry.getInstance();
        Object first = new Object(), second = new Object();
        reg.registerControl("dashboard", first);
        // Registering under the same key again replaces the earlier control.
        reg.registerControl("dashboard", second);
        assertSame(second, reg.getControl("dashboard"));
        assertNull(reg.getControl("other"));
    }
}
