/*
 * Holds one PB_Dashboard_Registry_XMLIO per user id in a map owned by a single instance created on
 * first request. Callers can store, fetch, replace or drop a user's registry reader.
 */
package com.melsatix.ui.navigation.util;

import java.util.HashMap;

public class PB_Dashboard_User_Registry_XMLIO {
    private static PB_Dashboard_User_Registry_XMLIO _singleton=null;
    private HashMap<String, PB_Dashboard_Registry_XMLIO> _dashboardRegistryInstances=null;
    
    public static PB_Dashboard_User_Registry_XMLIO getInstance(){
        if( _singleton == null){
            _singleton = new PB_Dashboard_User_Registry_XMLIO();
        }
        return _singleton;
    }
    
    private PB_Dashboard_User_Registry_XMLIO(){
        _dashboardRegistryInstances = new HashMap<>();
    }
    
    /**
     * put alone replaces any existing mapping, so afterwards userID maps to exactly this instance.
     */
    public void addDashboardInstance(String userID, PB_Dashboard_Registry_XMLIO dashboardInstance){
        if( _dashboardRegistryInstances.containsKey(userID)){
            _dashboardRegistryInstances.remove(userID);
        }
        _dashboardRegistryInstances.put(userID, dashboardInstance);
    }
    
    /**
     * Returns null for an unknown userID, and keys match exactly, unlike the case-insensitive user
     * check in PB_Dashboard_Registry_XMLIO.getInstance.
     */
    public PB_Dashboard_Registry_XMLIO getDashboardInstance(String userID){
        return _dashboardRegistryInstances.get(userID);
    }
    
    public void clearDashboardInstances(){
        _dashboardRegistryInstances.clear();
    }
    
    /**
     * Removing an absent userID changes nothing.
     */
    public void removeDashboardInstance(String userID){
        if( _dashboardRegistryInstances.containsKey(userID) ){
            _dashboardRegistryInstances.remove(userID);
        }
    }
    
    
}
