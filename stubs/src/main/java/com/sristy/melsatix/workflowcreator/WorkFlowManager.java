// Stand-in for another module of the product family (see README.md, "Stand-ins").
package com.sristy.melsatix.workflowcreator;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the product family's workflow manager: the linked workflows keyed by ribbon id,
 * and the id of the active one.
 */
public class WorkFlowManager {

    private static WorkFlowManager _singleton;
    private final Map<String, WorkFlow> _workFlowMap = new HashMap<>();
    private String _currentActiveWorkFlow;

    public static WorkFlowManager getInstance() {
        if (_singleton == null) {
            _singleton = new WorkFlowManager();
        }
        return _singleton;
    }

    public Map<String, WorkFlow> getWorkFlowMap() {
        return _workFlowMap;
    }

    public void setCurrentActiveWorkFlow(String id) {
        _currentActiveWorkFlow = id;
    }
}
