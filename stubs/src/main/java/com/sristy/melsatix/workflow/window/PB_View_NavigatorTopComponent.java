// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.sristy.melsatix.workflow.window;

import com.sristy.melsatix.workflowcreator.WorkFlow;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.openide.windows.TopComponent;

/**
 * Stand-in for the product family's workflow navigator window: lists the scripts of the active
 * workflow's folder.
 */
@TopComponent.Description(
        preferredID = "PB_View_NavigatorTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "explorer", openAtStartup = false)
public final class PB_View_NavigatorTopComponent extends TopComponent {

    private final DefaultListModel<String> _scripts = new DefaultListModel<>();
    private final JLabel _folderLabel = new JLabel(" ");

    public PB_View_NavigatorTopComponent() {
        setName("Workflow Navigator");
        setLayout(new BorderLayout());
        add(_folderLabel, BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(_scripts)), BorderLayout.CENTER);
    }

    public void setWorkflowHasSteps(boolean hasSteps) {
        if (!hasSteps) {
            _scripts.clear();
        }
    }

    public void setWorkflowFolderPath(String folder) {
        _folderLabel.setText(folder);
    }

    public void showScriptsFromWorkflow(String folder) {
        _scripts.clear();
        for (File script : WorkFlow.getScripts(folder)) {
            _scripts.addElement(script.getName());
        }
    }
}
