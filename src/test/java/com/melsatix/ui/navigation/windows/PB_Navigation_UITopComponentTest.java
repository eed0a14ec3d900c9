/*
 * Drives the Swing action navigation window against an action map written into a temporary
 * resources folder. The map has root 0 (Home), whose children are 0.1 (Files, which holds 0.1.1
 * Open) and 0.2 (Tools). open() builds the window on the event thread and finds the home button by
 * its tooltip. The tests click home, then fire mouse releases on JLabels named by descriptor ID to
 * move down a level. They read the state back through labels() and buttons(). Every Swing access
 * happens inside onEdt.
 */
package com.melsatix.ui.navigation.windows;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptors_Tree;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The action navigation panel in its window. */
public class PB_Navigation_UITopComponentTest {

    private static final String ICON = "/com/melsatix/icons/set1/x24/button_24x.png";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PB_Navigation_UITopComponent window;
    private JButton home;

    @Before
    public void open() throws Exception {
        // Each line reads as ID=action class,display text,icon path, and each dotted ID sits under
        // the ID without its last part.
        write(new File(useDir(tmp.getRoot()), "actionmap.properties"),
                "0=" + TEST_ACTION + ",Home," + ICON,
                "0.1=" + TEST_ACTION + ",Files," + ICON,
                "0.1.1=" + TEST_ACTION + ",Open," + ICON,
                "0.2=" + TEST_ACTION + ",Tools," + ICON);
        onEdt(() -> {
            window = new PB_Navigation_UITopComponent();
            // The home button is found by its tooltip "Home", which is the root's display text;
            // get() throws if no button has that tooltip.
            home = swing(window, JButton.class).stream().filter(b -> "Home".equals(b.getToolTipText())).findFirst().get();
        });
    }

    @Test
    public void windowShowsTheTreeAndHomeShowsTopLevelLabels() throws Exception {
        onEdt(() -> {
            PB_Action_Descriptors_Tree tree = swing(window, PB_Action_Descriptors_Tree.class).get(0);
            assertEquals("Home", tree.getModel().getRoot().toString());
            // The root has two children, 0.1 and 0.2; 0.1.1 is a grandchild and is not counted.
            assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));
            home.doClick();
            assertEquals(List.of("0"), labels());
        });
    }

    @Test
    public void openedWindowStaysOpen() throws Exception {
        onEdt(() -> {
            window.open();
            // The platform's window system tells the window it is opened once it counts as open.
            window.componentOpened();
            assertTrue(window.isOpened());
            window.close();
        });
    }

    @Test
    public void labelLevelPrevAndNextGoBackAndForth() throws Exception {
        onEdt(() -> {
            home.doClick();
            // Releasing label 0 opens its level: the labels become 0.1 and 0.2, and the buttons 0,
            // prev and next appear.
            release("0");
            assertEquals(List.of("0.1", "0.2"), labels());
            assertEquals(List.of("0", "prev", "next"), buttons());
            button("next").doClick();
            assertEquals(List.of("0.1.1"), labels());
            assertEquals(List.of("0", "1", "prev", "next"), buttons());
            button("prev").doClick();
            assertEquals(List.of("0.1", "0.2"), labels());
            // Clicking the "0" button returns to the top level. It leaves no visible buttons
            // besides home, because buttons() skips hidden ones.
            button("0").doClick();
            assertEquals(List.of("0"), labels());
            assertEquals(List.of(), buttons());
        });
    }

    @Test
    public void leafRunsItsAction() throws Exception {
        List<String> ran = logOf(TEST_ACTION);
        onEdt(() -> {
            home.doClick();
            release("0");
            release("0.1");
            release("0.1.1");
        });
        // Releasing the leaf 0.1.1 must run its action exactly once. settle() runs before the log
        // is read.
        settle();
        assertEquals(List.of(RAN), ran);
    }

    private List<String> labels() {
        List<String> names = new ArrayList<>();
        swing(window, JLabel.class).forEach(l -> {
            // Only labels named purely with digits and dots count, which are the descriptor IDs;
            // unnamed labels and other labels are skipped.
            if (l.getName() != null && l.getName().matches("[0-9.]+")) {
                names.add(l.getName());
            }
        });
        return names;
    }

    private void release(String id) {
        JLabel label = swing(window, JLabel.class).stream().filter(l -> id.equals(l.getName())).findFirst().get();
        // The event is a release with no modifiers at (1,1) with a click count of 1 and no popup
        // trigger. dispatchEvent hands it to the label's listeners straight away on the current
        // thread.
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
    }

    /** Visible buttons next to home, by text. */
    private List<String> buttons() {
        // Looks only inside home's parent panel and leaves home itself out, so the list holds the
        // level and prev/next buttons alone.
        Container panel = home.getParent();
        return swing(panel, JButton.class).stream().filter(b -> b != home && b.isVisible()).map(JButton::getText).toList();
    }

    private JButton button(String text) {
        return swing(home.getParent(), JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }
}
