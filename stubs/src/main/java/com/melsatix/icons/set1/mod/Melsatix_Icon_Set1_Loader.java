// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.melsatix.icons.set1.mod;

/**
 * Stand-in for the product family's first icon-set module: its resources are the icons.
 */
public class Melsatix_Icon_Set1_Loader {
}
