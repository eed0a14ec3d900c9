// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.sristy.product;

import org.openide.util.NbBundle;

/**
 * Stand-in for the product family's product registry: the running product is the branded
 * productValidation value of org.netbeans.core.startup.Bundle.
 */
public class ProductInfoRegistry {

    private static ProductInfoRegistry _singleton;

    public static ProductInfoRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new ProductInfoRegistry();
        }
        return _singleton;
    }

    public String getCurrentProductName() {
        return NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("productValidation");
    }
}
