// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.sristy.melsatix.workflowcreator;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the product family's workflow: a workflow file whose folder holds its scripts.
 * The workflow has steps when that folder holds at least one script.
 */
public class WorkFlow {

    private final File _workflowFile;

    public WorkFlow(String workflowFilePath) {
        _workflowFile = new File(workflowFilePath);
    }

    public boolean getHasSteps() {
        return getScripts(getWorkflowFolderPath()).length > 0;
    }

    public String getWorkflowFolderPath() {
        return _workflowFile.getAbsoluteFile().getParent();
    }

    /**
     * The scripts are the folder's plain files other than workflow files, in name order.
     */
    public static File[] getScripts(String folder) {
        File[] files = new File(folder).listFiles(f -> f.isFile() && !f.getName().endsWith(".workflow"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
