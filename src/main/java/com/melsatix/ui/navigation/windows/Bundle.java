/*
 * Returns the action name, window name and window hint by key from this package's resource bundle
 * through NbBundle; the private constructor prevents instances.
 */
package com.melsatix.ui.navigation.windows;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_PB_Navigation_UIAction() {
        return NbBundle.getMessage (Bundle.class, "CTL_PB_Navigation_UIAction");
    }
    static String CTL_PB_Navigation_UITopComponent() {
        return NbBundle.getMessage (Bundle.class, "CTL_PB_Navigation_UITopComponent");
    }
    static String HINT_PB_Navigation_UITopComponent() {
        return NbBundle.getMessage (Bundle.class, "HINT_PB_Navigation_UITopComponent");
    }
    private Bundle () {}
}
