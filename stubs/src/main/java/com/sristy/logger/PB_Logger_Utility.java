// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.sristy.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the product family's logger module: logs the message at the given level under the
 * given class name through java.util.logging. The key names the message kind.
 */
public class PB_Logger_Utility {

    public static void createLogHTML(Level level, String className, String message, String key) {
        Logger.getLogger(className).log(level, "{0} [{1}]", new Object[]{message, key});
    }
}
