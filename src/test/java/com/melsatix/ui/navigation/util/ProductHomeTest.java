/*
 * Writes two actionmap.properties files with the same root ID but different display texts, one in
 * the working folder and one in the home folder. It then starts Child in a separate JVM whose
 * working directory is the working folder and whose environment names the home folder. The root
 * text that Child prints shows which of the two files was read.
 */
package com.melsatix.ui.navigation.util;

import static com.melsatix.ui.navigation.UiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * With <PRODUCT>_HOME set, its resources/ folder replaces user.dir/resources. The variable
 * cannot be set inside this JVM, so the product's code runs in a child JVM started with it.
 */
public class ProductHomeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void productHomeResourcesReplaceTheWorkingDirectorys() throws Exception {
        File work = tmp.newFolder("work");
        File home = tmp.newFolder("home");
        write(new File(work, "resources/actionmap.properties"), "0=" + TEST_ACTION + ",FromWorkDir,/a.png");
        write(new File(home, "resources/actionmap.properties"), "0=" + TEST_ACTION + ",FromHome,/a.png");
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // Under Maven Surefire the test classpath is held in surefire.test.class.path; otherwise
        // java.class.path is used. Either way, the child JVM can load the product and test
        // classes.
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // Headless mode lets the child's AWT code run without a display, and merging stderr into
        // stdout puts any stack trace into the text the assertion reports.
        ProcessBuilder child = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", classpath,
                Child.class.getName()).directory(work).redirectErrorStream(true);
        // the ribbon product's branding names the variable PB*WORKBENCH_HOME
        child.environment().put("PB*WORKBENCH_HOME", home.getAbsolutePath());
        Process process = child.start();
        // The output is read to the end before waiting, which drains the pipe so the child cannot
        // block on a full buffer.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertTrue(out, out.contains("root=FromHome"));
    }

    public static class Child {
        public static void main(String[] args) {
            // init() has to run before getRoot(), because it is what reads the action map.
            PB_Action_Navigation_Builder.getInstance().init();
            System.out.println("root=" + PB_Action_Navigation_Builder.getInstance().getRoot().getDisplayText());
        }
    }
}
