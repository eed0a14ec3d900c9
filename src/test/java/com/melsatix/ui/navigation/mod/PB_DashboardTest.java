package com.melsatix.ui.navigation.mod;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 6: the dashboard's launchers. */
public class PB_DashboardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File ribbons;

    @Before
    public void folder() {
        ribbons = new File(useDir(tmp.getRoot()), "workflow/test_ribbons");
        ribbons.mkdirs();
        PB_UI_Ribbon_Registry.getInstance().setRibbonXMLDirectoryPath(ribbons.getPath());
    }

    @Test
    public void oneLauncherPerRibbonInDescriptorOrderOnTheBackground() throws Exception {
        ribbon(ribbons, "0.7", 5, "A");
        ribbon(ribbons, "0.3", 2, "B");
        List<PB_Dashboard_Label> labels = labels();
        assertEquals(List.of("0.3", "0.7"), List.of(labels.get(0).getLabelID(), labels.get(1).getLabelID()));
        assertEquals("Ribbon 0.3", labels.get(0).getText());
        assertFalse(((GridPane) labels.get(0).getParent()).getBackground().getImages().isEmpty());
    }

    @Test
    public void gridHasFloorOfSquareRootColumns() throws Exception {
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
        fx(() -> null);
        assertEquals(Color.BLUE, label.getTextFill());
        assertEquals(1.2, label.getScaleX(), 1e-9);
        onFx(() -> Event.fireEvent(label, mouse(MouseEvent.MOUSE_EXITED)));
        assertEquals(Color.BLACK, label.getTextFill());
        assertEquals(1.0, label.getScaleX(), 1e-9);
    }

    private static List<PB_Dashboard_Label> labels() throws Exception {
        return fx(() -> nodes(new PB_Dashboard().getDashboardScene().getRoot(), PB_Dashboard_Label.class));
    }

    private static MouseEvent mouse(EventType<MouseEvent> type) {
        return new MouseEvent(type, 1, 1, 1, 1, MouseButton.NONE, 0,
                false, false, false, false, false, false, false, false, false, false, null);
    }
}
