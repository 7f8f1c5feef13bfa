/*
 * Declares what an agent offers. Its lifecycle runs through start, abort and destroy. It runs
 * queries given as plain text or as a prepared Query, with or without a QueryCallback, and can
 * delete an item by position. Chat and input controllers are bound to it.
 */
package com.mpaas.ai.agent;

import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.expression.widget.base.LuiCardPlaceholder;
import com.mpaas.ai.perception.IInputController;

public  interface Agent  {

    /**
     * 启动表演
     */
    void start();

    /**
     * 销毁表演，防止内存泄露
     */
    void destroy();

    IChatController getChatController();

    LuiCardPlaceholder getLuiCardPlaceholder();

    /**
     * 根据输入的 query查询
     *
     * @param query
     */
    void query(String query);

    /**
     * A prepared Query can carry a local id, session and user ids, a type and extra parameters
     * that a plain text query lacks.
     */
    void query(Query query);

    void query(String query, QueryCallback queryCallback);

    void query(Query query, QueryCallback queryCallback);

    String getQueryDiagnosis();

    void delete(int position, IChatController chatController);

    /**
     * 结束本次交互
     */
    void abort();

    /**
     * 绑定chat状态的回调
     * @param chatController 表演的回调
     */
    void bindChatController(IChatController chatController);

    void bindInputController(IInputController inputController);
}
