/*
 * Supplies the Swing component that hosts the JavaFX toolbar. getDefault returns a provider
 * registered in Lookup, or the built-in default when none is registered. The default returns a
 * JFXPanel at once and builds its scene later on the JavaFX thread, so the panel stays empty until
 * then. The scene size comes from melsatix_app.properties under the product home's resources
 * folder, or under the working directory when no product home is set. The scene holds a padded row
 * with the display toolbar, and the dashboard button gets its action listener here.
 */
package com.melsatix.ui.navigation.mod;

import com.melsatix.ui.navigation.dataorg.PB_Display_FXToolbar_Registry;
import com.melsatix.ui.navigation.util.PB_Action_Navigation_Builder_Utility;
import com.melsatix.ui.navigation.util.Product_Home_Utility;
import com.sristy.logger.PB_Logger_Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;

import javax.swing.JComponent;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

public abstract class PB_ToolbarComponentProvider {

    public PB_ToolbarComponentProvider() {

    }

    public abstract JComponent createToolbar();

    public static PB_ToolbarComponentProvider getDefault() {
        // A subclass registered in the default Lookup takes precedence over the built-in provider.
        PB_ToolbarComponentProvider provider = Lookup.getDefault().lookup(PB_ToolbarComponentProvider.class);
        if (provider == null) {
            provider = new DefaultToolbarComponentProvider();
        }
        return provider;
    }

    private static class DefaultToolbarComponentProvider extends PB_ToolbarComponentProvider {

        public DefaultToolbarComponentProvider() {
        }

        @Override
        public JComponent createToolbar() {
            // Creating a JFXPanel starts the JavaFX runtime, which Platform.runLater needs, so the
            // panel is made before the runnable is queued.
            final JFXPanel toolbarFXPanel = new JFXPanel();
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    // These sizes apply when no properties file exists: 500 x 10. When the file
                    // exists, a missing key falls back to 500 or 80; for example, a file with only
                    // ribbon.width=900 gives 900 x 80. A value that is not a number keeps its size
                    // and the ones after it as they were.
                    int ribbonWidth = 500;
                    int ribbonHeight = 10;

                    // Without a product home, the resources folder is looked up in the working
                    // directory.
                    File resdir = new File(System.getProperty("user.dir"), "resources");
                    String productHome = Product_Home_Utility.getInstance().getProductHome();

                    if (productHome != null) {
                        resdir = new File(productHome, "resources");
                    }

                    File appPropertiesFile = new File(resdir, "melsatix_app.properties");
                    String logMessage = "The User Directory is....." + resdir;
                    PB_Logger_Utility.createLogHTML(Level.INFO, this.getClass().getName(), logMessage, "info.message");
                    if (appPropertiesFile.exists()) {
                        // The stream is closed by try-with-resources; read and parse failures are
                        // only printed, leaving the sizes already set.
                        try (FileInputStream fileInput = new FileInputStream(appPropertiesFile)) {
                            Properties properties = new Properties();
                            properties.load(fileInput);
                            String property = properties.getProperty("ribbon.width", "500");
                            ribbonWidth = Integer.parseInt(property);
                            property = properties.getProperty("ribbon.height", "80");
                            ribbonHeight = Integer.parseInt(property);
                        } catch (FileNotFoundException ex) {
                            Exceptions.printStackTrace(ex);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        } catch (NumberFormatException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }

                    // 5 pixels of padding on each side and 10 pixels between children.
                    HBox hb = new HBox();
                    hb.setPadding(new Insets(5, 5, 5, 5));
                    hb.setSpacing(10);

                    // The scene takes the width and height worked out above.
                    Scene scene = new Scene(hb, ribbonWidth, ribbonHeight);
                    Button mainButton = PB_Menu_Accessor.getInstance().getDashboardButton();
                    PB_Dashboard_Controls_MouseEvent_Handler.getInstance().addActionListener(mainButton);

                    PB_Display_FXToolbar_Registry displayToolbarRegistry = PB_Display_FXToolbar_Registry.getInstance();
                    // init runs before getToolbarControls, so the toolbar is built from freshly
                    // set up controls.
                    displayToolbarRegistry.init();
                    ToolBar displayToolbar = PB_Action_Navigation_Builder_Utility.createDisplayToolBar(displayToolbarRegistry.getToolbarControls());
                    hb.getChildren().add(displayToolbar);

                    // The scene is attached last, after all of its content has been added.
                    toolbarFXPanel.setScene(scene);

                }
            });

            // Returned before the scene exists; callers get an empty panel that fills in once the
            // JavaFX runnable has run.
            return toolbarFXPanel;
        }
    }

}
