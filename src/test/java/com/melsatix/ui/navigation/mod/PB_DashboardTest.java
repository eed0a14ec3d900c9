/*
 * Exercises the JavaFX dashboard's launcher labels against ribbon descriptor files written into a
 * temporary ribbon folder before each test. Each test writes ribbons and builds a fresh
 * PB_Dashboard on the FX thread through labels(). It then inspects the labels it gets: their order
 * and text, their grid placement, hover styling, which entries are dropped for unreadable icons,
 * and how a click on a launcher whose action can't be loaded is reported. folder() repoints the
 * ribbon registry's directory, so dashboards built afterwards read that test's folder.
 */
package com.melsatix.ui.navigation.mod;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The dashboard's launchers. */
public class PB_DashboardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File ribbons;

    @Before
    public void folder() {
        ribbons = new File(useDir(tmp.getRoot()), "workflow/test_ribbons");
        ribbons.mkdirs();
        // The registry is a single shared instance that keeps the path it was given, so the path
        // is set again before every test.
        PB_UI_Ribbon_Registry.getInstance().setRibbonXMLDirectoryPath(ribbons.getPath());
    }

    @Test
    public void oneLauncherPerRibbonInDescriptorOrderOnTheBackground() throws Exception {
        // 0.7 is written first, so the expected order 0.3 then 0.7 can't come from the order the
        // files were written in.
        ribbon(ribbons, "0.7", 5, "A");
        ribbon(ribbons, "0.3", 2, "B");
        List<PB_Dashboard_Label> labels = labels();
        assertEquals(List.of("0.3", "0.7"), List.of(labels.get(0).getLabelID(), labels.get(1).getLabelID()));
        assertEquals("Ribbon 0.3", labels.get(0).getText());
        // The launcher's parent is the GridPane, and it must carry at least one background image.
        assertFalse(((GridPane) labels.get(0).getParent()).getBackground().getImages().isEmpty());
    }

    @Test
    public void gridHasFloorOfSquareRootColumns() throws Exception {
        // With five ribbons there are floor(sqrt(5)) = 2 columns, so the launchers fill row by row
        // as (0,0), (1,0), (0,1), (1,1), (0,2).
        for (int i = 0; i < 5; i++) {
            ribbon(ribbons, "0." + i, i, "G");
        }
        List<String> cells = new ArrayList<>();
        for (PB_Dashboard_Label l : labels()) {
            cells.add(GridPane.getColumnIndex(l) + "," + GridPane.getRowIndex(l));
        }
        assertEquals(List.of("0,0", "1,0", "0,1", "1,1", "0,2"), cells);
    }

    @Test
    public void hoverHighlightsALauncher() throws Exception {
        ribbon(ribbons, "0.1", 0, "A");
        PB_Dashboard_Label label = labels().get(0);
        onFx(() -> Event.fireEvent(label, mouse(MouseEvent.MOUSE_ENTERED)));
        // fx blocks until its task has run, so waiting on an empty task lets the work the enter
        // handler queued on the FX thread finish before the asserts.
        fx(() -> null);
        assertEquals(Color.BLUE, label.getTextFill());
        assertEquals(1.2, label.getScaleX(), 1e-9);
        onFx(() -> Event.fireEvent(label, mouse(MouseEvent.MOUSE_EXITED)));
        assertEquals(Color.BLACK, label.getTextFill());
        assertEquals(1.0, label.getScaleX(), 1e-9);
    }

    @Test
    public void launchersAndChildrenWithoutAReadableIconAreLeftOut() throws Exception {
        // This resource exists but is not an image, so it covers the unreadable case separately
        // from the missing one.
        String notAnImage = "/com/melsatix/ui/navigation/panels/Bundle.properties";
        ribbon(ribbons, "0.1", 0, "A");
        // 0.2 names an icon file that doesn't exist and 0.3 names the non-image resource, so only
        // 0.1 keeps a launcher.
        replace(ribbon(ribbons, "0.2", 1, "B"), "ribbon_a_96.png", "missing_96.png");
        replace(ribbon(ribbons, "0.3", 2, "C"), "/com/melsatix/icons/set1/dashboard/x96/ribbon_a_96.png", notAnImage);
        List<PB_Dashboard_Label> labels = labels();
        assertEquals(1, labels.size());
        assertEquals("0.1", labels.get(0).getLabelID());

        // The entries share this icon suffix except 0.1.1, whose icon is the non-image resource,
        // so the child view of 0.1 is expected to show 0.1 itself and 0.1.2 but not 0.1.1.
        String icon = ",/com/melsatix/icons/set1/x24/tab_24x.png," + SET1;
        write(new File(tmp.getRoot(), "resources/actionmap.properties"),
                "0=" + TEST_ACTION + ",Home" + icon, "0.1=" + TEST_ACTION + ",Tools" + icon,
                "0.1.1=" + TEST_ACTION + ",Notes," + notAnImage + "," + SET1, "0.1.2=" + TEST_ACTION + ",Run" + icon);
        // The builder is a shared instance, so it is re-initialised after the action map is
        // written for the dashboard to see these entries.
        PB_Action_Navigation_Builder.getInstance().init();
        List<String> shown = fx(() -> {
            PB_Dashboard dashboard = new PB_Dashboard();
            dashboard.populateChildNodes("0.1");
            List<String> ids = new ArrayList<>();
            for (PB_Dashboard_Label l : nodes(dashboard.getDashboardScene().getRoot(), PB_Dashboard_Label.class)) {
                ids.add(l.getLabelID());
            }
            return ids;
        });
        assertEquals(List.of("0.1", "0.1.2"), shown);
    }

    @Test
    public void missingActionIsReportedOnTheSwingThreadWhileTheDashboardStaysLive() throws Exception {
        // The descriptor's action class is swapped for a class name that doesn't exist, so the
        // click can't load its action.
        replace(ribbon(ribbons, "0.1", 0, "A"), "com.melsatix.ui.navigation.actions.LoadRibbonByIdAction",
                "com.example.MissingAction");
        PB_Dashboard_Label label = labels().get(0);
        onFx(() -> Event.fireEvent(label, mouse(MouseEvent.MOUSE_CLICKED)));
        // The report is expected as a JOptionPane on the Swing side whose message carries the
        // missing class name.
        JOptionPane message = showing(JOptionPane.class);
        assertNotNull("missing action message", message);
        assertEquals(" Missing Action: com.example.MissingAction", message.getMessage());
        // This returns only if the FX thread can still run tasks while the dialog is open, which
        // shows the click handler did not wait on the dialog.
        assertTrue("FX thread free while the message is up", fx(() -> true));
        JOptionPane shown = message;
        // The dialog's window is disposed on the EDT so it doesn't stay open into later tests.
        onEdt(() -> SwingUtilities.getWindowAncestor(shown).dispose());
    }

    private static void replace(File file, String from, String to) throws Exception {
        // String.replace substitutes every occurrence in the file, not just the first.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(from, to));
    }

    private static List<PB_Dashboard_Label> labels() throws Exception {
        // A new dashboard is built on each call, so it reflects the ribbon files as they are at
        // that moment.
        return fx(() -> nodes(new PB_Dashboard().getDashboardScene().getRoot(), PB_Dashboard_Label.class));
    }

    private static MouseEvent mouse(EventType<MouseEvent> type) {
        // A synthetic event at (1,1) with no button, no modifier keys and no pick result.
        return new MouseEvent(type, 1, 1, 1, 1, MouseButton.NONE, 0,
                false, false, false, false, false, false, false, false, false, false, null);
    }
}
