/*
 * Wires hover, exit, click and release handlers onto dashboard controls, and action handlers onto
 * buttons. Hovering enlarges a control: on the menu accessor's dashboard label it opens the
 * dashboard window, and on a dashboard label it highlights the text. Clicking a dashboard label
 * looks up its descriptor by ID in the ribbon registry. An entry with no children hides the
 * dashboard dialog and invokes its action class by reflection through a class loader from Lookup;
 * otherwise the dashboard fills in that entry's children. One shared instance keeps a selection
 * flag that clicks set and releases clear.
 */
package com.melsatix.ui.navigation.mod;

import com.melsatix.ui.navigation.dataorg.PB_Action_Descriptor;
import com.melsatix.ui.navigation.util.PB_Dashboard_DialogController;
import com.melsatix.ui.spec.dataorg.PB_UI_DashboardControlDescriptor;
import com.melsatix.ui.spec.dataorg.PB_UI_Ribbon_Registry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;

public class PB_Dashboard_Controls_MouseEvent_Handler {

    /**
     * Lazily created shared instance; getInstance creates it on the first call and returns the
     * same object afterwards.
     */
    private static PB_Dashboard_Controls_MouseEvent_Handler _singleton = null;
    /**
     * Shared by every control this instance listens to; it is passed to label highlighting and to
     * the dashboard's selection state.
     */
    private boolean isControlObjectSelected = false;

    public static PB_Dashboard_Controls_MouseEvent_Handler getInstance() {
        if (_singleton == null) {
            _singleton = new PB_Dashboard_Controls_MouseEvent_Handler();
        }
        return _singleton;
    }

    /**
     * Uses the setOn properties, so any entered, exited, clicked or released handler already on
     * the control is replaced rather than added to.
     */
    public void addMouseListener(final Control controlObject) {
        controlObject.setOnMouseEntered(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent e) {
                // Hover scales the control up by 20 percent; both exit and click put it back to
                // 1.0.
                controlObject.setScaleX(1.2);
                controlObject.setScaleY(1.2);
                // Pointer coordinates are copied into finals so the deferred runnable can capture
                // them.
                final double x = e.getX();
                final double y = e.getY();
                final Label mainDashboardLabel = PB_Menu_Accessor.getInstance().getDashboardLabel();
                // The choice runs later on the JavaFX thread, after this event finishes.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Only the single label from PB_Menu_Accessor opens the dashboard;
                        // dashboard labels get highlighting instead.
                        if (controlObject.equals(mainDashboardLabel)) {
                            _showDashboard(x, y);
                        } else {
                            if (controlObject instanceof PB_Dashboard_Label) {
                                ((PB_Dashboard_Label) controlObject).handleMouseEvent(true, isControlObjectSelected);
                            }
                        }
                    }
                });
            }
        });

        controlObject.setOnMouseExited(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent e) {
                controlObject.setScaleX(1.0);
                controlObject.setScaleY(1.0);
                // Removes the hover highlight; a label whose selected field is true keeps its
                // selected styling.
                if (controlObject instanceof PB_Dashboard_Label) {
                    ((PB_Dashboard_Label) controlObject).handleMouseEvent(false, isControlObjectSelected);
                }
            }
        });

        controlObject.setOnMouseClicked(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent e) {
                controlObject.setScaleX(1.0);
                controlObject.setScaleY(1.0);

                if (controlObject instanceof PB_Dashboard_Label) {

                    PB_Dashboard dashboard = PB_DashboardController.getInstance().getDashboard();
                    // Set before the branch below so that setLabelSelectionState receives true for
                    // a non-leaf click.
                    isControlObjectSelected = true;
                    PB_Dashboard_Label pdl = (PB_Dashboard_Label) controlObject;

                    String labelID = pdl.getLabelID();
                    // The lookup matches IDs ignoring case and takes the first match in registry
                    // order.
                    PB_Action_Descriptor action_Descriptor = getActionClass(labelID);
                    if (action_Descriptor.getChildCount() == 0) {
                        // Leaf entry: hide the dashboard and run the associated action
                        String className = action_Descriptor.getClassName();
                        // The dashboard dialog and the messages are Swing windows, so this part
                        // runs on the Swing event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PB_Dashboard_DialogController.getInstance().setDashboardVisible(false);
                                    String actionId = action_Descriptor.getAction_id();
                                    System.out.println(action_Descriptor.getClassName() + " action called");

                                    // The class loader comes from the default Lookup; when none is
                                    // registered, the user sees a message instead of the action
                                    // running.
                                    ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);

                                    if (classLoader != null) {
                                        Class loadedClass = classLoader.loadClass(className);
                                        // Passing true lets SystemAction create the action's
                                        // shared instance if it does not exist yet.
                                        Object actionObject = SystemAction.findObject(loadedClass, true);

                                        Method method = null;
                                        // A class whose name contains this text gets
                                        // performActionById with the entry's action ID; any other
                                        // class gets performAction with no arguments.
                                        // getDeclaredMethod finds only methods declared on the
                                        // class itself, not inherited ones.
                                        if (loadedClass.getName().contains("LoadRibbonByIdAction")) {
                                            method = loadedClass.getDeclaredMethod("performActionById", new Class[]{String.class});
                                            method.invoke(actionObject, actionId);
                                        } else {
                                            method = loadedClass.getDeclaredMethod("performAction");
                                            method.invoke(actionObject);

                                        }
                                    } else {
                                        String message = className + " Missing Action";
                                        JOptionPane.showMessageDialog(null, message);
                                    }
                                } catch (ClassNotFoundException ex) {
                                    // An action class that cannot be loaded is reported to the
                                    // user by a dialog.
                                    String message = " Missing Action: " + className;
                                    JOptionPane.showMessageDialog(null, message);
                                } catch (NoSuchMethodException ex) {
                                    // The remaining reflective failures are only passed to
                                    // Exceptions.printStackTrace, and no dialog is shown.
                                    Exceptions.printStackTrace(ex);
                                } catch (SecurityException ex) {
                                    Exceptions.printStackTrace(ex);
                                } catch (IllegalAccessException ex) {
                                    Exceptions.printStackTrace(ex);
                                } catch (IllegalArgumentException ex) {
                                    Exceptions.printStackTrace(ex);
                                } catch (InvocationTargetException ex) {
                                    Exceptions.printStackTrace(ex);
                                }
                            }
                        });

                    } else {
                        //main selection
                        int level = pdl.getLevel();
                        // A non-leaf entry fills the dashboard with its children, then marks this
                        // label as selected at its level.
                        dashboard.populateChildNodes(labelID);
                        dashboard.setLabelSelectionState(labelID, level, isControlObjectSelected);
                    }
                }
            }
        });
        // JavaFX delivers the release before the click, so the flag a click sets stays true until
        // the next release.
        controlObject.setOnMouseReleased(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent e) {
                isControlObjectSelected = false;
            }
        });
    }

    /**
     * Centers the shared dashboard window from PB_DashboardController and shows it.
     */
    private void _showDashboard(double x, double y) {
        System.out.println("_showDashboard called");
        PB_Dashboard dashboard = PB_DashboardController.getInstance().getDashboard();
        dashboard.centerOnScreen();
        dashboard.show();
    }

    /**
     * Scans the ordered dashboard descriptors linearly and returns the first whose action ID
     * equals the label ID ignoring case, or null when none match.
     */
    public PB_Action_Descriptor getActionClass(String labelID) {
        List<PB_UI_DashboardControlDescriptor> pb_Action_Descriptors = PB_UI_Ribbon_Registry.getInstance().getOrderedDashboardDescriptors();
        for (PB_UI_DashboardControlDescriptor pb_Action_Descriptor : pb_Action_Descriptors) {
            if (pb_Action_Descriptor.getAction_id().equalsIgnoreCase(labelID)) {
                return pb_Action_Descriptor;
            }

        }
        return null;
    }

    /**
     * Button presses hop to the Swing event thread, since the dashboard dialog is shown through
     * the Swing-side dialog controller.
     */
    public void addActionListener(Button button) {
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        _showDashboardSwingDialog();
                    }
                });
            }
        });

    }

    private void _showDashboardSwingDialog() {
        System.out.println("_showDashboardSwingDialog()");
        PB_Dashboard_DialogController.getInstance().setDashboardVisible(true);
        System.out.println("_showDashboardSwingDialog() ended");
    }

}
