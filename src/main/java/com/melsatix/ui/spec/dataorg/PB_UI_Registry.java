/*
 * Process-wide lookup of arbitrary UI objects by string id, reached through a lazily created
 * single instance; adding an id that is already present replaces the earlier object.
 */
package com.melsatix.ui.spec.dataorg;

import java.util.Hashtable;

public class PB_UI_Registry
{
    private static PB_UI_Registry _instance;
    
    /**
     * Hashtable rejects null keys and values, so addUIItem and getUIItem throw
     * NullPointerException for a null id.
     */
    private Hashtable<String, Object> _uiHashTable = new Hashtable<String, Object>();

    private PB_UI_Registry()
    {
    }
    
    public static PB_UI_Registry getInstance()
    {
        if (_instance == null)
        {
            _instance = new PB_UI_Registry();
        }
        
        return _instance;
    }
    
    public void addUIItem(String id, Object container)
    {
        _uiHashTable.put(id, container);
    }
    
    public Object getUIItem (String id)
    {
        return _uiHashTable.get(id);
    }
}
