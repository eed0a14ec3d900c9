// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.repsol.icons.mod;

/**
 * Stand-in for the product family's customer icon-set module: its resources are the icons.
 */
public class Repsol_Icon_Loader {
}
