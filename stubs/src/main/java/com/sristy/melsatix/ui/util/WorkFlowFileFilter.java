// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.sristy.melsatix.ui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Stand-in for the product family's chooser filter: directories and workflow files pass.
 */
public class WorkFlowFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().endsWith(".workflow");
    }

    @Override
    public String getDescription() {
        return "Workflow files (*.workflow)";
    }
}
