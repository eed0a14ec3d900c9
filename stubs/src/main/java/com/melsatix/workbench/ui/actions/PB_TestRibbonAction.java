// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.melsatix.workbench.ui.actions;

import java.util.logging.Logger;

import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Stand-in for the product family's ribbon button action: reports that it ran.
 */
public class PB_TestRibbonAction extends CallableSystemAction {

    @Override
    public void performAction() {
        Logger.getLogger(PB_TestRibbonAction.class.getName()).info("PB_TestRibbonAction ran");
        StatusDisplayer.getDefault().setStatusText("PB_TestRibbonAction ran");
    }

    @Override
    public String getName() {
        return "Test Ribbon Action";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
