/*
 * Collects agent settings through chained setters, each of which returns the builder itself.
 * create copies those settings into a new AgentImpl, attaches the shared connection controller,
 * runs the agent's init and registers it in GlobalAgentPool. Registration is how executors later
 * reach the agent through findTop. Getters expose the configured values. Setter calls made after
 * create do not reach the agent already built, because create copies field values at that moment.
 */
package com.mpaas.ai.agent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.connection.ConnectionManager;
import com.mpaas.ai.expression.widget.CardDataInjectHandler;
import com.mpaas.ai.expression.widget.base.LuiCardPlaceholder;
import com.mpaas.ai.perception.IInputController;

import java.util.HashMap;

public class AgentBuilder {

    protected String agentId;
    protected IChatController chatController;
    protected IInputController inputController;
    protected AgentCallback callback;
    protected String userId;
    protected Context context;
    protected CardDataInjectHandler cardDataInjectHandler;
    protected LuiCardPlaceholder luiCardPlaceholder;
    protected JSONObject startParams;

    protected HashMap extParams;

    protected String systemPrompt;

    protected JSONObject xnnLlmInfo;

    protected String sceneCode;

    /**
     * The context is kept here and handed to the agent unchanged by create.
     */
    public AgentBuilder(Context context) {
        this.context = context;
    }

    public AgentBuilder bindChatController(IChatController chatController) {
        this.chatController=chatController;
        return this;
    }

    public AgentBuilder bindInputController(IInputController inputController) {
        this.inputController=inputController;
        return this;
    }

    /**
     * 根据已配置的信息创建Agent，初始化后放入全局池并设为当前Agent
     *
     * @return 创建好的Agent
     */
    public Agent create()  {
        AgentImpl agent = new AgentImpl();
        agent.agentId = agentId;
        agent.chatController =chatController;
        agent.inputController =inputController;
        // The connection controller never comes from builder settings; every agent takes whatever
        // ConnectionManager returns at the moment create runs.
        agent.connectionController = ConnectionManager.getController();

        agent.callback = callback;
        agent.userId = userId;
        agent.context = context;
        agent.cardDataInjectHandler = cardDataInjectHandler;
        agent.luiCardPlaceholder = luiCardPlaceholder;
        agent.extParams=extParams;

        agent.systemPrompt=systemPrompt;
        agent.xnnLlmInfo=xnnLlmInfo;
        agent.sceneCode=sceneCode;

        // onInit runs before the agent is pooled, so it cannot be found through GlobalAgentPool
        // until initialization returns.
        agent.onInit();
        // A null or empty id is stored under the key "empty". GlobalAgentPool.find maps empty ids
        // the same way, so find(null) returns this agent. Two agents built without an id share
        // that key, and the second replaces the first in the pool.
        String key = TextUtils.isEmpty(agentId)? "empty" : agentId;
        // put also records this key as the top id, so executors calling findTop act on this agent
        // from now on.
        GlobalAgentPool.put(key, agent);
        return agent;
    }

    public  CardDataInjectHandler getCardDataInjectHandler() {
        return cardDataInjectHandler;
    }

    public IChatController getChatController() {
        return chatController;
    }

    public IInputController getInputController() {
        return inputController;
    }
    public  LuiCardPlaceholder getLuiCardPlaceholder() {
        return luiCardPlaceholder;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getSystemPrompt() {
        return systemPrompt;
    }

    public String getUserId() {
        return userId;
    }

    public JSONObject getXnnLlmInfo() {
        return xnnLlmInfo;
    }

    /**
     * Only records the id; nothing is looked up or loaded until create uses it.
     */
    public  AgentBuilder load(String agentId) {
        this.agentId = agentId;
        return this;
    }

    public  AgentBuilder setCallback(AgentCallback callback) {
        this.callback=callback;
        return this;
    }

    public  AgentBuilder setCardDataInjectHandler(CardDataInjectHandler cardDataInjectHandler) {
        this.cardDataInjectHandler=cardDataInjectHandler;
        return this;
    }

    public AgentBuilder setExtParams(HashMap extParams) {
        this.extParams=extParams;
        return this;
    }

    public  AgentBuilder setLuiCardPlaceholder(LuiCardPlaceholder luiCardPlaceholder) {
        this.luiCardPlaceholder=luiCardPlaceholder;
        return this;
    }

    public AgentBuilder setSceneCode(String sceneCode) {
        this.sceneCode=sceneCode;
        return this;
    }


    public AgentBuilder setStartParams(JSONObject startParams) {
        this.startParams=startParams;
        return this;
    }

    public  AgentBuilder setSystemPrompt(String systemPrompt) {
        this.systemPrompt=systemPrompt;
        return this;
    }

    public  AgentBuilder setUserId(String userId) {
        this.userId=userId;
        return this;
    }

    public AgentBuilder setXnnLlmInfo(JSONObject xnnLlmInfo) {
        this.xnnLlmInfo=xnnLlmInfo;
        return this;
    }
}
