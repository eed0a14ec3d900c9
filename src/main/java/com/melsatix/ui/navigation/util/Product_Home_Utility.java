package com.melsatix.ui.navigation.util;

import com.sristy.logger.PB_Logger_Utility;
import com.sristy.product.ProductInfoRegistry;

import java.io.File;
import java.util.logging.Level;

/**
 * The <code>Product_Home_Utility</code> class resolves the home directory of
 * the current product.
 */
public class Product_Home_Utility {

    private static Product_Home_Utility _singleton;

    /**
     * Returns the shared instance of this class.
     *
     * @return Product_Home_Utility
     */
    public static Product_Home_Utility getInstance() {
        if (_singleton == null) {
            _singleton = new Product_Home_Utility();
        }
        return _singleton;
    }

    /**
     * Returns the value of the environment variable named after the current
     * product followed by "_HOME".
     *
     * @return String
     */
    public String getProductHome() {
        // Logs the working directory as a side effect; that value plays no part in the result.
        File userdir = new File(System.getProperty("user.dir"));
        final String logMessage = "The USER DIRECTORY is....." + userdir;

        PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), logMessage, "info.message");

        String currentProduct = ProductInfoRegistry.getInstance().getCurrentProductName();
        String currentProductName = currentProduct.toUpperCase();
        // For a product named "demo" this reads the variable DEMO_HOME. Returns null when that
        // variable is unset.
        String environmentPath = currentProductName + "_HOME";
        return System.getenv(environmentPath);

    }
}
