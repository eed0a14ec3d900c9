// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.melsatix.workbench.ui.actions;

import java.util.logging.Logger;

import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Stand-in for the product family's display toggle action: reports the state it got.
 */
public class PB_TestToggleAction extends CallableSystemAction {

    @Override
    public void performAction() {
        performSelectionStateAction(Boolean.TRUE);
    }

    public void performSelectionStateAction(Boolean selected) {
        Logger.getLogger(PB_TestToggleAction.class.getName()).info("PB_TestToggleAction selected=" + selected);
        StatusDisplayer.getDefault().setStatusText("PB_TestToggleAction selected=" + selected);
    }

    @Override
    public String getName() {
        return "Test Toggle Action";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
