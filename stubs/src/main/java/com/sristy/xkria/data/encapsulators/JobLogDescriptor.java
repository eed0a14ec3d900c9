// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.sristy.xkria.data.encapsulators;

/**
 * Stand-in for the product family's job log entry; only its type is used here.
 */
public class JobLogDescriptor {
}
