// Stand-in for the card render engine (not served, not rebuilt): a rendered card page whose nodes can be queried by name or reference.
package com.dalvebex.cube.cubecore.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CKFalconInstance {
    private final String instanceId;
    private final Map<String, ArrayList<CKNode>> nodesByName = new HashMap<>();
    private final Map<String, CKNode> nodesByRef = new HashMap<>();

    public CKFalconInstance(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void addNode(String name, String ref, CKNode node) {
        ArrayList<CKNode> list = nodesByName.get(name);
        if (list == null) {
            list = new ArrayList<>();
            nodesByName.put(name, list);
        }
        list.add(node);
        if (ref != null) {
            nodesByRef.put(ref, node);
        }
    }

    public void queryNodesByNames(List<String> names, CKNodeQueryResultListener listener) {
        HashMap<String, ArrayList<CKNode>> result = new HashMap<>();
        for (String n : names) {
            if (nodesByName.containsKey(n)) {
                result.put(n, nodesByName.get(n));
            }
        }
        listener.onQueryResult(result);
    }

    public void queryNodeBatch(List<String> refs, CKNodeQueryListener listener) {
        HashMap<String, CKNode> result = new HashMap<>();
        for (String r : refs) {
            if (nodesByRef.containsKey(r)) {
                result.put(r, nodesByRef.get(r));
            }
        }
        listener.onQueryFinish(result);
    }

    public interface CKNodeQueryResultListener {
        void onQueryResult(HashMap<String, ArrayList<CKNode>> nameOfNodeMap);
    }

    public interface CKNodeQueryListener {
        void onQueryFinish(HashMap<String, CKNode> resultMap);
    }

    public static class CKFalconEvent {
        private final String name;
        private final Map<String, Object> params;

        public CKFalconEvent(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
