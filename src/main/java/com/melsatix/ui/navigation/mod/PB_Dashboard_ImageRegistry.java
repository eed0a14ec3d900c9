/*
 * Holds one shared, lazily created table from string IDs to JavaFX images, filled by addImage and
 * read by getImageForID. Adding an ID again replaces the earlier image, Hashtable rejects null IDs
 * and images, and lookups of unknown IDs return null.
 */
package com.melsatix.ui.navigation.mod;

import java.util.Hashtable;

import javafx.scene.image.Image;

public class PB_Dashboard_ImageRegistry {

    private static PB_Dashboard_ImageRegistry _singleton = null;

    private Hashtable<String, Image> _imageTable = null;

    private PB_Dashboard_ImageRegistry() {
        _imageTable = new Hashtable<String, Image>();
    }

    public static PB_Dashboard_ImageRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new PB_Dashboard_ImageRegistry();
        }
        return _singleton;
    }

    public void addImage(String id, Image image) {
        _imageTable.put(id, image);
    }

    public Image getImageForID(String id) {
        return _imageTable.get(id);
    }

    public void clear() {
        _imageTable.clear();
    }
}
