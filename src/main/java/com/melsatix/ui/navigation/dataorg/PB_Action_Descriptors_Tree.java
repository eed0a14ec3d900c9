/*
 * A JAXB root-annotated JTree with no added behavior; the no-argument constructor gets JTree's
 * default sample model.
 */
package com.melsatix.ui.navigation.dataorg;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PB_Action_Descriptors_Tree extends JTree {

    public PB_Action_Descriptors_Tree() {
    }
    public PB_Action_Descriptors_Tree(TreeNode rootNode) {
        super(rootNode);
    }
}
