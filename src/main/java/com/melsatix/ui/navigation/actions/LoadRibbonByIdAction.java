/*
 * Shows a ribbon chosen by id in the main window. performActionById stores the id in a field, and
 * performAction queues loadRibbon on the Swing event thread, which reads that field when it runs.
 * loadRibbon takes the toolbar text and icon from the registered ribbon's descriptor and takes the
 * ribbon from the registry, or else from XML. It then links the ribbon's workflow, refreshes the
 * navigator window, and finally rebuilds the toolbar and installs it in the root pane. The id and
 * a lazily made file chooser are the state shared between calls.
 */
package com.melsatix.ui.navigation.actions;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.melsatix.ui.navigation.mod.MyRootPaneLayout;
import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder;
import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder_Utility;
import com.melsatix.ui.navigator.util.WorkbenchToolbarComponentProvider;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import com.melsatix.ui.spec.io.PB_Ribbon_UI_XML_IO;
import com.sristy.melsatix.ui.util.WorkFlowFileFilter;
import com.sristy.melsatix.workflow.window.PB_View_NavigatorTopComponent;
import com.sristy.melsatix.workflowcreator.WorkFlow;
import com.sristy.melsatix.workflowcreator.WorkFlowManager;
import com.sristy.workflow.util.Workflow_Util1;

import java.io.File;
import java.net.URL;

import javafx.scene.image.Image;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LoadRibbonByIdAction extends CallableSystemAction {

    /**
     * Created on the first prompt and then reused, so later prompts keep the workflow filter and
     * the folder last browsed.
     */
    private JFileChooser workFlowFileChooser;
    /**
     * Read only when the queued loadRibbon runs; calling performAction alone uses whatever id was
     * set before.
     */
    private String actionId;

    @Override
    public void performAction() {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                loadRibbon();

            }
        });

    }

    @Override
    public String getName() {
        return "Load Ribbon";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * If this is called twice before the first queued task runs, both tasks load the second id.
     */
    public void performActionById(String id) {
        actionId = id;
        performAction();
    }

    /**
     * The ribbon id is also the key into WorkFlowManager's workflow map, so ribbon "1" looks up
     * workflow "1". Without a window registered as PB_View_NavigatorTopComponent the method does
     * nothing.
     */
    public void loadWorkflowViews(PB_UI_Ribbon pb_Ribbon) {

        System.out.println("loadWorkflowViews called");

        //get the window
        final TopComponent tc = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");

        if (tc != null) {

            final PB_View_NavigatorTopComponent navigatorComponent = (PB_View_NavigatorTopComponent) tc;

            navigatorComponent.open();
            navigatorComponent.setVisible(true);

            String workFlowIdFromRibbon = pb_Ribbon.getRibbonId();

            WorkFlowManager wfManager = WorkFlowManager.getInstance();

            WorkFlow workFlow = wfManager.getWorkFlowMap().get(workFlowIdFromRibbon);

            if (workFlow != null) {

                System.out.println("workFlow is not null");

                navigatorComponent.setWorkflowHasSteps(workFlow.getHasSteps());
                // Only a workflow that was found becomes the active one. When none is found, the
                // previous active workflow stays set while the navigator is told there are no
                // steps.
                WorkFlowManager.getInstance().setCurrentActiveWorkFlow(workFlowIdFromRibbon);

                if (workFlow.getHasSteps()) {

                    //display the workflow steps
                    System.out.println("hasSteps is true!!!!!");

                    navigatorComponent.setWorkflowFolderPath(workFlow.getWorkflowFolderPath());
                    // The folder path is both stored on the navigator and used to list the scripts
                    // it shows.
                    navigatorComponent.showScriptsFromWorkflow(workFlow.getWorkflowFolderPath());

                } else {
                    System.out.println("hasSteps is false!!!!!");
                }

            } else {
                System.out.println("workFlow is null");

                System.out.println("attempting to find " + workFlowIdFromRibbon);

                navigatorComponent.setWorkflowHasSteps(false);

            }

            // Prints every key in the map, which shows which ids exist when the lookup above
            // misses.
            for (String key : WorkFlowManager.getInstance().getWorkFlowMap().keySet()) {
                System.out.println("key = " + key);
            }

            System.out.println("placeholder");
        }

    }

    public void loadRibbon() {

        PB_UI_Ribbon_Registry ribbonRegistry = PB_UI_Ribbon_Registry.getInstance();
        // The descriptor comes only from a registered ribbon. A ribbon that is later read from XML
        // still loads, but it shows its id as text and no icon.
        PB_UI_Ribbon registeredRibbon = ribbonRegistry.getRibbonById(this.actionId);
        PB_Action_Descriptor pbActionDescriptor = registeredRibbon == null ? null : registeredRibbon.getDashboardControlDescriptor();

        String text;
        Image image = null;

        if (pbActionDescriptor == null) {
            // Without a descriptor, the ribbon id itself becomes the toolbar text and no icon is
            // shown.
            text = this.actionId;
        } else {
            text = pbActionDescriptor.getDisplayText();

            String iconInactiveUrl = pbActionDescriptor.getIconPath();
            // Replaces every "96" in the path, so "icons/run_96.png" becomes "icons/run_48.png". A
            // descriptor with no icon path fails here with NullPointerException.
            iconInactiveUrl = iconInactiveUrl.replace("96", "48");   //we need to use a smaller icon

            String iconRes = pbActionDescriptor.getIconClassLoader();

            // The icon is resolved from the descriptor's resource loader name together with the
            // adjusted path.
            URL iconUrl = PB_Action_Navigation_Builder_Utility.getIconURL(iconRes, iconInactiveUrl);
            // An icon that cannot be resolved leaves the toolbar without one.
            image = iconUrl == null ? null : PB_Action_Navigation_Builder.getFXImage(iconUrl);
        }

        PB_Ribbon_UI_XML_IO xmlio_inst = PB_Ribbon_UI_XML_IO.getInstance();
        PB_UI_Ribbon pb_ribbon;
        if (ribbonRegistry.getRibbonById(this.actionId) == null) {
            //not in registry, therefore, we need to read from xml.
            pb_ribbon = xmlio_inst.readFromXML(this.actionId);
        } else {
            //get from registry, don't touch xml
            pb_ribbon = ribbonRegistry.getRibbonById(this.actionId);
        }
        // Neither the registry nor the XML holds the ribbon, so there is nothing to load.
        if (pb_ribbon == null) {
            return;
        }

        //register the workflow linked to this ribbon
        this.loadWorkflowToRegistry(pb_ribbon);
        // A cancelled workflow prompt returns only from the linking step, so the views and the
        // toolbar are still loaded afterwards.
        this.loadWorkflowViews(pb_ribbon);

        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();

        final JComponent workbenchToolBar;

        // A provider stored in the registry takes precedence over the default one. Either way,
        // updateToolbar receives the ribbon, the text and the image.
        if (ribbonRegistry.getWorkbenchToolbarComponentProvider() == null) {

            workbenchToolBar = WorkbenchToolbarComponentProvider.getDefault().updateToolbar(pb_ribbon, text, image);
        } else {
            workbenchToolBar = ribbonRegistry.getWorkbenchToolbarComponentProvider().updateToolbar(pb_ribbon, text, image);
        }

        if (workbenchToolBar != null) {
            frame.getRootPane().setLayout(new MyRootPaneLayout(workbenchToolBar));
            workbenchToolBar.putClientProperty(JLayeredPane.LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER);
            frame.getRootPane().getLayeredPane().add(workbenchToolBar, 0);
        }
    }

    /**
     * The workflow path is looked up by ribbon id in the workflow property file. It counts as
     * found only when it is non-null and names an existing file; otherwise the user is asked to
     * choose a file.
     */
    public void loadWorkflowToRegistry(PB_UI_Ribbon pb_ribbon) {

        Workflow_Util1 wutil_inst = Workflow_Util1.getInstance();

        String workFlowFilePath = wutil_inst.readWorkflowPropertyFile(pb_ribbon.getRibbonId());

        boolean workflowFound = (workFlowFilePath != null);

        if (workflowFound) {
            File workFlowFile = new File(workFlowFilePath);
            if (!workFlowFile.exists()) {
                workflowFound = false;
            }
        }

        //not found, let the user pick the workflow file
        if (!workflowFound) {

            final JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();

            if (workFlowFileChooser == null) {
                workFlowFileChooser = new JFileChooser();
                workFlowFileChooser.setFileFilter(new WorkFlowFileFilter());
            }

            workFlowFileChooser.setDialogTitle("Please Specify the Workflow File");

            int ret = workFlowFileChooser.showOpenDialog(frame);

            //cancel => close
            if (ret != JFileChooser.APPROVE_OPTION) {
                // Cancelling or closing the dialog links nothing.
                return;
            }

            final File file = workFlowFileChooser.getSelectedFile();

            wutil_inst.linkRibbonAndWorkflow(file.getAbsolutePath());

        } else {
            wutil_inst.linkRibbonAndWorkflow(workFlowFilePath);
        }

    }
}
