/*
 * Builds example ribbon 1, saves it to XML, reads ribbon 1 back from XML and registers the built
 * ribbon under id "1". It then puts a newly created workbench toolbar into the main window. All of
 * this runs in a task that performAction queues onto the Swing event thread.
 */
package com.melsatix.ui.navigation.actions;

import com.melsatix.ui.navigation.mod.MyRootPaneLayout;
import com.melsatix.ui.navigator.util.WorkbenchToolbarComponentProvider;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;
import com.melsatix.ui.spec.io.PB_Ribbon_UI_XML_IO;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class GEOSmart1D_Ribbon_Action extends CallableSystemAction {
    /**
     * invokeLater keeps the Swing work on the event thread, so performAction returns before the
     * ribbon or the toolbar exists.
     */
    @Override
    public void performAction() {
        //creates and saves xml
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                System.out.println("####################### geosmart1d_ribbon_action called");
                PB_Ribbon_UI_XML_IO xmlio_inst = PB_Ribbon_UI_XML_IO.getInstance();
                PB_UI_Ribbon pb_ribbon = xmlio_inst.generateEachRibbonForExample(1);

                xmlio_inst.saveToXML(pb_ribbon);
                xmlio_inst.readFromXML(1);
                PB_UI_Ribbon_Registry.getInstance().addRibbon("1", pb_ribbon);

                // The main window must be a JFrame, or this cast throws ClassCastException inside
                // the queued task.
                JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
                WorkbenchToolbarComponentProvider wbtcp = WorkbenchToolbarComponentProvider.getDefault();
                // A null toolbar from the default provider leaves the root pane layout untouched.
                JComponent workbenchToolBar = wbtcp.createToolbar();

                // The root pane gets the new layout first, and then the toolbar is added to the
                // layered pane at index 0. The client property puts it in the default layer.
                if (workbenchToolBar != null) {
                    frame.getRootPane().setLayout(new MyRootPaneLayout(workbenchToolBar));
                    workbenchToolBar.putClientProperty(JLayeredPane.LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER);
                    frame.getRootPane().getLayeredPane().add(workbenchToolBar, 0);
                }

            }
        });
    }

    @Override
    public String getName() {
        return "Create Ribbon";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
