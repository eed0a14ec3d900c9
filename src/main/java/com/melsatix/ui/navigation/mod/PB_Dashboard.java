/*
 * A JavaFX stage that shows a grid of icon launchers read from the ribbon registry and, when a
 * label is chosen, a row of labels for that descriptor's children in the action descriptor tree.
 * _init builds a transparent, always-on-top window whose scroll pane holds one GridPane, and
 * _build_RibbonDashboard fills it. Both label builders read each icon with ImageIO, store the
 * converted image in the shared image registry, and keep the label in a table keyed by action ID,
 * which setLabelSelectionState reads. populateChildNodes and populateChildNodes2 remove grid rows
 * from the match's level + 1 downward before adding the new row.
 */
package com.melsatix.ui.navigation.mod;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptors_Tree;
import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder;
import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder_Utility;
import com.melsatix.ui.spec.dataorg.PB_UI_DashboardControlDescriptor;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.imageio.ImageIO;
import javax.swing.tree.TreeModel;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * Extends Stage, so instances must be created and changed on the JavaFX application thread;
 * reloadDashBoard posts its grid work there for that reason.
 */
public class PB_Dashboard extends Stage {

    /**
     * Font size given to every label made by the two label builders.
     */
    private final double MAX_FONT_SIZE = 13d;
    /**
     * Maps action ID to the label built for it, filled by both label builders and read by
     * setLabelSelectionState. Hashtable rejects null keys and values, so each descriptor needs a
     * non-null action ID.
     */
    private Hashtable<String, Control> _dashboardLabelTable;
    private FlowPane _mainFlowPane;
    private GridPane _mainGridPane;
    /**
     * Root of the scene; both scroll bars are switched off in _init.
     */
    private ScrollPane sp;
    private ColumnConstraints column1 = new ColumnConstraints(20);
    private ColumnConstraints column2 = new ColumnConstraints(50, 150, 300);
    private Scene _dashboardScene;

    public PB_Dashboard() {
        _init();
    }

    /**
     * Stage applies the given style first, but _init later calls initStyle(TRANSPARENT), which
     * replaces it.
     */
    public PB_Dashboard(StageStyle style) {
        super(style);
        _init();
    }

    /**
     * Builds the whole window once: background grid, ribbon launchers, scroll pane and transparent
     * scene. The grid's preferred size follows the stage size, while its minimum size and the
     * scene size come from the 1000 by 780 rectangle.
     */
    private void _init() {
        sp = new ScrollPane();
        System.out.println("PB_Dashboard init called");
        _dashboardLabelTable = new Hashtable<>();
        // The background is read from the class path through getResourceAsStream, so the resource
        // must exist for the steps below to run.
        Image backgroundImage = new Image(getClass().getResourceAsStream("/com/melsatix/dashboard/icons/backgrounds/dashboard_background_24.jpg"));
        if (backgroundImage != null) {
            ImageView imageView = new ImageView(backgroundImage);
            imageView.setFitHeight(780d);
            imageView.setFitWidth(1000d);
            // The image tiles horizontally only (REPEAT on x, NO_REPEAT on y) at its natural size.
            BackgroundImage bi = new BackgroundImage(backgroundImage,
                    BackgroundRepeat.REPEAT, BackgroundRepeat.NO_REPEAT, BackgroundPosition.DEFAULT, BackgroundSize.DEFAULT);
            Background bckgrd = new Background(bi);

            _mainGridPane = new GridPane();
            _mainGridPane.setBackground(bckgrd);
            _mainGridPane.setAlignment(Pos.CENTER);
            _mainGridPane.setPadding(new Insets(25, 25, 25, 25));
            _mainGridPane.setHgap(50);
            _mainGridPane.setVgap(50);
            // Binding the preferred size to the stage keeps the grid filling the window when it is
            // resized.
            _mainGridPane.prefWidthProperty().bind(widthProperty());
            _mainGridPane.prefHeightProperty().bind(heightProperty());

            // Fills the grid with launcher labels; reloadDashBoard repeats this step after
            // clearing the grid.
            _build_RibbonDashboard(_mainGridPane);
            Rectangle rect = new Rectangle(1000, 780);
            rect.setArcHeight(100);
            rect.setArcWidth(100);
            // Only the rectangle's size is used, both for this minimum and for the scene below.
            _mainGridPane.setMinSize(rect.getWidth(), rect.getHeight());
            sp.setContent(_mainGridPane);
            sp.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            sp.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);

            Scene scene = new Scene(sp, rect.getWidth(), rect.getHeight());
            // The transparent fill together with the TRANSPARENT stage style lets the grid
            // background show with no window frame around it.
            scene.setFill(Color.TRANSPARENT);
            this._dashboardScene = scene;
            setScene(scene);
            // initStyle is allowed only before the stage is first shown, which holds because this
            // runs inside the constructor.
            initStyle(StageStyle.TRANSPARENT);
            setAlwaysOnTop(true);
        }
    }

    /**
     * Returns the same scene that _init installed on this stage.
     */
    public Scene getDashboardScene() {
        return this._dashboardScene;
    }

    private void _build_Dashboard(GridPane gridPane) {
        PB_Action_Navigation_Builder.getInstance().init();
        PB_Action_Descriptor root = PB_Action_Navigation_Builder.getInstance().getRoot();
        if (root != null) {
            int childCount = root.getChildCount();
            PB_Dashboard_ImageRegistry imageRegistry = PB_Dashboard_ImageRegistry.getInstance();
            HBox hbox = new HBox();
            hbox.setSpacing(20);
            int level = 1;
            for (int i = 0; i < childCount; i++) {
                PB_Action_Descriptor child = (PB_Action_Descriptor) root.getChildAt(i);
                level = child.getLevel();
                _createChildDashBoardLabel(child, imageRegistry, _mainGridPane, hbox, i, level);
            }
            gridPane.add(hbox, 1, level);
        }
    }

    /**
     * Reloads the ribbon registry, then lays its ordered descriptors out in a near-square grid:
     * the column count is the whole square root of the descriptor count, and labels fill each row
     * left to right before wrapping. For 10 descriptors the count is 3, giving rows 0 to 3 holding
     * 3, 3, 3 and 1 labels when every icon loads.
     */
    private void _build_RibbonDashboard(GridPane gridPane) {
        PB_UI_Ribbon_Registry.getInstance().reloadRegistry();
        List<PB_UI_DashboardControlDescriptor> action_Descriptors = PB_UI_Ribbon_Registry.getInstance().getOrderedDashboardDescriptors();
        PB_Dashboard_ImageRegistry imageRegistry = PB_Dashboard_ImageRegistry.getInstance();

        // For an empty list this overload returns 1, so the loop below just does nothing.
        int noOfColumn = this._getGridColumnCount(action_Descriptors);
        if (noOfColumn != 0) {
            int level = 1;
            int i = 0;
            int count = 0;
            HBox hbox = new HBox();
            hbox.setSpacing(20);
            Label label;
            // Each ribbon descriptor is used as a PB_Action_Descriptor for label creation.
            for (PB_Action_Descriptor action_Descriptor : action_Descriptors) {
                // The column index i is passed as the row argument, so each label's level equals
                // its grid column, and setLabelSelectionState later groups labels by that level.
                // The grid row is held in count, which advances only when a row wraps.
                label = _createLauncherLabel(action_Descriptor, imageRegistry, _mainGridPane, hbox, i, level);
                // A launcher without a readable icon gets no label and takes no grid cell.
                if (label == null) {
                    continue;
                }
                level++;
                gridPane.add(label, i, count);
                GridPane.setHalignment(label, HPos.CENTER);
                i++;
                // wrap to the next grid row once the row is full
                if (i == noOfColumn) {
                    level = 1;
                    count++;
                    i = 0;
                }
            }
        }
    }

    private int _getGridColumnCount(ArrayList<PB_Action_Descriptor> action_Descriptors) {
        int size = action_Descriptors.size();
        for (int i = 1; i <= size; i++) {
            if ((i * i) > size) {
                return (i - 1);
            }
        }
        return 0;
    }

    /**
     * Returns the floor of the square root of the list size, found as one less than the first i
     * whose square exceeds the size: for 10 that i is 4, returning 3; for 9 it is also 3. Sizes 0
     * and 1 both return 1, because no i in range has a square above the size.
     */
    private int _getGridColumnCount(List<PB_UI_DashboardControlDescriptor> action_Descriptors) {
        int size = action_Descriptors.size();
        for (int i = 1; i <= size; i++) {
            if ((i * i) > size) {
                return (i - 1);
            }
        }
        return 1;
    }

    /**
     * The returned image has the source's dimensions only. No pixel data is copied into it. Returns
     * null when the URL cannot be read as an image.
     */
    public WritableImage getWritableImage(URL imageURL) {
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(imageURL);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        if (bufferedImage == null) {
            return null;
        }

        return new WritableImage(bufferedImage.getWidth(), bufferedImage.getHeight());
    }

    /**
     * Resolves the descriptor's icon path, not its inactive icon path, as a resource of a class
     * loaded by name through the ClassLoader found in the default Lookup. iconClass starts null,
     * so the first branch is skipped and the named class is always loaded; if it cannot be found
     * the exception is printed and null is returned.
     */
    private static URL _getIconURL(PB_Action_Descriptor descriptor) {
        ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
        Class iconClass = null;
        URL iconURL = null;
        if (iconClass != null) {
            iconURL = iconClass.getResource(descriptor.getIconPath());
        }
        if (iconURL == null) {
            try {
                iconClass = lookup.loadClass("com.repsol.icons.mod.Repsol_Icon_Loader");
                iconURL = iconClass.getResource(descriptor.getIconPath());
            } catch (ClassNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return iconURL;
    }

    public void updateImagesForInactiveLabels(String[] activeIDs) {
        Enumeration<String> keys = this._dashboardLabelTable.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            boolean isActive = false;
            for (int i = 0; i < activeIDs.length; i++) {
                if (key == activeIDs[i]) {
                    isActive = true;
                    break;
                }
            }
        }
    }

    /**
     * Finds the node for labelID with walk, then adds one HBox holding a label for each ID in its
     * child-ID list at column 1, row level + 1. Each child ID is searched for again from the root,
     * and rows already on the grid are not cleared first.
     */
    public void populateChildNodes_old(String labelID) {
        PB_Action_Descriptors_Tree actionDescriptorTree = PB_Action_Navigation_Builder.getInstance().getActionDescriptorTree();
        TreeModel model = actionDescriptorTree.getModel();
        if (model != null) {
            PB_Action_Descriptor root = (PB_Action_Descriptor) model.getRoot();
            PB_Action_Descriptor matchingPAD = (PB_Action_Descriptor) walk(model, root, labelID);
            if (matchingPAD != null) {
                PB_Dashboard_ImageRegistry imageRegistry = PB_Dashboard_ImageRegistry.getInstance();
                List<String> childIDList = matchingPAD.getChildIDList();
                if (!childIDList.isEmpty()) {
                    String id;
                    HBox hbox = new HBox();
                    PB_Action_Descriptor matchingChildPAD;
                    int level;
                    for (int j = 0; j < childIDList.size(); j++) {
                        id = childIDList.get(j);
                        matchingChildPAD = (PB_Action_Descriptor) walk(model, root, id);
                        if (matchingChildPAD != null) {
                            level = matchingChildPAD.getLevel();
                            _createChildDashBoardLabel(matchingChildPAD, imageRegistry, _mainGridPane, hbox, j,level);
                        }
                    }
                    _mainGridPane.add(hbox, 1, matchingPAD.getLevel() + 1);
                }
            }
        } else {
            System.out.println("Tree is empty.");
        }
    }

    /**
     * Searches only the root's children and their children for labelID, ignoring case. On a match
     * it removes grid rows from the match's level + 1 downward, then adds an HBox of the match's
     * children on that row. Example: a root child of level 1 gives level 2, so rows 2 and below
     * are cleared and its children appear in row 2. A match deeper than two levels below the root
     * adds nothing.
     */
    public void populateChildNodes2(String labelID) {
        // Only prints the match found by the full-depth search; it changes nothing on the grid.
        verifyMatchingMethod(labelID);
        System.out.println("populateChildNodes2 called");
        int level;
        boolean isLevelCleared = false;
        _mainGridPane.setAlignment(Pos.CENTER);

        PB_Dashboard_ImageRegistry imageRegistry = PB_Dashboard_ImageRegistry.getInstance();
        PB_Action_Descriptors_Tree actionDescriptorTree = PB_Action_Navigation_Builder.getInstance().getActionDescriptorTree();
        TreeModel model = actionDescriptorTree.getModel();
        PB_Action_Descriptor root = (PB_Action_Descriptor) model.getRoot();
        PB_Action_Navigation_Builder instance = PB_Action_Navigation_Builder.getInstance();
        ArrayList<PB_Action_Descriptor> children = instance.getChildren(root);
        for (int i = 0; i < children.size(); i++) {
            PB_Action_Descriptor pad = children.get(i);
            if (pad.getAction_id().equalsIgnoreCase(labelID)) {
                level = pad.getLevel() + 1;
                // isLevelCleared limits clearing to the first match, so if several descriptors
                // share the ID ignoring case, later HBoxes are added without removing earlier
                // ones.
                if (!isLevelCleared) {
                    this.clearLabelsAtLevel(level);
                    isLevelCleared = true;
                }
                ArrayList<PB_Action_Descriptor> grandChildren = instance.getChildren(pad);
                HBox hbox = new HBox();
                hbox.setSpacing(20);
                for (int j = 0; j < grandChildren.size(); j++) {
                    PB_Action_Descriptor grandChild = grandChildren.get(j);
                    _createChildDashBoardLabel(grandChild, imageRegistry, _mainGridPane, hbox, j, level);
                }
                _mainGridPane.add(hbox, 1, level);
            } else {
                ArrayList<PB_Action_Descriptor> grandChildren = instance.getChildren(pad);
                for (int j = 0; j < grandChildren.size(); j++) {
                    PB_Action_Descriptor grandChild = grandChildren.get(j);
                    // level is recomputed for each grandchild but is used only when that
                    // grandchild matches.
                    level = grandChild.getLevel() + 1;

                    if (grandChild.getAction_id().equalsIgnoreCase(labelID)) {
                        if (!isLevelCleared) {
                            this.clearLabelsAtLevel(level);
                            isLevelCleared = true;
                        }
                        ArrayList<PB_Action_Descriptor> greatGrandChildren = instance.getChildren(grandChild);
                        HBox hbox = new HBox();
                        hbox.setSpacing(20);
                        for (int k = 0; k < greatGrandChildren.size(); k++) {
                            PB_Action_Descriptor ggChild = greatGrandChildren.get(k);
                            _createChildDashBoardLabel(ggChild, imageRegistry, _mainGridPane, hbox, k, level);
                        }
                        _mainGridPane.add(hbox, 1, level);
                    }
                }
            }
        }
    }

    /**
     * Finds the first descriptor matching labelID at any depth, in _getMatchingDescriptor's
     * depth-first order, and replaces everything on grid rows from match level + 1 downward with
     * one HBox of the match's children on that row. Clearing removes ribbon launchers too: with
     * ribbon rows 0 to 3, a level-1 match removes the launchers in rows 2 and 3. A match with no
     * children still clears those rows and adds an empty HBox; with no match the grid is left as
     * it is.
     */
    public void populateChildNodes(String labelID) {
        int level;
        boolean isLevelCleared = false;
        PB_Dashboard_ImageRegistry imageRegistry = PB_Dashboard_ImageRegistry.getInstance();
        PB_Action_Descriptors_Tree actionDescriptorTree = PB_Action_Navigation_Builder.getInstance().getActionDescriptorTree();
        TreeModel model = actionDescriptorTree.getModel();
        // The tree model must be non-null, because getRoot is called on it directly.
        PB_Action_Descriptor root = (PB_Action_Descriptor) model.getRoot();
        PB_Action_Navigation_Builder instance = PB_Action_Navigation_Builder.getInstance();
        PB_Action_Descriptor match = _getMatchingDescriptor(instance, root, labelID);
        if (match != null) {
            System.out.println("Matching ID: " + match.getAction_id());
            level = match.getLevel() + 1;
            if (!isLevelCleared) {
                this.clearLabelsAtLevel(level);
                isLevelCleared = true;
            }
            ArrayList<PB_Action_Descriptor> grandChildren = instance.getChildren(match);
            HBox hbox = new HBox();
            hbox.setSpacing(20);
            for (int j = 0; j < grandChildren.size(); j++) {
                PB_Action_Descriptor grandChild = grandChildren.get(j);
                _createChildDashBoardLabel(grandChild, imageRegistry, _mainGridPane, hbox, j, level);
            }
            _mainGridPane.add(hbox, 1, level);
        }
    }

    /**
     * Runs the same depth-first search as populateChildNodes and only prints the matching ID;
     * nothing is printed when there is no match.
     */
    public void verifyMatchingMethod(String labelID) {
        PB_Action_Descriptors_Tree actionDescriptorTree = PB_Action_Navigation_Builder.getInstance().getActionDescriptorTree();
        TreeModel model = actionDescriptorTree.getModel();
        PB_Action_Descriptor root = (PB_Action_Descriptor) model.getRoot();
        PB_Action_Navigation_Builder instance = PB_Action_Navigation_Builder.getInstance();
        PB_Action_Descriptor match = _getMatchingDescriptor(instance, root, labelID);
        if (match != null) {
            System.out.println("Matching ID: " + match.getAction_id());
        }
    }

    /**
     * Depth-first, pre-order search over instance.getChildren, comparing IDs while ignoring case:
     * each child is compared before its own subtree is searched, and that subtree is searched
     * before the next sibling. Example: root has children A (holding B and C) and D; searching for
     * "c" checks A, B, then C, and returns C without looking at D. Returns null when nothing below
     * pad matches, including when pad has no children.
     */
    private PB_Action_Descriptor _getMatchingDescriptor(PB_Action_Navigation_Builder instance, PB_Action_Descriptor pad, String labelID) {
        PB_Action_Descriptor matchingDesc = null;
        ArrayList<PB_Action_Descriptor> children = instance.getChildren(pad);
        for (int i = 0; i < children.size(); i++) {
            PB_Action_Descriptor child = children.get(i);
            if (child.getAction_id().equalsIgnoreCase(labelID)) {
                matchingDesc = child;
                return matchingDesc;
            } else {
                matchingDesc = _getMatchingDescriptor(instance, child, labelID);
                if (matchingDesc != null) {
                    return matchingDesc;
                }
            }
        }
        return matchingDesc;
    }

    /**
     * Depth-first search over the Swing TreeModel that returns a child when its own ID, or any
     * entry in its child-ID list, equals labelID ignoring case. The list is checked before
     * recursing, so the node returned can be the one that lists labelID rather than the node that
     * carries it. Children that do not match are printed to standard output as they are passed.
     */
    private Object walk(TreeModel model, Object o, String labelID) {
        // Get the children of the model and the child count.
        int cc = model.getChildCount(o);// Walk through the children.
        for (int i = 0; i < cc; i++) {
            // Get the child.
            Object child = model.getChild(o, i);
            PB_Action_Descriptor pad = (PB_Action_Descriptor) child;
            String childID = pad.getAction_id();
            if (childID.equalsIgnoreCase(labelID)) {
                return child;
            }
            List<String> childIDList = pad.getChildIDList();
            if (!childIDList.isEmpty()) {
                for (int j = 0; j < childIDList.size(); j++) {
                    childID = childIDList.get(j);
                    if (childID.equalsIgnoreCase(labelID)) {
                        return child;
                    }
                }
            }
            if (model.isLeaf(child)) {
                // If the child is a leaf then print out the child.
                System.out.println(child.toString());
            } else {
                // If the child is not a leaf then recursively walk the child.
                System.out.print(child.toString() + "--");
                Object match = walk(model, child, labelID);
                if (match != null) {
                    return match;
                }
            }
        }
        return null;
    }

    /**
     * Labels whose icon URL cannot be resolved or read as an image are skipped without notice. The
     * row argument becomes the label's level, and callers pass the position within the HBox.
     */
    private void _createChildDashBoardLabel(PB_Action_Descriptor child, PB_Dashboard_ImageRegistry imageRegistry, GridPane gridPane, HBox hbox, int row,int column) {
        String classloaderpath = child.getIconClassLoader();
        String iconpath = child.getIconPath();
        URL imageURL = PB_Action_Navigation_Builder_Utility.getIconURL(classloaderpath, iconpath);
        if (imageURL != null) {
            ImageView iv = new ImageView();
            BufferedImage bufferedImage = null;
            try {
                // An IOException is printed and then handled like an unreadable image, which
                // ImageIO.read also reports by returning null.
                bufferedImage = ImageIO.read(imageURL);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            if (bufferedImage == null) {
                return;
            }

            WritableImage img
                    = new WritableImage(
                            bufferedImage.getWidth(),
                            bufferedImage.getHeight()
                    );
            // The image is registered under the action ID before it holds any pixels; the
            // toFXImage call below writes into this same object, so the registry entry shows the
            // icon afterwards.
            imageRegistry.addImage(child.getAction_id(), img);
            //Inactive Image
            String inactiveIconPath = child.getInactiveIconPath();
            if (inactiveIconPath != null) {
                _getIconURL(child);
            }
            SwingFXUtils.toFXImage(bufferedImage, img);
            iv.setImage(img);

            PB_Dashboard_Label pbd = new PB_Dashboard_Label(child.getAction_id(), child.getDisplayText(), iv);
            pbd.setFont(new Font(MAX_FONT_SIZE));
            // Labels in one HBox get distinct levels 0, 1, 2 and so on, so setLabelSelectionState
            // pairs each one with labels at the same position in other rows, and with the ribbon
            // column of that index.
            pbd.setLevel(row);
            // Storing the label makes it reachable by setLabelSelectionState; a label already
            // stored under the same ID is replaced in the table but stays on the grid.
            this._dashboardLabelTable.put(child.getAction_id(), pbd);
            hbox.getChildren().add(pbd);
        }
    }

    /**
     * Same as _createChildDashBoardLabel, but returns the label for the caller to place. Returns
     * null when the icon URL cannot be resolved or read as an image.
     */
    private Label _createLauncherLabel(PB_Action_Descriptor child, PB_Dashboard_ImageRegistry imageRegistry, GridPane gridPane, HBox hbox, int row,int column) {
        String classloaderpath = child.getIconClassLoader();
        String iconpath = child.getIconPath();
        URL imageURL = PB_Action_Navigation_Builder_Utility.getIconURL(classloaderpath, iconpath);
        if (imageURL != null) {
            ImageView iv = new ImageView();
            BufferedImage bufferedImage = null;
            try {
                bufferedImage = ImageIO.read(imageURL);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            if (bufferedImage == null) {
                return null;
            }

            WritableImage img
                    = new WritableImage(
                            bufferedImage.getWidth(),
                            bufferedImage.getHeight()
                    );
            // As in _createChildDashBoardLabel, the registry receives this image before toFXImage
            // fills it with pixels.
            imageRegistry.addImage(child.getAction_id(), img);
            //Inactive Image
            String inactiveIconPath = child.getInactiveIconPath();
            if (inactiveIconPath != null) {
                _getIconURL(child);
            }
            SwingFXUtils.toFXImage(bufferedImage, img);
            iv.setImage(img);

            PB_Dashboard_Label pbd = new PB_Dashboard_Label(child.getAction_id(), child.getDisplayText(), iv);
            pbd.setFont(new Font(MAX_FONT_SIZE));
            pbd.setLevel(row);
            this._dashboardLabelTable.put(child.getAction_id(), pbd);
            // hbox is left unchanged here; _build_RibbonDashboard puts the label straight into a
            // grid cell.
            return pbd;
        }
        return null;
    }

    /**
     * Removes every grid child whose row index is level or higher, walking backwards so that each
     * removal leaves the unvisited lower indexes in place. Every child must carry a row index, as
     * add(node, column, row) sets, because the Integer is unboxed. Example: with HBoxes in rows 1,
     * 2 and 3, level 2 removes the last two.
     */
    private void clearLabelsAtLevel(int level) {
        _getRowCount(this._mainGridPane);
        ObservableList<Node> children = this._mainGridPane.getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            Node n = children.get(i);
            int rowIndex = GridPane.getRowIndex(n);
            if (rowIndex >= level) {
                children.remove(n);
            }
        }
    }

    /**
     * Counts rows as the larger of the declared row constraints and one more than the highest row
     * index among managed children. Example: with no constraints and children in rows 0 and 2, the
     * count is 3; children without a row index are ignored.
     */
    private int _getRowCount(GridPane pane) {
        int numRows = pane.getRowConstraints().size();
        for (int i = 0; i < pane.getChildren().size(); i++) {
            Node child = pane.getChildren().get(i);
            if (child.isManaged()) {
                Integer rowIndex = GridPane.getRowIndex(child);
                if (rowIndex != null) {
                    numRows = Math.max(numRows, rowIndex + 1);
                }
            }
        }
        return numRows;
    }

    /**
     * Sets flag on each label whose ID matches labelID ignoring case, and the opposite of flag on
     * every other label whose level equals level. Example: labels A and B at level 0 and C at
     * level 1; calling with "a", 0 and true selects A, deselects B and leaves C alone. The matched
     * label's own level is not checked.
     */
    public void setLabelSelectionState(String labelID, int level, boolean flag) {
        Enumeration<String> enumKey = this._dashboardLabelTable.keys();
        int matchinglevel = level;
        while (enumKey.hasMoreElements()) {
            String key = enumKey.nextElement();
            // The cast holds because only PB_Dashboard_Label objects are put into the table.
            PB_Dashboard_Label lbl = (PB_Dashboard_Label) this._dashboardLabelTable.get(key);
            if (lbl.getLabelID().equalsIgnoreCase(labelID)) {
                lbl.setSelected(flag);
                matchinglevel = level;
            } else {
                int l1 = lbl.getLevel();
                if (l1 == matchinglevel) {
                    lbl.setSelected(!flag);
                }
            }
        }
    }

    /**
     * Posts the rebuild to the JavaFX application thread, so it can be called from other threads
     * and runs after events already queued there. It removes every grid child, including rows
     * added by populateChildNodes, then reloads the ribbon registry and lays the launchers out
     * again. _dashboardLabelTable is not cleared, so entries for IDs that are not rebuilt remain
     * in it.
     */
    public void reloadDashBoard() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                _mainGridPane.getChildren().clear();
                _build_RibbonDashboard(_mainGridPane);
                _mainGridPane.requestLayout();
            }
        });
    }
}
