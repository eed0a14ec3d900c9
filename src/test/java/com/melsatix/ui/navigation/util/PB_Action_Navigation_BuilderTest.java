/*
 * Exercises the navigation builder over an action map written before each test. It covers the tree
 * built from dotted ids, lookups by id, and triggering actions with optional wellbore, time zone
 * and job arguments. It also covers turning an image file into a JavaFX image, and icon lookup
 * falling back when the first icon set's loader class is missing. The builder is one shared
 * instance: actionMap() points user.dir at the fresh folder and reloads it with loadProperty().
 * Actions report what ran through a logger or the static calls list.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.sristy.xkria.data.encapsulators.JobLogDescriptor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javafx.embed.swing.JFXPanel;
import javafx.scene.image.Image;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.lookup.Lookups;
import static com.melsatix.ui.navigation.UiTestSupport.SET1;
import static org.junit.Assert.*;

public class PB_Action_Navigation_BuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A shared instance, so each test sees the tree loaded by the latest actionMap() call.
     */
    private final PB_Action_Navigation_Builder builder = PB_Action_Navigation_Builder.getInstance();
    /**
     * Static so the test can read what the action instance obtained by the builder recorded.
     */
    static final List<String> calls = new ArrayList<>();
    static final String TEST_ACTION = "com.melsatix.workbench.ui.actions.PB_TestRibbonAction";

    /** Stands for another module's action that takes a wellbore, time zone and jobs. */
    public static class WellAction extends CallableSystemAction {
        /**
         * Each method records its argument, so the list shows which methods the builder called and
         * in what order.
         */
        public void setWellboreID(String id) { calls.add("wellbore=" + id); }
        public void setTimeZone(String tz) { calls.add("tz=" + tz); }
        public void setJobList(List jobs) { calls.add("jobs=" + jobs.size()); }
        public void performActionForRawAndCalibrated(String type) { calls.add("data=" + type); }
        @Override public void performAction() { calls.add("run"); }
        @Override public String getName() { return "well"; }
        @Override public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }
    }

    @Before
    public void actionMap() throws Exception {
        File res = tmp.newFolder("resources");
        // Every line ends with an icon path and the icon loader class name.
        String icon = ",/i.png,com.melsatix.icons.set1.mod.Melsatix_Icon_Set1_Loader\n";
        // 1.10 and 1.10.1 check that 1.1 doesn't claim 1.10's child by string prefix, and 1.2 has
        // only two fields.
        Files.writeString(new File(res, "actionmap.properties").toPath(),
                "1=" + TEST_ACTION + ",Home" + icon
                + "1.1=" + TEST_ACTION + ",Tools" + icon
                + "1.10=" + TEST_ACTION + ",Tenth" + icon
                + "1.10.1=" + TEST_ACTION + ",Deep" + icon
                + "1.1.1=" + WellAction.class.getName() + ",Well" + icon
                + "1.2=" + TEST_ACTION + ",short\n");
        // user.dir must point at the temporary root before loadProperty() so that
        // resources/actionmap.properties is read from there.
        System.setProperty("user.dir", tmp.getRoot().getPath());
        builder.loadProperty();
    }

    private List<String> childIds(PB_Action_Descriptor d) {
        List<String> ids = new ArrayList<>();
        for (PB_Action_Descriptor c : builder.getChildren(d)) ids.add(c.getAction_id());
        return ids;
    }

    @Test
    public void buildsTreeFromActionMapAndRunsALeaf() {
        List<String> logged = new ArrayList<>();
        // Collects the test action's log messages to show that triggerAction ran it.
        Logger.getLogger(TEST_ACTION).addHandler(new Handler() {
            @Override public void publish(LogRecord r) { logged.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        PB_Action_Descriptor root = builder.getRoot();
        assertEquals("1", root.getAction_id());
        assertSame(root, builder.getActionDescriptorTree().getModel().getRoot());
        PB_Action_Descriptor tools = builder.getActionDescriptor("1.1");
        assertEquals("Tools", tools.toString());
        // 1.1 has only 1.1.1 as a child, not 1.10 or 1.10.1, so children are matched by id parts
        // rather than by string prefix.
        assertEquals(List.of("1.1.1"), childIds(tools));
        // getActionDescriptorForID reaches a descriptor two levels below the root, and
        // triggerAction runs it.
        builder.triggerAction(builder.getActionDescriptorForID("1.10.1"));
        assertEquals(List.of("PB_TestRibbonAction ran"), logged);
    }

    @Test
    public void dottedIdsGiveLevelsAndParents() {
        // Compared as sets, so the order of the root's children is not checked.
        assertEquals(new java.util.HashSet<>(List.of("1.1", "1.10")),
                new java.util.HashSet<>(childIds(builder.getRoot())));
        PB_Action_Descriptor deep = builder.getActionDescriptorForID("1.10.1");
        assertEquals(2, deep.getLevel());
        assertEquals(List.of("1.10.1"), childIds(builder.getActionDescriptorForID("1.10")));
        assertNull("entries with fewer than three fields are skipped", builder.getActionDescriptorForID("1.2"));
        assertNull("only the root's children are found by getActionDescriptor", builder.getActionDescriptor("1.10.1"));
    }

    @Test
    public void triggerPassesWellboreTimeZoneAndJobsWhenGiven() {
        PB_Action_Descriptor well = builder.getActionDescriptorForID("1.1.1");
        // With all three arguments given, the setters run in the order wellbore, time zone, jobs,
        // before performAction.
        builder.triggerAction(well, "WB-7", "UTC", List.of(new JobLogDescriptor(), new JobLogDescriptor()));
        assertEquals(List.of("wellbore=WB-7", "tz=UTC", "jobs=2", "run"), calls);
        calls.clear();
        // A null wellbore and null jobs skip all three setters, even though a time zone is given.
        builder.triggerAction(well, null, "UTC", null);
        assertEquals(List.of("run"), calls);
        calls.clear();
        // The data type goes to performActionForRawAndCalibrated, and performAction is not called.
        builder.triggerGEOGlassAction(well, "raw");
        assertEquals(List.of("data=raw"), calls);
    }

    @Test
    public void fxImageCopiesThePixels() throws Exception {
        // A 3x2 image with one opaque red pixel at (2,1), so both the size and the pixel position
        // can be checked.
        BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(2, 1, 0xFFFF0000);
        File png = tmp.newFile("i.png");
        ImageIO.write(img, "png", png);
        // Creating a JFXPanel starts the JavaFX toolkit that Image needs.
        new JFXPanel();
        Image fx = PB_Action_Navigation_Builder.getFXImage(png.toURI().toURL());
        assertEquals(3, fx.getWidth(), 0);
        assertEquals(2, fx.getHeight(), 0);
        // Reading the ARGB value back at (2,1) shows the pixels were copied, not just the size.
        assertEquals(0xFFFF0000, fx.getPixelReader().getArgb(2, 1));
    }

    @Test
    public void missingIconLoaderFallsBackToTheNextSet() {
        // Set 1 is missing here and set 2 is served by another loader of the same icons.
        ClassLoader noSet1 = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Refusing the SET1 class makes the first icon set unavailable.
                if (name.equals(SET1)) throw new ClassNotFoundException(name);
                return super.loadClass(name.endsWith("Set2_Loader") ? "com.repsol.icons.mod.Repsol_Icon_Loader" : name, resolve);
            }
        };
        String icon = "/com/melsatix/icons/set1/x24/button_24x.png";
        PB_Action_Descriptor d = builder.getActionDescriptorForID("1.1");
        // The shared descriptor is pointed at an icon that exists on the test classpath, and the
        // next actionMap() reload replaces it.
        d.setIconPath(icon);
        List<URL> urls = new ArrayList<>();
        // Lookups.executeWith makes noSet1 the ClassLoader found in the default lookup while the
        // block runs.
        Lookups.executeWith(Lookups.singleton(noSet1), () -> {
            urls.add(PB_Action_Navigation_Builder_Utility.getIconURL(d));
            // Naming SET1 directly must fall back the same way as going through the descriptor.
            urls.add(PB_Action_Navigation_Builder_Utility.getIconURL(SET1, icon));
        });
        // Both lookups must yield the test classpath's own URL for the icon.
        assertEquals(List.of(getClass().getResource(icon), getClass().getResource(icon)), urls);
    }
}
