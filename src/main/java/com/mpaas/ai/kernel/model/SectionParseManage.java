/*
 * Turns the template type of each streamed chat reply into an action string and a section scene.
 * One process-wide instance keeps the last action and the last scene in fields, so results depend
 * on the order in which replies arrive. Start markers set a state, and the unmarked chunks that
 * follow are labelled from it. Feeding two streams through it interleaved would mix their states.
 */
package com.mpaas.ai.kernel.model;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatReplyContentVOPB;
import com.mpaas.ai.kernel.diagnosis.QueryDiagnosisManager;
import com.mpaas.ai.kernel.stability.PerformanceHandler;

public class SectionParseManage {
    public enum SECTION_SCENE {
        //页面显示进度loading
        SHOW_THINKING,
        //深度思考流式fix
        APPEND_THINKING,
        //拦截
        INTERCEPT,
        //对话部分
        CHUNK
    }

    private SectionParseManage() {
        //Do nothing.
    }

    private static class SingletonHolder {
        private static final SectionParseManage INSTANCE = new SectionParseManage();
    }

    /**
     * Holder idiom: the instance is created on the first call, and JVM class initialisation
     * ensures it is created once.
     */
    public static SectionParseManage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The last action returned. It starts empty, so an unknown template type before any marker
     * returns an empty action.
     */
    String action = "";
    public SECTION_SCENE section_scene;
    public SectionInfo getSectionInfo() {
        return null;
    }


    /**
     * templateType must not be null, because switching on a null String throws
     * NullPointerException.
     */
    public String getCmdAction(ChatReplyContentVOPB replyContent) {
        switch (replyContent.templateType) {
            case "HORSE_RIDE_THINKING_START":
                action = "SHOW_AGENT_START_LOADING";
                break;
            case "HORSE_RIDE_THINKING_END":
                action = "HIDE_AGENT_START_LOADING";
                break;
            case "COT_START":
                action = "SHOW_THINKING";
                break;
            case "HORSE_RIDE_THINKING":
                action = "APPEND_THINKING";
                break;
            case "HORSE_RIDE_PLAN":
                action = "APPEND_THINKING_PLAN";
                break;
            case "COT_END":
                action = "HIDE_THINKING";
                break;
            case "FORBIDDEN":
                action = "INTERCEPT_CHAT";
                break;
            case "TASK":
                action = "TASK_CHAT";
                break;
            case "CONTENT_START":
                QueryDiagnosisManager.getQueryDiagnosisBean()
                        .setCostTime(System.currentTimeMillis());
                // 聊天首字延时
                PerformanceHandler.getInstance().sendMessage("first_agent_token_cost");
                action = "ON_ANSWER_START";
                break;
            case "CONTENT_END":
                action = "ON_ANSWER_CLOSED";
                break;
            // Trace: CONTENT_START followed by two unknown types gives ON_ANSWER_START,
            // APPEND_ANSWER, APPEND_ANSWER. Once action is APPEND_ANSWER, neither branch matches
            // and it is returned unchanged. COT_START followed by unknown types likewise repeats
            // APPEND_DEEP_THINKING. After any other action, such as HIDE_THINKING, an unknown type
            // just repeats that action.
            default:
                // 未知模板类型时，按当前状态续接答案或深度思考
                if (action.equals("ON_ANSWER_START") || action.equals("TASK_CHAT")){
                    action = "APPEND_ANSWER";
                } else if (action.equals("SHOW_THINKING")){
                    action = "APPEND_DEEP_THINKING";
                }
                break;
        }
        return action;
    }

    /**
     * Only four template types change the scene. Any other type returns the scene from the last
     * matching reply, or null before the first one. The scene is kept apart from action, so this
     * method and getCmdAction can be called in either order.
     */
    public SECTION_SCENE getSectionScene(ChatReplyContentVOPB replyContent) {
        switch (replyContent.templateType){
            case "HORSE_RIDE_THINKING_START" :
                section_scene = SECTION_SCENE.SHOW_THINKING;
                break;
            case "CONTENT_START" :
                section_scene = SECTION_SCENE.CHUNK;
                break;
            case "FORBIDDEN" :
                section_scene = SECTION_SCENE.INTERCEPT;
                break;
            case "COT_START" :
                section_scene = SECTION_SCENE.APPEND_THINKING;
                break;
        }
        return section_scene;
    }
}
