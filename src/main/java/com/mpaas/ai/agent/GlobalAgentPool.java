/*
 * Keeps agents in a static map from id to soft references and remembers the id of the last one
 * put, which is what findTop returns. Because entries are soft references, a pooled agent can read
 * back as null once the garbage collector clears it under memory pressure. AgentBuilder.create
 * fills the pool, and executors read it through findTop.
 */
package com.mpaas.ai.agent;

import android.text.TextUtils;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class GlobalAgentPool {

    private static HashMap<String, SoftReference<Agent>>  pool = new HashMap<>();
    public static String topAgentId = "";

    public static HashMap<String, SoftReference<Agent>> findAll(){
        return pool;
    }

    /**
     * 返回最近一次放入池中的Agent
     */
    public static Agent findTop() {
        // Returns null if the top id has no entry, for example after remove of that id, because
        // remove leaves topAgentId unchanged.
        if (pool.get(topAgentId) != null)
            return pool.get(topAgentId).get();
        return null;
    }


    public static void remove(String agentId){
        SoftReference<Agent> removeAgentS = pool.remove(agentId);
        if (removeAgentS != null)
            removeAgentS.clear();
    }

    /**
     * @param agentId
     * @param agent
     */
    public static void put(String agentId, Agent agent) {
        /**
         * 处理重复put 的问题。 如果已有id相同的Agent，先移除再替换。
         */
        SoftReference findAgentS = pool.get(agentId);
        // Clearing the old reference first drops the pool's hold on the previous agent before the
        // new one takes its key.
        if (findAgentS != null) {
            remove(agentId);
        }

        SoftReference<Agent> softReference = new SoftReference<>(agent);
        topAgentId = agentId;
        pool.put(agentId, softReference);
    }

    public static Agent find(String agentId) {
        Agent agent = null;

        // Maps empty ids to "empty" as AgentBuilder.create does, whereas put and remove use the
        // key exactly as given.
        String key = TextUtils.isEmpty(agentId) ? "empty" : agentId;
        if (pool.get(key) != null)
            agent = pool.get(key).get();
        return agent;
    }
}
