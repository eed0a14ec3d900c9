/*
 * When the platform restores this module, initializes the shared navigation builder instance.
 */
package com.melsatix.ui.navigation.dataorg;

import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder;

import org.openide.modules.ModuleInstall;

public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        PB_Action_Navigation_Builder.getInstance().init();
    }
}
