/*
 * Builds a Swing navigation panel that first shows the navigation builder's tree of action
 * descriptors, then shows clickable icon labels one level at a time. Clicking a label replaces the
 * menu with that descriptor's children and rebuilds a strip of level, prev and next buttons after
 * the home button; a descriptor without children has its action triggered instead. The handlers
 * share the current descriptor list and edit homebuttonPanel and pb_MenuNavigatorPanel in place.
 * Level buttons carry their level as numeric text, which the prev and level handlers parse, so any
 * other strip button must read empty, prev or next.
 */
package com.melsatix.ui.navigation.panels;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptors_Tree;
import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.openide.awt.Mnemonics;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class PB_UIActionNavigationPanel extends javax.swing.JPanel {

    /**
     * Descriptors currently shown in the menu; each load or level change reassigns it, so it
     * reflects only the latest step.
     */
    ArrayList<PB_Action_Descriptor> pb_Action_Descriptors;
    private DefaultTreeModel model;
    private PB_Action_Descriptor root;
    
    public static JTree tree;
    
    JLabel label;
    
    /** Creates new form PB_UIActionNavigationPanel */
    public PB_UIActionNavigationPanel() {
        label = new JLabel();
        // initComponents must run first so jScrollPane3 exists when the tree is placed into it.
        initComponents();
        _initOriginalTree();
    }
    
    /**
     * Loads the descriptors into the builder and shows the builder's tree component in
     * jScrollPane3, which sits in the menu panel's first grid cell.
     */
    public void _initOriginalTree () {
        pb_Action_Descriptors = PB_Action_Navigation_Builder.getInstance().loadProperty();
        
        PB_Action_Descriptors_Tree actionDescriptorTree = PB_Action_Navigation_Builder.getInstance().getActionDescriptorTree();
        jScrollPane3.setViewportView(actionDescriptorTree);
        
    }
            
    /**
     * Rebuilds the top-level menu: after the builder links children and parents across the loaded
     * list, each level-0 descriptor becomes an icon label added with the layout's default
     * constraints.
     */
    public void _initTree () {
       pb_Action_Descriptors = PB_Action_Navigation_Builder.getInstance().loadProperty();

        PB_Action_Navigation_Builder.getInstance().addChild(pb_Action_Descriptors);
        PB_Action_Navigation_Builder.getInstance().addParent(pb_Action_Descriptors);

        for (final PB_Action_Descriptor pb_Action_Descriptor : pb_Action_Descriptors) {
            if (pb_Action_Descriptor.getLevel() == 0) {
                
                // If the icon-loader class can't be found, the exception skips the add, so that
                // descriptor gets no label.
                try {
                    final JLabel label = _loadNavigator(pb_Action_Descriptor);
                    _loadIcon(pb_Action_Descriptor, label);

                    pb_MenuNavigatorPanel.add(label);
                } catch (ClassNotFoundException ex) {
                }
                    
                    this.repaint();
                    this.validate();
            }
        }
    }
    
    /**
     * Builds constraints for one menu row; the horizontal weight equals x, so column 0, the only
     * one used here, takes no spare width and anchors at the line start. Example: makeGbc(0, 2)
     * puts a label in the third row, left-aligned, stretched horizontally, with 5-pixel insets.
     */
    private GridBagConstraints makeGbc(int x, int y) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.weightx = x;
        gbc.weighty = 1;
        gbc.insets = new Insets(5, 5, 5, 5);

        gbc.anchor = x == 0 ? GridBagConstraints.LINE_START : GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        return gbc;
    }

    /**
     * The tooltip shows the display text and the component name holds the action id, which the
     * next button matches by suffix; releasing the mouse on the label descends into that
     * descriptor.
     */
    private JLabel _loadNavigator(final PB_Action_Descriptor pb_Action_Descriptor) {
        PB_Action_Descriptor rootDescriptor = new PB_Action_Descriptor(pb_Action_Descriptor.getDisplayText());

        rootDescriptor.setAction_id(pb_Action_Descriptor.getAction_id());
        rootDescriptor.setClassName(pb_Action_Descriptor.getClassName());
        rootDescriptor.setDisplayText(pb_Action_Descriptor.getDisplayText());
        
        final JLabel label = new JLabel();

        label.setToolTipText(pb_Action_Descriptor.getDisplayText());
        label.setName(pb_Action_Descriptor.getAction_id());

        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                _getNextDescriptors(pb_Action_Descriptor);
            }
        });            
            return label;
    }

    /**
     * Replaces the menu with the children of the given descriptor, one per grid row counting from
     * 0. With children, the level strip is rebuilt from the first child; with none the descriptor
     * is a leaf, so the menu is left empty and its action is triggered on a later event-queue
     * turn.
     */
    private void _getNextDescriptors(final PB_Action_Descriptor pb_Action_Descriptor) {
        System.out.println("inside the listener");
        final PB_Action_Navigation_Builder instance = PB_Action_Navigation_Builder.getInstance();
        pb_Action_Descriptors = instance.getChildren(pb_Action_Descriptor);
        
        _clearMenuComponents();
        int i = 0;
        for (PB_Action_Descriptor descriptor : pb_Action_Descriptors) {
            try {
                final JLabel label = _loadNavigator(descriptor);
                _loadIcon(descriptor, label);

                GridBagConstraints gbc = makeGbc(0, i);
                i++;
                pb_MenuNavigatorPanel.add(label, gbc);

            } catch (ClassNotFoundException ex) {
            }
            this.repaint();
            this.validate();
        }
        if (pb_Action_Descriptors.size() != 0) {
            _updateLevelText(pb_Action_Descriptors.get(0));
        } else {
            SwingUtilities.invokeLater(new Runnable () {
                @Override
                public void run () {
                    instance.triggerAction(pb_Action_Descriptor);
                }
            });
        }
    }
    
    /**
     * Gets the application's ClassLoader from the default Lookup, loads a fixed icon-loader class
     * by name, and resolves the icon path as a resource relative to that class. A path with no
     * resource leaves the label without an icon; a missing class throws to the caller.
     */
    private void _loadIcon(PB_Action_Descriptor descriptor, JLabel label) throws ClassNotFoundException {
        final ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
        final Class iconClass = lookup.loadClass("com.repsol.icons.mod.Repsol_Icon_Loader");
        
        URL iconURL = iconClass.getResource(descriptor.getIconPath());
        if (iconURL != null) {
            ImageIcon icon = new ImageIcon(iconURL);
            label.setIcon(icon);
        }
    }
    
    /**
     * Rebuilds the strip for a newly shown level: the old prev and next buttons go, then a level
     * button and fresh prev and next buttons are appended, so home stays first. The level button
     * reads the shown level minus one, which is the level of the opened descriptor; for example,
     * children at level 3 give a button reading 2, and level 1 gives 0.
     */
    private void _updateLevelText(PB_Action_Descriptor descriptor) {
        // getButton matches by text ignoring case, so these are the buttons added by the previous
        // call.
        if (getButton("prev") != null || getButton("next") != null) {
            homebuttonPanel.remove(getButton("prev"));
            homebuttonPanel.remove(getButton("next"));
        }
        
        final PB_Action_Descriptor descrip = descriptor;
        
        String level = "";
        int i = descriptor.getLevel();
        JButton button = new JButton();
        
        if (i == 1) {
            level = "0";
        } else {
            level = ""+(i-1);
        }
        button.setText(level);        
        button.setName(descriptor.getAction_id());
        homebuttonPanel.add(button);
        final String value = level;
        
        // The first child's parent is the opened descriptor, so clicking returns to the level that
        // holds it, passing this button's level so that deeper buttons get pruned.
        button.addActionListener(new ActionListener() {          
            @Override
            public void actionPerformed(ActionEvent evt) {
                System.out.println("value is:"+value);
                
                _getLevelComponents (descrip.getParent(),value);
            
            }
        });
        
        JButton previous = new JButton();
        previous.setText("prev");
        homebuttonPanel.add(previous);

        // Steps back by clicking the level button with the highest number. If no number exceeds 0,
        // either no level buttons remain or only level 0 does, so the top menu is rebuilt and only
        // home is kept. Buttons marked -1 never count because maxlevel starts at 0.
        previous.addActionListener(new ActionListener() {
            JButton button;
            @Override
            public void actionPerformed(ActionEvent evt) {
                int maxlevel = 0;
                for (Component component : homebuttonPanel.getComponents()) {
                    if (component instanceof JButton) {
                        final JButton _button = (JButton) component;
                        // Home, prev and next are skipped by their text; every other button must
                        // hold an integer or parseInt throws.
                        if (!_button.getText().equalsIgnoreCase("") && !_button.getText().equalsIgnoreCase("prev") && !_button.getText().equalsIgnoreCase("next")) {
                            if (maxlevel < Integer.parseInt(_button.getText())) {
                                maxlevel = Integer.parseInt(_button.getText());
                                button = _button;
                            }
                        }
                    }
                }
                if(maxlevel == 0) {
                    _clearMenuComponents();
                    _initTree();

                    for (Component component : homebuttonPanel.getComponents()) {
                        if (component != homeButton) {
                            homebuttonPanel.remove(component);
                        }
                    }
                } else {
                    button.doClick();
                }
            }        
        });
        
        JButton next = new JButton();
        next.setText("next");
        homebuttonPanel.add(next);

        // Descends by simulating a mouse release on the first menu label whose name, an action id,
        // ends with 1; this runs the same listener as a real click.
        next.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                for (Component component : pb_MenuNavigatorPanel.getComponents()) {
                    if (component instanceof JLabel) {
                        JLabel label = (JLabel) component;
                        if (label.getName().endsWith("1")) {
                            // The listener ignores the event's fields; only the call itself
                            // matters.
                            MouseEvent me = new MouseEvent(label, 0, 0L,0, 100, 100, 1, false);
                            for (MouseListener ml : label.getMouseListeners()) {
                                ml.mouseReleased(me);
                            }
                            // The menu has been rebuilt, so the other labels are stale.
                            return;
                        }
                    }
                }
            
            }
        });
        
        // updateUI installs the delegate again, which also revalidates and repaints the strip with
        // its new buttons.
        homebuttonPanel.updateUI();
    }
    
    /**
     * Returns the first strip button whose text matches ignoring case, or null.
     */
    private JButton getButton (String button_Name) {
        for (Component component : homebuttonPanel.getComponents()) {
            if (component instanceof JButton) {
                JButton button = (JButton) component;
                if (button.getText().equalsIgnoreCase(button_Name)) {
                    return button;
                }
            }
        }
        return null;
    }
    
    /**
     * Shows the children of the given descriptor as grid rows without touching the level strip.
     */
    private void _updateLevel (PB_Action_Descriptor descriptor) {
        pb_Action_Descriptors = PB_Action_Navigation_Builder.getInstance().getChildren(descriptor);
        
        _clearMenuComponents();
        int j = 0;
        for (PB_Action_Descriptor child : pb_Action_Descriptors) {
            try {
                final JLabel label = _loadNavigator(child);
                _loadIcon(child, label);

                GridBagConstraints gbc = makeGbc(0, j);
                j++;
                pb_MenuNavigatorPanel.add(label, gbc);

            } catch (ClassNotFoundException ex) {
            }
            this.repaint();
            this.validate();
        }
    }
    
    /**
     * Goes back to the level holding the given descriptor. Buttons numbered above value, and any
     * marked -1 earlier, are removed, while the button equal to value is hidden and marked -1 so
     * that prev ignores it and the next prune removes it. Example: buttons 0, 1 and 2 with value 1
     * leave 0 visible, hide 1 as -1 and remove 2. A null or level-0 descriptor resets to the top
     * menu instead.
     */
    private void _getLevelComponents (PB_Action_Descriptor descriptor, String value) {
        if (descriptor != null && descriptor.getLevel() != 0) {
            for (Component comp : homebuttonPanel.getComponents()) {
                if (comp instanceof JButton) {
                    final JButton _button = (JButton) comp;
                    if (comp != homeButton && !_button.getText().equalsIgnoreCase("prev") && !_button.getText().equalsIgnoreCase("") && !_button.getText().equalsIgnoreCase("next")) {
                        if ((Integer.parseInt(_button.getText()) > Integer.parseInt(value)) || (Integer.parseInt(_button.getText()) < 0)) {
                            homebuttonPanel.remove(_button);
                        }
                        if (Integer.parseInt(_button.getText()) == Integer.parseInt(value)) {
                            _button.setText("-1");
                            _button.setVisible(false);
                        }
                    } 
                }
            }
            // Showing the children of the descriptor's parent puts the descriptor back among its
            // siblings.
            _updateLevel (descriptor.getParent());
        } else {
            _clearMenuComponents();
            _initTree();
            for (Component component : homebuttonPanel.getComponents()) {
                if (component != homeButton) {
                    homebuttonPanel.remove(component);
                }
            }
        }
        homebuttonPanel.revalidate();
        homebuttonPanel.repaint();
    }
    
    /**
     * Empties the menu panel only if it holds at least one label; removeAll then also drops the
     * tree scroll pane. While only the tree is shown nothing is removed, so the top-level labels
     * are added beside it.
     */
    private void _clearMenuComponents() {
        Component[] components = pb_MenuNavigatorPanel.getComponents();
        for (Component c : components) {
            if (c instanceof JLabel) {
                pb_MenuNavigatorPanel.removeAll();
            }
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        homebuttonPanel = new JPanel();
        homeButton = new JButton();
        topPanel = new JPanel();
        actionNavigationPanel = new JPanel();
        pb_MenuNavigatorPanel = new JPanel();
        jScrollPane3 = new JScrollPane();

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // The icon comes from the classpath; the text and tooltip come from this class's resource
        // bundle, and Mnemonics handles any mnemonic marker in the text.
        homeButton.setIcon(new ImageIcon(getClass().getResource("/com/melsatix/ui/navigation/icons/home-24.png"))); // NOI18N
        Mnemonics.setLocalizedText(homeButton, NbBundle.getMessage(PB_UIActionNavigationPanel.class, "PB_UIActionNavigationPanel.homeButton.text")); // NOI18N
        homeButton.setToolTipText(NbBundle.getMessage(PB_UIActionNavigationPanel.class, "PB_UIActionNavigationPanel.homeButton.toolTipText")); // NOI18N
        homeButton.setBorderPainted(false);
        homeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                homeButtonActionPerformed(evt);
            }
        });
        // Home is added first, so it stays leftmost and survives each reset, which removes every
        // strip component but home.
        homebuttonPanel.add(homeButton);

        setMinimumSize(new Dimension(32, 66));
        setLayout(new BorderLayout());

        topPanel.setLayout(new BorderLayout());
        topPanel.add(homebuttonPanel, BorderLayout.CENTER);
        add(topPanel, BorderLayout.NORTH);

        actionNavigationPanel.setLayout(new BorderLayout());

        // The labels that replace the tree are laid out in rows with makeGbc.
        pb_MenuNavigatorPanel.setLayout(new GridBagLayout());
        // The tree scroll pane fills the first grid cell until the menu is first cleared.
        pb_MenuNavigatorPanel.add(jScrollPane3, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        actionNavigationPanel.add(pb_MenuNavigatorPanel, BorderLayout.CENTER);

        add(actionNavigationPanel, BorderLayout.CENTER);

        getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(PB_UIActionNavigationPanel.class, "PB_UIActionNavigationPanel.AccessibleContext.accessibleDescription")); // NOI18N
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Resets to the top-level menu and removes every strip button but home.
     */
    private void homeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_homeButtonActionPerformed
        _clearMenuComponents();
        _initTree();
        for (Component component : homebuttonPanel.getComponents()) {
            if (component != homeButton) {
                homebuttonPanel.remove(component);
            }
        }
        homebuttonPanel.updateUI();
    }//GEN-LAST:event_homeButtonActionPerformed

    public DefaultTreeModel getModel() {
        return model;
    }

    public void setModel(DefaultTreeModel model) {
        this.model = model;
    }
    
    public PB_Action_Descriptor getRoot() {
        return root;
    }

    public void setRoot(PB_Action_Descriptor root) {
        this.root = root;
    }
    
    public static JTree getTree () {
        return PB_UIActionNavigationPanel.tree;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel actionNavigationPanel;
    private JButton homeButton;
    private JPanel homebuttonPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JPanel pb_MenuNavigatorPanel;
    private JPanel topPanel;
    // End of variables declaration//GEN-END:variables
}
