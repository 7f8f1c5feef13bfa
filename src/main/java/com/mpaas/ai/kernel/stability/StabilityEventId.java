/*
 * Metric ids that are passed to PerformanceHandler.sendMessage and copied into the eventId field
 * of each record.
 */
package com.mpaas.ai.kernel.stability;

public class StabilityEventId {
    /**
     * 总回答耗时
     */
    public static final String TOTAL_ANSWER_COST = "total_answer_cost";
    /**
     * 首字耗时
     */
    public static final String FIRST_AGENT_TOKEN_COST = "first_agent_token_cost";
    /**
     * 卡片渲染完成耗时
     */
    public static final String CARD_RENDER_COST = "card_render_cost";
    /**
     * 创建连接出错
     */
    public static final String CONNECTION_CREATE_ERROR = "connection_create_error";
    /**
     * These ids have no case in PerformanceHandler.responseJson, so their records carry an empty
     * cost and only the error reason and query details.
     */
    public static final String AGENT_CREATE_ERROR = "agent_create_error";
    public static final String CARD_CREATE_ERROR = "card_create_error";
    public static final String CONNECTION_ERROR = "connection_error";
    public static final String MA_CREATE_ERROR = "ma_create_error";
    public static final String TOKEN_SPEED = "token_speed";
}
