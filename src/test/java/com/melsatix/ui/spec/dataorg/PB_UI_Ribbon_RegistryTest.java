/*
 * Checks the shared PB_UI_Ribbon_Registry: loading a folder of ribbon XML files, ordering
 * dashboard descriptors, dispatching a control's action, picking up file changes on reload, and
 * choosing the ID and order for a new ribbon. The registry is a singleton, so use() points it at
 * each test's folder and reloads it. save() writes one ribbon file per call through
 * PB_Ribbon_UI_XML_IO.
 */
package com.melsatix.ui.spec.dataorg;

import com.melsatix.ui.spec.io.PB_Ribbon_UI_XML_IO;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import static org.junit.Assert.*;

public class PB_UI_Ribbon_RegistryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final PB_UI_Ribbon_Registry reg = PB_UI_Ribbon_Registry.getInstance();
    /**
     * Written by LaunchAction on the JavaFX thread and read by the test thread; volatile makes the
     * write visible there.
     */
    static volatile String launched;

    /** Stands for the launcher action a dashboard descriptor names. */
    public static class LaunchAction extends CallableSystemAction {
        /**
         * triggerEvent is expected to reach this method with the ID it was given, which the
         * trigger test checks through launched.
         */
        public void performActionById(String id) { launched = id; }
        @Override public void performAction() { }
        @Override public String getName() { return "launch"; }
        @Override public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }
    }

    /**
     * Writes ribbon<id>.xml holding only a dashboard descriptor with the given ID, order and
     * LaunchAction class. It returns the file so that tests can edit or delete it later.
     */
    private File save(File dir, String id, int order) {
        PB_UI_Ribbon r = new PB_UI_Ribbon(id);
        PB_UI_DashboardControlDescriptor d = new PB_UI_DashboardControlDescriptor();
        d.setAction_id(id);
        d.setOrder(order);
        d.setClassName(LaunchAction.class.getName());
        r.setDashboardControlDescriptor(d);
        File f = new File(dir, "ribbon" + id + ".xml");
        r.setXmlFilepath(f.getPath());
        PB_Ribbon_UI_XML_IO.getInstance().saveToXML(r);
        return f;
    }

    private List<String> ids(List<PB_UI_DashboardControlDescriptor> ds) {
        List<String> ids = new ArrayList<>();
        for (PB_UI_DashboardControlDescriptor d : ds) ids.add(d.getAction_id());
        return ids;
    }

    private void use(File dir) {
        reg.setRibbonXMLDirectoryPath(dir.getAbsolutePath());
        reg.reloadRegistry();
    }

    @Test
    public void loadsRibbonFolderAndListsDashboardDescriptorsByOrder() throws Exception {
        File dir = tmp.newFolder();
        save(dir, "0.1", 3);
        save(dir, "0.2", 1);
        save(dir, "0.3", 2);
        // A properties file and a subfolder sit beside the ribbon files, and they must not show up
        // among the loaded descriptors.
        Files.writeString(new File(dir, "workflowpath.properties").toPath(), "0.1=x.workflow\n");
        new File(dir, "demo_flow").mkdir();
        use(dir);
        // The descriptors are listed by ascending order: 0.2 (order 1), 0.3 (order 2), then 0.1
        // (order 3).
        assertEquals(List.of("0.2", "0.3", "0.1"), ids(reg.getOrderedDashboardDescriptors()));
        assertEquals("0.3", reg.getRibbonById("0.3").getRibbonId());
    }

    @Test
    public void triggerEventRunsTheControlsActionById() throws Exception {
        use(tmp.newFolder());
        PB_UI_Control_Descriptor control = new PB_UI_Control_Descriptor();
        control.setClassName(LaunchAction.class.getName());
        // Creating a JFXPanel starts the JavaFX runtime, which Platform.runLater needs. The
        // finally block counts the latch down even if triggerEvent throws, so the wait ends.
        new JFXPanel();
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try { reg.triggerEvent(control, "0.2"); } finally { done.countDown(); }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals("0.2", launched);
    }

    @Test
    public void reloadPicksUpNewChangedAndDeletedFiles() throws Exception {
        File dir = tmp.newFolder();
        File a = save(dir, "0.1", 1);
        use(dir);
        File b = save(dir, "0.2", 2);
        reg.reloadRegistry();
        assertNotNull(reg.getRibbonById("0.2"));

        // The rewrite alone may leave lastModified unchanged on file systems with coarse
        // timestamps, so the time is moved 5000 ms past its old value.
        long before = a.lastModified();
        Files.writeString(a.toPath(), Files.readString(a.toPath()).replace("<order>1</order>", "<order>5</order>"));
        a.setLastModified(before + 5000);
        b.delete();
        reg.reloadRegistry();
        assertEquals(5, reg.getRibbonById("0.1").getDashboardControlDescriptor().getOrder());
        // A file deleted since the last load must drop out of the registry on reload.
        assertNull(reg.getRibbonById("0.2"));
    }

    @Test
    public void newRibbonTakesNextIdAndOrder() throws Exception {
        File dir = tmp.newFolder();
        use(dir);
        // With no ribbons the new ID is "0.0".
        assertEquals("0.0", reg.getIdForNewRibbon());
        save(dir, "0.2", 1);
        save(dir, "0.10", 2);
        save(dir, "7", 3);
        reg.reloadRegistry();
        // 0.2 and 0.10 give 0.11, so the number after "0." is compared as a number and not as
        // text. The ribbon "7" does not lead to an ID of 8.
        assertEquals("0.11", reg.getIdForNewRibbon());
        // Three ribbons with orders 1 to 3 give 3.
        assertEquals(3, reg.getOrderForNewRibbon());
    }
}
