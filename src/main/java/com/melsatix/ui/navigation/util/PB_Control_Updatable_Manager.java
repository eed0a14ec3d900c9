/*
 * Keeps one shared table of Controls_Updatable objects keyed by string, held by a single instance
 * created on first request. Callers register entries, fetch one by key, or ask every registered
 * entry to run updateControls.
 */
package com.melsatix.ui.navigation.util;

import com.melsatix.ui.navigation.interfaces.Controls_Updatable;

import java.util.Hashtable;
import java.util.Set;

public class PB_Control_Updatable_Manager {
    private static PB_Control_Updatable_Manager _singleton = null;
    private Hashtable<String, Controls_Updatable> _controlTable = new Hashtable<>();
    
    public static PB_Control_Updatable_Manager getInstance(){
        if( _singleton == null ){
            _singleton = new PB_Control_Updatable_Manager();
        }
        return _singleton;
    }
    
    private PB_Control_Updatable_Manager(){
        
    }
    
    /**
     * Registering under a key already in use replaces the earlier entry, and Hashtable rejects a
     * null key or value with NullPointerException.
     */
    public void registerControlUpdatable(String key, Controls_Updatable cud){
        _controlTable.put(key, cud);
    }

    public void notifyAllControlUpdatables(){
        Set<String> keys = _controlTable.keySet();
        // Notification follows the Hashtable's key order, not registration order.
        for (String key : keys) {
            Controls_Updatable cu = _controlTable.get(key);
            cu.updateControls();
        }
    }
    
    public Controls_Updatable getControlUpdatable( String key ){
        return _controlTable.get(key);
    }
    
}
