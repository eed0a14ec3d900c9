// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.sristy.workflow.util;

import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import com.sristy.melsatix.workflowcreator.WorkFlow;
import com.sristy.melsatix.workflowcreator.WorkFlowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the product family's workflow utility. The workflow file of each ribbon is
 * recorded in workflowpath.properties of the ribbon XML folder, keyed by ribbon id.
 */
public class Workflow_Util1 {

    private static Workflow_Util1 _singleton;
    private String _ribbonId;

    public static Workflow_Util1 getInstance() {
        if (_singleton == null) {
            _singleton = new Workflow_Util1();
        }
        return _singleton;
    }

    /**
     * Returns the workflow file recorded for the ribbon, or null. The ribbon becomes the one that
     * linkRibbonAndWorkflow links.
     */
    public String readWorkflowPropertyFile(String ribbonId) {
        _ribbonId = ribbonId;
        return _load().getProperty(ribbonId);
    }

    /**
     * Records the workflow file for the ribbon last asked about and registers its workflow under
     * the ribbon id.
     */
    public void linkRibbonAndWorkflow(String workflowFilePath) {
        Properties properties = _load();
        properties.setProperty(_ribbonId, workflowFilePath);
        try (OutputStream out = new FileOutputStream(_file())) {
            properties.store(out, null);
        } catch (IOException ex) {
            Logger.getLogger(Workflow_Util1.class.getName()).log(Level.WARNING, null, ex);
        }
        WorkFlowManager.getInstance().getWorkFlowMap().put(_ribbonId, new WorkFlow(workflowFilePath));
    }

    private File _file() {
        return new File(PB_UI_Ribbon_Registry.getInstance().getRibbonXMLDirectoryPath(), "workflowpath.properties");
    }

    private Properties _load() {
        Properties properties = new Properties();
        if (_file().exists()) {
            try (InputStream in = new FileInputStream(_file())) {
                properties.load(in);
            } catch (IOException ex) {
                Logger.getLogger(Workflow_Util1.class.getName()).log(Level.WARNING, null, ex);
            }
        }
        return properties;
    }
}
