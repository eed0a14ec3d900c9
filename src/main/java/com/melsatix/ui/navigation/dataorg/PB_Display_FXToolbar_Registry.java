/*
 * A lazily created singleton that turns a properties file into action descriptors and JavaFX
 * toolbar controls, both keyed by property key. init must run before the getters: it reads each
 * key and its comma-separated value into a descriptor, and builds a ToggleButton or Button for
 * entries whose fourth field asks for one. Each control's handler loads the descriptor's class by
 * name through the module system's global ClassLoader and gets that action's shared instance. It
 * then calls performSelectionStateAction with the toggle state, or performAction for a plain
 * button. A missing class shows a dialog; other reflection failures are only logged.
 */
package com.melsatix.ui.navigation.dataorg;

import com.melsatix.ui.navigation.mod.PB_DashboardController;
import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder_Utility;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;

public class PB_Display_FXToolbar_Registry {

    /**
     * Created by the first getInstance call and then held in this static field.
     */
    private static PB_Display_FXToolbar_Registry _singleton = null;
    /**
     * Null until init runs. Each init replaces it with a new table, so a table fetched earlier
     * keeps the old entries.
     */
    private Hashtable<String, PB_Action_Descriptor> _displayActionRegisters;
    /**
     * Cleared in place by init, so a table fetched earlier is emptied and refilled with the new
     * controls.
     */
    private Hashtable<String, Control> _toolbarControls = new Hashtable<String, Control>();

    private PB_Display_FXToolbar_Registry() {
    }

    public static PB_Display_FXToolbar_Registry getInstance() {
        if (_singleton == null) {
            _singleton = new PB_Display_FXToolbar_Registry();
        }
        return _singleton;
    }
    
    public void init() {
        _toolbarControls.clear();

        File userdir = new File(System.getProperty("user.dir"));
        // Resolved against the JVM working directory. When the file is missing, both tables end up
        // empty and no message is shown.
        File file = new File(userdir, "resources/geosmart3d_displayOptions1.properties");
        _displayActionRegisters = new Hashtable<String, PB_Action_Descriptor>();

        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                Properties defaultProps = new Properties();
                defaultProps.load(in);

                // Properties is a Hashtable, so entries arrive in hash order rather than in file
                // order.
                Enumeration<Object> keysEnum = defaultProps.keys();

                while (keysEnum.hasMoreElements()) {
                    String key = (String) keysEnum.nextElement();

                    String value = defaultProps.getProperty(key);
                    if (value == null) {
                        continue;
                    }

                    // The level is the number of dots in the key: "view.grid" gives 1, and a key
                    // without dots gives 0.
                    String[] levelCheck = key.trim().split("\\.");
                    int len = levelCheck.length;

                    // The value reads class,text,iconPath[,type], for example
                    // "ShowGridAction,Grid,grid.png,togglebutton". The fields are not trimmed. A
                    // value with fewer than three fields throws ArrayIndexOutOfBoundsException,
                    // which the IOException handler does not catch, so init stops and later
                    // entries are never read.
                    String[] parts = value.trim().split(",");

                    PB_Action_Descriptor pb_Action_Descriptor = new PB_Action_Descriptor();

                    pb_Action_Descriptor.setClassName(parts[0]);
                    pb_Action_Descriptor.setDisplayText(parts[1]);
                    // ImageIcon loads from a file path, and a missing file gives an icon with no
                    // image data rather than an exception.
                    pb_Action_Descriptor.setIconImage(new ImageIcon(parts[2]));
                    pb_Action_Descriptor.setAction_id(key);
                    pb_Action_Descriptor.setLevel(len - 1);
                    pb_Action_Descriptor.setIconPath(parts[2]);
                    if (parts.length > 3) {
                        pb_Action_Descriptor.setUi_element_type(parts[3]);
                    }

                    String actionID = pb_Action_Descriptor.getAction_id();
                    // Every entry is registered as a descriptor, including entries that get no
                    // control.
                    _displayActionRegisters.put(actionID, pb_Action_Descriptor);
                    Control tb = _createToggleButton(pb_Action_Descriptor);
                    // Any other element type gets no control.
                    if (tb != null) {
                        _toolbarControls.put(actionID, tb);
                    }
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /*
     Returns the PB_Action_Descriptor objects keyed by their action_id, as loaded
     for the dashboard controls (ToggleButton/Button controls).
     */
    public Hashtable<String, PB_Action_Descriptor> getDisplayActionRegisters() {
        return _displayActionRegisters;
    }

    public Hashtable<String, Control> getToolbarControls() {
        return _toolbarControls;
    }

    /**
     * The fourth value field picks the control, matched case-insensitively as "togglebutton" or
     * "button". Any other or no fourth field gives null.
     */
    private Control _createToggleButton(PB_Action_Descriptor pb_Action_Descriptor) {
        String text = pb_Action_Descriptor.getDisplayText();
        String ui_element_type = pb_Action_Descriptor.getUi_element_type();

        // A null URL skips the ImageView entirely, so the control is built with no graphic.
        URL imageURL = PB_Action_Navigation_Builder_Utility.getIconURL(pb_Action_Descriptor);
        ImageView iv = null;

        Control uiControl = null;

        if (imageURL != null) {
            iv = new ImageView();
            BufferedImage bufferedImage = null;
            try {
                // An IOException here is only logged and is treated like an unreadable image.
                bufferedImage = ImageIO.read(imageURL);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            // Copies the AWT image into a same-sized JavaFX image so the ImageView can display it.
            // An icon ImageIO cannot read leaves the ImageView empty.
            if (bufferedImage != null) {
                WritableImage img = new WritableImage(bufferedImage.getWidth(), bufferedImage.getHeight());
                SwingFXUtils.toFXImage(bufferedImage, img);

                iv.setImage(img);
            }

        }

        if ("togglebutton".equalsIgnoreCase(ui_element_type)) {
            uiControl = new ToggleButton();
            uiControl.setTooltip(new Tooltip(text));
            ((ToggleButton) uiControl).setGraphic(iv);

        } else if ("button".equalsIgnoreCase(ui_element_type)) {

            // The button has empty text and shows only the icon; its display text appears as the
            // tooltip.
            uiControl = new Button("", iv);
            uiControl.setTooltip(new Tooltip(text));

        }

        // For a null control neither instanceof test matches, so no handler is attached.
        _addControlEventListener(uiControl, pb_Action_Descriptor);
        return uiControl;
    }

    private void _addControlEventListener(final Control controlObject, final PB_Action_Descriptor pb_Action_Descriptor) {
        if (controlObject instanceof ToggleButton) {
            final ToggleButton tb = (ToggleButton) controlObject;
            tb.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent e) {
                    // JavaFX flips the selection before firing the action, so this is the new
                    // state. Selecting also stores LIGHTBLUE as the button's user data, and both
                    // branches forward the state.
                    boolean selected = tb.isSelected();
                    if (selected) {
                        tb.setUserData(Color.LIGHTBLUE);
                        PB_Display_FXToolbar_Registry.this.triggerEvent(pb_Action_Descriptor, selected);
                    } else {
                        PB_Display_FXToolbar_Registry.this.triggerEvent(pb_Action_Descriptor, selected);
                    }
                }
            });

        } else if (controlObject instanceof Button) {
            final Button btn = (Button) controlObject;
            btn.setOnAction(new EventHandler<ActionEvent>() {

                @Override
                public void handle(ActionEvent event) {
                    PB_Display_FXToolbar_Registry.this.triggerButtonEvent(pb_Action_Descriptor);
                }
            });
        }
    }

    /**
     * The action class must be visible to the global loader and must declare
     * performSelectionStateAction(Boolean) itself. An inherited method, or one taking a primitive
     * boolean, is not found, and that failure is only logged.
     */
    public void triggerEvent(PB_Action_Descriptor pb_Action_Descriptor, boolean selected) {
        String className = pb_Action_Descriptor.getClassName();
        try {
            /**
             * The action class may live in another module, so it is loaded
             * through the global ClassLoader found in
             * "org.openide.util.Lookup".
             */
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            // Without a global loader, the user sees the same kind of missing-action message as
            // for an unknown class.
            if (classLoader == null) {
                String message = className + " Missing Action";
                // The message dialogs are parented to a new JFrame that is never shown.
                JOptionPane.showMessageDialog(new JFrame(), message);
                return;
            }

            Class loadedClass = classLoader.loadClass(className);

            // The true flag asks SystemAction for the shared instance, creating it if it does not
            // exist yet.
            Object actionObject = SystemAction.findObject(loadedClass, true);
            Method method = loadedClass.getDeclaredMethod("performSelectionStateAction", Boolean.class);
            // selected is boxed to Boolean for the call. An exception thrown by the action arrives
            // wrapped in InvocationTargetException and is only logged.
            method.invoke(actionObject, selected);
        } catch (ClassNotFoundException ex) {
            String message = " Missing Action: " + className;
            JOptionPane.showMessageDialog(new JFrame(), message);
        } catch (NoSuchMethodException ex) {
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

    /**
     * Hides the dashboard before loading the action class, so it stays hidden even when loading or
     * invoking fails. performAction must be public, declared on the loaded class or inherited.
     */
    public void triggerButtonEvent(PB_Action_Descriptor pb_Action_Descriptor) {
        String className = pb_Action_Descriptor.getClassName();
        try {
            PB_DashboardController.getInstance().getDashboard().hide();
            /**
             * The action class may live in another module, so it is loaded
             * through the global ClassLoader found in
             * "org.openide.util.Lookup".
             */
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            if (classLoader == null) {
                String message = className + " Missing Action";
                JOptionPane.showMessageDialog(new JFrame(), message);
                return;
            }

            Class loadedClass = classLoader.loadClass(className);

            // Uses the same shared-instance lookup as triggerEvent; performAction is then called
            // with no arguments.
            Object actionObject = SystemAction.findObject(loadedClass, true);
            Method method = loadedClass.getMethod("performAction");
            method.invoke(actionObject);
        } catch (ClassNotFoundException ex) {
            String message = " Missing Action: " + className;
            JOptionPane.showMessageDialog(new JFrame(), message);
        } catch (NoSuchMethodException ex) {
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

}
