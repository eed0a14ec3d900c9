/*
 * Holds one shared, lazily created map from string keys to toolbar objects; registerControl
 * replaces any earlier entry for the same key, and getControl returns null for an unknown key.
 */
package com.melsatix.ui.navigation.ribbon_impl;

import java.util.Hashtable;

public class PB_ToolbarRegistry
{
    private static PB_ToolbarRegistry _singleton = null;
    
    private Hashtable<String, Object> _controlList = new Hashtable<String, Object>();
    
    private PB_ToolbarRegistry()
    {
    }
    
    public static PB_ToolbarRegistry getInstance()
    {
        if (_singleton == null)
        {
            _singleton = new PB_ToolbarRegistry();
        }
        
        return _singleton;
    }
    
    public void registerControl(String key, Object controlObj)
    {
        _controlList.put(key, controlObj);
    }
    
    public Object getControl(String key)
    {
        return _controlList.get(key);
    }
}
