/*
 * Drives the load-ribbon-by-id action against a test window manager whose main window is a plain
 * frame and whose navigator is a component created in setup. Setup writes two ribbons, a workflow
 * file with two scripts and a properties file that links only ribbon 0.1 to the workflow, then
 * points the registry at that folder. The tests cover a linked ribbon, a cancelled workflow
 * chooser for an unlinked ribbon, an unreadable icon, and a ribbon without a launcher plus an
 * unknown id. All of them share the static frame, the registry and the properties file.
 */
package com.melsatix.ui.navigation.actions;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import com.melsatix.ui.navigator.util.WorkbenchToolbarComponentProvider;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import com.melsatix.ui.spec.io.PB_Ribbon_UI_XML_IO;
import com.sristy.melsatix.workflow.window.PB_View_NavigatorTopComponent;
import com.sristy.melsatix.workflowcreator.WorkFlowManager;

import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javafx.embed.swing.JFXPanel;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.TopComponentGroup;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/** Load Ribbon from a dashboard launcher. */
public class LoadRibbonByIdActionTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static File ribbons;
    /**
     * Set once on the Swing thread in setup and read by the window manager below.
     */
    private static JFrame frame;
    private static PB_View_NavigatorTopComponent navigator;

    @BeforeClass
    public static void start() throws Exception {
        // the window system stands in through the default Lookup, so the navigator window is found
        System.setProperty("org.openide.util.Lookup", TestLookup.class.getName());
        startFx();
        ribbons = new File(useDir(tmp.getRoot()), "workflow/test_ribbons");
        ribbon(ribbons, "0.1", 0, "Plan", "Drill");
        ribbon(ribbons, "0.2", 1, "Review");
        File flow = write(new File(tmp.getRoot(), "flow/plan.workflow"), "steps");
        // The scripts are written 02 before 01, so the order the first test expects does not come
        // from write order.
        write(new File(flow.getParentFile(), "02_drill.py"), "pass");
        write(new File(flow.getParentFile(), "01_plan.py"), "pass");
        // Only 0.1 is linked, so loading 0.2 finds no recorded workflow, and the chooser test
        // relies on that.
        write(new File(ribbons, "workflowpath.properties"), "0.1=" + flow.getAbsolutePath());
        PB_UI_Ribbon_Registry.getInstance().setRibbonXMLDirectoryPath(ribbons.getPath());
        // Reloads after the path is set so the registry holds 0.1 and 0.2 before any test runs.
        PB_UI_Ribbon_Registry.getInstance().reloadRegistry();
        onEdt(() -> {
            frame = new JFrame();
            navigator = new PB_View_NavigatorTopComponent();
        });
    }

    @Test
    public void recordedWorkflowIsLinkedListedAndRibbonBecomesTheToolbar() throws Exception {
        SystemAction.get(LoadRibbonByIdAction.class).performActionById("0.1");
        // Lets the action's queued Swing and FX work finish before the workflow map and the
        // navigator list are read.
        settle();
        assertTrue(WorkFlowManager.getInstance().getWorkFlowMap().containsKey("0.1"));
        List<String> scripts = edt(() -> {
            List<String> names = new ArrayList<>();
            // Reads the first JList inside the navigator on the Swing thread; its entries are
            // compared to the script names below.
            JList<?> list = swing(navigator, JList.class).get(0);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                names.add((String) list.getModel().getElementAt(i));
            }
            return names;
        });
        assertEquals(List.of("01_plan.py", "02_drill.py"), scripts);
        JFXPanel toolbar = edt(() -> (JFXPanel) frame.getLayeredPane().getComponent(0));
        waitFor("ribbon scene", () -> toolbar.getScene() != null);
        onFx(() -> {
            TabPane tabs = nodes(toolbar.getScene().getRoot(), TabPane.class).get(0);
            assertEquals("Plan", tabs.getTabs().get(0).getText());
            assertEquals("Drill", tabs.getTabs().get(1).getText());
            Tab plan = tabs.getTabs().get(0);
            Button step = (Button) ((ToolBar) plan.getContent()).getItems().get(0);
            // The tooltip carries the display text the ribbon helper gave the button, the group
            // name plus " step".
            assertEquals("Plan step", step.getTooltip().getText());
        });
    }

    @Test
    public void cancelledWorkflowChooserLinksNothing() throws Exception {
        SystemAction.get(LoadRibbonByIdAction.class).performActionById("0.2");
        // The 0.2 ribbon has no workflow link, so the action is expected to open a file chooser;
        // showing polls for up to 30 seconds and returns null on timeout, which the next line
        // reports.
        JFileChooser chooser = showing(JFileChooser.class);
        assertNotNull("workflow chooser shown", chooser);
        JFileChooser shown = chooser;
        onEdt(() -> {
            // a workflow picked, then Cancel pressed
            shown.setSelectedFile(new File(tmp.getRoot(), "flow/plan.workflow"));
            shown.cancelSelection();
        });
        settle();
        assertFalse(WorkFlowManager.getInstance().getWorkFlowMap().containsKey("0.2"));
        Properties recorded = new Properties();
        // Re-reads the properties file from disk, so an entry written by the action would show
        // here even if no map entry was kept.
        try (FileReader in = new FileReader(new File(ribbons, "workflowpath.properties"))) {
            recorded.load(in);
        }
        assertNull(recorded.getProperty("0.2"));
    }

    @Test
    public void unreadableIconLeavesTheRestOfTheRibbonInPlace() throws Exception {
        // Written to a separate folder, so the registry's folder is unchanged and the ribbon is
        // loaded directly rather than through the registry.
        File file = ribbon(new File(tmp.getRoot(), "other"), "0.3", 2, "Plan", "Drill");
        PB_UI_Ribbon ribbon = PB_Ribbon_UI_XML_IO.getInstance().readFromXML(file);
        // Points the first button's icon at a properties resource, which is not an image; the
        // toolbar is still expected to show both tabs and that button's tooltip.
        ribbon.getRibbonGroups().get(0).getControlDescriptors().get(0)
                .setIconPath("/com/melsatix/ui/navigation/panels/Bundle.properties");
        // updateToolbar runs on the Swing thread, and its result is cast to the JFX panel that
        // hosts the ribbon scene.
        JFXPanel toolbar = edt(() -> (JFXPanel) WorkbenchToolbarComponentProvider.getDefault().updateToolbar(ribbon, "Other", null));
        waitFor("ribbon scene", () -> toolbar.getScene() != null);
        onFx(() -> {
            TabPane tabs = nodes(toolbar.getScene().getRoot(), TabPane.class).get(0);
            assertEquals(2, tabs.getTabs().size());
            Button step = (Button) ((ToolBar) tabs.getTabs().get(0).getContent()).getItems().get(0);
            assertEquals("Plan step", step.getTooltip().getText());
        });
    }

    @Test
    public void ribbonWithoutLauncherLoadsAndUnknownIdGoesToTheXmlFallback() throws Exception {
        // a ribbon without a dashboard launcher
        PB_UI_Ribbon bare = new PB_UI_Ribbon("0.3");
        bare.setXmlFilepath(new File(ribbons, "ribbon_0.3.xml").getAbsolutePath());
        // Saved into the registry's folder and reloaded, so 0.3 is found by id although it has no
        // launcher.
        PB_Ribbon_UI_XML_IO.getInstance().saveToXML(bare);
        PB_UI_Ribbon_Registry.getInstance().reloadRegistry();
        String flow = new File(tmp.getRoot(), "flow/plan.workflow").getAbsolutePath();
        // Rewrites the shared properties file with 0.1 kept and 0.3 added, so loading 0.3 needs no
        // chooser and the link the other tests use stays.
        write(new File(ribbons, "workflowpath.properties"), "0.1=" + flow, "0.3=" + flow);
        LoadRibbonByIdAction action = SystemAction.get(LoadRibbonByIdAction.class);
        action.performActionById("0.3");
        settle();
        assertTrue(WorkFlowManager.getInstance().getWorkFlowMap().containsKey("0.3"));

        // an id no ribbon has: the XML fallback finds nothing, and nothing is loaded
        List<String> xmlRead = logOf(PB_Ribbon_UI_XML_IO.class.getName());
        action.performActionById("0.9");
        // loadRibbon is called directly on the Swing thread after the id is set, so the fallback
        // runs before the assertion.
        onEdt(action::loadRibbon);
        assertFalse("XML fallback read", xmlRead.isEmpty());
    }

    /**
     * Combines the fixed window manager and class loader with services from META-INF, so other
     * lookups still resolve.
     */
    public static class TestLookup extends ProxyLookup {
        public TestLookup() {
            super(Lookups.fixed(new TestWindowManager(), TestLookup.class.getClassLoader()),
                    Lookups.metaInfServices(TestLookup.class.getClassLoader()));
        }
    }

    static class TestWindowManager extends WindowManager {
        @Override
        public TopComponent findTopComponent(String id) {
            // Only the navigator id gets a component; every other id yields null.
            return "PB_View_NavigatorTopComponent".equals(id) ? navigator : null;
        }

        @Override
        public Frame getMainWindow() {
            return frame;
        }

        // the rest of the window system does nothing here
        public Mode findMode(String s) { return null; }
        public Mode findMode(TopComponent t) { return null; }
        public Set<? extends Mode> getModes() { return Set.of(); }
        public void updateUI() { }
        protected WindowManager.Component createTopComponentManager(TopComponent t) { return null; }
        public Workspace createWorkspace(String a, String b) { return null; }
        public Workspace findWorkspace(String a) { return null; }
        public Workspace[] getWorkspaces() { return new Workspace[0]; }
        public void setWorkspaces(Workspace[] w) { }
        public Workspace getCurrentWorkspace() { return null; }
        public TopComponentGroup findTopComponentGroup(String s) { return null; }
        public void addPropertyChangeListener(PropertyChangeListener l) { }
        public void removePropertyChangeListener(PropertyChangeListener l) { }
        protected void topComponentOpen(TopComponent t) { }
        protected void topComponentClose(TopComponent t) { }
        protected void topComponentRequestActive(TopComponent t) { }
        protected void topComponentRequestVisible(TopComponent t) { }
        protected void topComponentDisplayNameChanged(TopComponent t, String s) { }
        protected void topComponentHtmlDisplayNameChanged(TopComponent t, String s) { }
        protected void topComponentToolTipChanged(TopComponent t, String s) { }
        protected void topComponentIconChanged(TopComponent t, Image i) { }
        protected void topComponentActivatedNodesChanged(TopComponent t, Node[] n) { }
        protected boolean topComponentIsOpened(TopComponent t) { return false; }
        protected Action[] topComponentDefaultActions(TopComponent t) { return new Action[0]; }
        protected String topComponentID(TopComponent t, String s) { return s; }
    }
}
