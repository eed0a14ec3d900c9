/*
 * Gives the UI tests blocking helpers that run code on the JavaFX or Swing thread and return its
 * result or exception. It also has a settle step that drains both queues, polling waits, and log
 * capture through java.util.logging handlers. Writers produce input files and ribbon XML, and tree
 * walkers collect Swing components or JavaFX nodes of a type so tests can find the toolbar panel
 * and its tabs. State is global: useDir changes user.dir for the whole JVM, and each logOf call
 * leaves a handler attached.
 */
package com.melsatix.ui.navigation;

import com.melsatix.ui.spec.dataorg.PB_UI_Control_Descriptor;
import com.melsatix.ui.spec.dataorg.PB_UI_DashboardControlDescriptor;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Group;
import com.melsatix.ui.spec.io.PB_Ribbon_UI_XML_IO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.SwingUtilities;

/** Waiting on the FX and Swing threads, log capture and test input files for the UI tests. */
public final class UiTestSupport {

    public static final String SET1 = "com.melsatix.icons.set1.mod.Melsatix_Icon_Set1_Loader";
    public static final String TEST_ACTION = "com.melsatix.workbench.ui.actions.PB_TestRibbonAction";
    public static final String TOGGLE_ACTION = "com.melsatix.workbench.ui.actions.PB_TestToggleAction";
    public static final String RAN = "PB_TestRibbonAction ran";
    /**
     * Keeps each logger handed to logOf strongly reachable; java.util.logging holds loggers
     * weakly, and a collected logger would lose the capturing handler.
     */
    private static final List<Logger> LOGGERS = new ArrayList<>();

    public interface Task<T> {
        T run() throws Exception;
    }

    public interface Step {
        void run() throws Exception;
    }

    public static void onFx(Step step) throws Exception {
        fx(() -> {
            step.run();
            return null;
        });
    }

    public static void onEdt(Step step) throws Exception {
        edt(() -> {
            step.run();
            return null;
        });
    }

    /**
     * Platform.startup throws IllegalStateException once the toolkit runs, so repeated calls are
     * harmless; implicit exit is turned off so the FX thread keeps running after a test's last FX
     * window closes.
     */
    public static void startFx() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
        }
        Platform.setImplicitExit(false);
    }

    public static <T> T fx(Task<T> task) throws Exception {
        startFx();
        FutureTask<T> f = new FutureTask<>(task::run);
        Platform.runLater(f);
        // Blocks the caller for up to 30 seconds; an exception or failed assertion in the task
        // comes back wrapped in an ExecutionException, and a task that never ends gives a
        // TimeoutException.
        return f.get(30, TimeUnit.SECONDS);
    }

    public static <T> T edt(Task<T> task) throws Exception {
        FutureTask<T> f = new FutureTask<>(task::run);
        SwingUtilities.invokeLater(f);
        return f.get(30, TimeUnit.SECONDS);
    }

    /** Lets the tasks already queued on the Swing and then the FX thread run. */
    public static void settle() throws Exception {
        // Each queue runs its tasks in order, so an empty task finishes only after the ones queued
        // before it; the last Swing pass catches work that the FX tasks posted back to Swing.
        edt(() -> null);
        fx(() -> null);
        edt(() -> null);
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked on the calling thread, not on the FX or Swing thread, every 50
        // ms until it holds or 30 seconds pass.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Messages logged from now on to the named logger. */
    public static List<String> logOf(String loggerName) {
        Logger logger = Logger.getLogger(loggerName);
        LOGGERS.add(logger);
        // Copy-on-write because records may be published from any thread while the test reads the
        // list.
        List<String> messages = new CopyOnWriteArrayList<>();
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                messages.add(r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return messages;
    }

    /** Makes dir the working directory the code reads from and returns its resources folder. */
    public static File useDir(File dir) {
        // Changes user.dir for the whole JVM, so later tests in the same run see it too.
        System.setProperty("user.dir", dir.getAbsolutePath());
        File resources = new File(dir, "resources");
        resources.mkdirs();
        return resources;
    }

    public static File write(File file, String... lines) throws Exception {
        // A file whose path has no parent directory makes getParentFile return null and fails
        // here; Files.write then creates the file or truncates it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), List.of(lines));
        return file;
    }

    /** Writes a ribbon XML with its dashboard launcher and one button per group. */
    public static File ribbon(File dir, String id, int order, String... groups) {
        PB_UI_Ribbon ribbon = new PB_UI_Ribbon(id);
        PB_UI_DashboardControlDescriptor launcher = new PB_UI_DashboardControlDescriptor();
        launcher.setAction_id(id);
        launcher.setOrder(order);
        launcher.setDisplayText("Ribbon " + id);
        launcher.setClassName("com.melsatix.ui.navigation.actions.LoadRibbonByIdAction");
        launcher.setIconClassLoader(SET1);
        launcher.setIconPath("/com/melsatix/icons/set1/dashboard/x96/ribbon_a_96.png");
        ribbon.setDashboardControlDescriptor(launcher);
        for (String name : groups) {
            PB_UI_Ribbon_Group group = new PB_UI_Ribbon_Group();
            group.setGroupName(name);
            PB_UI_Control_Descriptor button = new PB_UI_Control_Descriptor();
            // Each button id joins the ribbon id and group name, so id "0.1" with group "Plan"
            // gives "0.1.Plan", and the file is named ribbon_0.1.xml.
            button.setAction_id(id + "." + name);
            button.setComponentType("button");
            button.setClassName(TEST_ACTION);
            button.setDisplayText(name + " step");
            button.setIconClassLoader(SET1);
            button.setIconPath("/com/petrabytes/icons/set1/mainToolBar/x24/plug_24x.png");
            group.getControlDescriptors().add(button);
            ribbon.getRibbonGroups().add(group);
        }
        dir.mkdirs();
        File file = new File(dir, "ribbon_" + id + ".xml");
        ribbon.setXmlFilepath(file.getAbsolutePath());
        // Saves to the path set on the ribbon just above, so that path must be set before this
        // call.
        PB_Ribbon_UI_XML_IO.getInstance().saveToXML(ribbon);
        return file;
    }

    public static <T> List<T> swing(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first, with each parent before its children, so get(0) is the outermost match.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(swing(c, type));
            }
        }
        return found;
    }

    /** The first component of a type in a showing window, waited for; null if none comes. */
    public static <T> T showing(Class<T> type) throws Exception {
        T found = null;
        long end = System.currentTimeMillis() + 30000;
        while (found == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Reads the windows on the Swing thread after each 100 ms pause; on timeout null comes
            // back and the caller decides whether to fail.
            found = edt(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                    .flatMap(w -> swing(w, type).stream()).findFirst().orElse(null));
        }
        return found;
    }

    /** Nodes of a type under root, tab contents included; call on the FX thread. */
    public static <T> List<T> nodes(Node root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        List<Node> children = new ArrayList<>();
        // Tab contents, toolbar items and scroll-pane content are not child nodes of their
        // control, so they are walked explicitly. These checks precede the Parent case because
        // each of these controls is also a Parent.
        if (root instanceof javafx.scene.control.TabPane) {
            ((javafx.scene.control.TabPane) root).getTabs().forEach(t -> children.add(t.getContent()));
        } else if (root instanceof javafx.scene.control.ToolBar) {
            children.addAll(((javafx.scene.control.ToolBar) root).getItems());
        } else if (root instanceof javafx.scene.control.ScrollPane) {
            children.add(((javafx.scene.control.ScrollPane) root).getContent());
        } else if (root instanceof Parent) {
            children.addAll(((Parent) root).getChildrenUnmodifiable());
        }
        for (Node child : children) {
            // A tab or scroll pane may have no content; that null is skipped.
            if (child != null) {
                found.addAll(nodes(child, type));
            }
        }
        return found;
    }

    private UiTestSupport() {
    }
}
