/*
 * Runs one agent chat session. `query()` checks the text and rejects a request that clashes with
 * an open stream. It then starts a fresh diagnosis record, sets the chat state to `THINKING` and
 * sends the request through the connection controller, passing the observer built in `onInit`.
 * That observer turns each streamed `ChatResultPB` item into a `SectionInfo` chosen by template
 * type, keeps it in `agentSectionList`, and sends it as a `UICommand` to both the chat controller
 * and the per-query callback. A built-in default stands in for either one when it is null. The
 * observer and `query()` share `isClose`, `sessionId`, `queryDiagnosisBean` and the card-trim
 * flags, so `onInit` must run before any query and `query()` must run before stream events arrive.
 * `start` and `destroy` load and release an optional on-device model by reflection.
 */
package com.mpaas.ai.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.ai.agent.chat.DefaultChatController;
import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.agent.chat.UICommand;
import com.mpaas.ai.connection.IConnectionController;
import com.mpaas.ai.connection.StreamResponseObserver;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatReplyContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SingleSyncMsgPB;
import com.mpaas.ai.expression.widget.CardDataInjectHandler;
import com.mpaas.ai.expression.widget.base.LuiCardPlaceholder;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.common.ResourceUtils;
import com.mpaas.ai.kernel.common.Utils;
import com.mpaas.ai.kernel.diagnosis.QueryDiagnosisManager;
import com.mpaas.ai.kernel.diagnosis.QueryDiagnosisUtils;
import com.mpaas.ai.kernel.diagnosis.bean.QueryDiagnosisBean;
import com.mpaas.ai.kernel.exception.MAException;
import com.mpaas.ai.kernel.exception.MAExceptionFactory;
import com.mpaas.ai.kernel.model.CubeSectionInfo;
import com.mpaas.ai.kernel.model.DeepThinkingSectionInfo;
import com.mpaas.ai.kernel.model.ErrorSectionInfo;
import com.mpaas.ai.kernel.model.InterceptSectionInfo;
import com.mpaas.ai.kernel.model.QuerySectionInfo;
import com.mpaas.ai.kernel.model.SectionInfo;
import com.mpaas.ai.kernel.model.SectionInfoFactory;
import com.mpaas.ai.kernel.model.SectionParseManage;
import com.mpaas.ai.kernel.model.SugSectionInfo;
import com.mpaas.ai.kernel.model.TaskSectionInfo;
import com.mpaas.ai.kernel.model.TextSectionInfo;
import com.mpaas.ai.kernel.model.ThinkingPlanSectionInfo;
import com.mpaas.ai.kernel.model.ThinkingSectionInfo;
import com.mpaas.ai.kernel.model.ViewType;
import com.mpaas.ai.kernel.model.WithDrawalSectionInfo;
import com.mpaas.ai.kernel.stability.PerformanceHandler;
import com.mpaas.ai.perception.IInputController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Holds one agent's configuration and per-query state; all stream handling happens in the
 * anonymous observer created in onInit.
 */
public class AgentImpl implements Agent {

    protected static final String TAG = "MA_Agent";
    /**
     * Used as the user id for queries built from plain text in query(String) and query(String,
     * QueryCallback).
     */
    protected String userId;
    /**
     * Sent with every request and copied into the diagnosis record when the stream opens with a
     * header map.
     */
    protected String agentId;
    protected String sceneCode;


    /**
     * Receives lifecycle events: onCreate from onInit, onStart after start, onAbort, and onError
     * for an empty query, a stream that ends without content, or a connection error; every use is
     * null-checked.
     */
    protected AgentCallback callback;

    protected IInputController inputController;


    /**
     * May be null; every read in this class goes through getChatControllerSafely so a missing
     * controller falls back to defaultChatController.
     */
    protected IChatController chatController;

    protected LuiCardPlaceholder luiCardPlaceholder;

    /**
     * When null, onInit builds no stream observer and query sends nothing, so the agent only
     * reports lifecycle callbacks.
     */
    protected IConnectionController connectionController;


    /**
     * The last accepted query; it is attached to every UICommand built from the stream, including
     * error and withdraw commands.
     */
    protected Query query;

    /**
     * Callback of the query currently being answered; replaced on each accepted query and read
     * through getQueryCallbackSafely.
     */
    protected QueryCallback queryCallback;

    /**
     * Handed to the connection controller once, in onInit; changes made after onInit are not
     * forwarded by this class.
     */
    protected HashMap extParams;



    /**
     * When non-null, start writes systemPrompt into it and asks the on-device model loader to get
     * ready, and destroy releases that model.
     */
    protected JSONObject xnnLlmInfo;
    protected String systemPrompt;

    protected Context context;


    protected StreamResponseObserver streamResponseObserver;

    /**
     * Scene of the most recent chat item. Each item in onNext overwrites it, so onClosed judges
     * the whole answer by the scene of its last item.
     */
    protected SectionParseManage.SECTION_SCENE sectionScene = SectionParseManage.getInstance().section_scene;
    /**
     * True while no stream is open. It starts true, onOpen sets it false, and onClosed or onError
     * set it true again; query sends only when it is true.
     */
    protected boolean isClose = true;

    /**
     * Empty until the first reply carries a session id. It is then sent with every later query so
     * follow-ups stay in the same server session; destroy clears it.
     */
    protected String sessionId = "";
    protected String queryId = "";
    /**
     * Created anew for each accepted query and filled in by the observer callbacks; it is null
     * until the first accepted query.
     */
    protected QueryDiagnosisBean queryDiagnosisBean;

    /**
     * Sections received by this agent in arrival order. Withdraw and forbidden messages remove
     * every entry whose chatId matches.
     */
    protected List<SectionInfo> agentSectionList = new ArrayList<>();
    protected CardDataInjectHandler cardDataInjectHandler;
    /**
     * Set by a CARD item and consumed by the next TEXT item that has template data, which then
     * loses its leading whitespace or is skipped.
     */
    protected boolean cubeIsTrim = false;
    /**
     * Suppresses streaming of the current chat item only; it is reset after every item in the
     * loop.
     */
    protected boolean skipSection = false;

    /**
     * Fallbacks used when no chat controller or query callback is bound, so stream handling never
     * has to null-check them.
     */
    protected final IChatController defaultChatController = new DefaultChatController();
    protected final QueryCallback defaultQueryCallback = new DefaultQueryCallback();

    /**
     * Package-private, so instances can be created only from code in com.mpaas.ai.agent.
     */
    AgentImpl() {
    }

    @Override
    public void abort() {

        if (connectionController != null) {
            connectionController.abort();
            if (callback != null) {
                callback.onAbort();
            }
        }
    }

    /**
     * 绑定对话控制器
     *
     * @param chatController 对话控制器
     */
    @Override
    public void bindChatController(IChatController chatController) {
        this.chatController = chatController;
    }

    @Override
    public void bindInputController(IInputController inputController) {
        this.inputController = inputController;
    }

    @Override
    public void destroy() {

        if (connectionController != null) {
            this.sessionId = "";
            connectionController.abort();
        }


        if (xnnLlmInfo != null) {
            try {
                Class<?> cls = Class.forName("com.mpaas.xnnllm.ModelLoader");
                Method m = cls.getMethod("release");
                // A null receiver is passed because release is invoked as a static method.
                m.invoke(null);
                Log.d(TAG, ResourceUtils.getInstance().getResourceString(context,"LOG_LLM_DESTROY"));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    public CardDataInjectHandler getCardDataInjectHandler() {
        return cardDataInjectHandler;
    }

    @Override
    public IChatController getChatController() {
        return chatController;
    }

    /**
     * Returns the given controller, or defaultChatController when it is null, so callers can call
     * methods on the result without checking.
     */
    protected IChatController getChatControllerSafely(IChatController chatController) {

        if (chatController == null) {
            return defaultChatController;
        }

        return chatController;
    }

    protected Executor getExecutor() {
        // Asks the framework's micro application context for the TaskScheduleService and takes its
        // URGENT executor, which start uses to run model preparation off the caller's thread.
        return ((TaskScheduleService) (LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))).acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    @Override
    public LuiCardPlaceholder getLuiCardPlaceholder() {
        return luiCardPlaceholder;
    }

    public Query getQuery() {
        return query;
    }

    /**
     * Same null fallback as getChatControllerSafely, returning defaultQueryCallback when no
     * callback was given.
     */
    protected QueryCallback getQueryCallbackSafely(QueryCallback queryCallback) {

        if (queryCallback == null) {
            return defaultQueryCallback;
        }

        return queryCallback;
    }

    /**
     * 获取生成卡片的问数问题的问诊信息json
     */
    @Override
    public String getQueryDiagnosis() {
        // Delegates to the shared QueryDiagnosisUtils instance, which query clears at the start of
        // each accepted request.
        return QueryDiagnosisUtils.getInstance().getDiagnosis(context);
    }

    void onInit() {

        if (connectionController != null) {

            this.streamResponseObserver = new StreamResponseObserver() {

                @Override
                public void onClosed() {

                    MALogger.i(TAG, "onClosed");

                    queryDiagnosisBean.setEndTime(System.currentTimeMillis());
                    queryDiagnosisBean.setCompleted(true);
                    QueryDiagnosisManager.setQueryDiagnosisBean(queryDiagnosisBean);
                    PerformanceHandler.getInstance().sendMessage("total_answer_cost");

                    getChatControllerSafely(chatController).onAnswerClosed();

                    getQueryCallbackSafely(queryCallback).onAnswerClosed();

                    // A stream whose last item was neither CHUNK nor INTERCEPT counts as having no
                    // content. For example, an answer that ended on an APPEND_THINKING item raises
                    // NO_CHUNK_EXCEPTION and forces the chat state to FINISH. For CHUNK or
                    // INTERCEPT the chat state is left as it is.
                    if (sectionScene != SectionParseManage.SECTION_SCENE.CHUNK && sectionScene != SectionParseManage.SECTION_SCENE.INTERCEPT) {
                        if (callback != null) callback.onError(MAExceptionFactory.createException(MAException.NO_CHUNK_EXCEPTION));
                        MALogger.i(TAG, ResourceUtils.getInstance().getResourceString(context, "QUERY_NOT_FOUND_CONTENT"));

                        getChatControllerSafely(chatController).setChatState(IChatController.ChatState.FINISH, null);
                    }
                    isClose = true;
                }

                @Override
                public void onError(MAException e) {

                    MALogger.i(TAG, "onErrors:" + e.toString());

                    if (callback != null) {
                        callback.onError(e);
                    }

                    ErrorSectionInfo errorSectionInfo = (ErrorSectionInfo) SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.ERROR_INT));
                    errorSectionInfo.setViewType(ViewType.ERROR);
                    errorSectionInfo.setAction("ACTION_ERROR");
                    errorSectionInfo.setMessage(e.getMessage());
                    errorSectionInfo.setCode(e.getCode());
                    errorSectionInfo.setContent(e.getContent());
                    UICommand command = new UICommand("ACTION_ERROR", query, AgentImpl.this, errorSectionInfo);
                    getChatControllerSafely(chatController).streaming(command);
                    getQueryCallbackSafely(queryCallback).streaming(command);

                    getChatControllerSafely(chatController).onAnswerClosed();
                    getQueryCallbackSafely(queryCallback).onAnswerClosed();
                    isClose = true;


                    // Only a THINKING state is moved to FINISH; any other state the controller
                    // already holds is kept.
                    if (getChatControllerSafely(chatController).getChatState() == IChatController.ChatState.THINKING) {
                        getChatControllerSafely(chatController).setChatState(IChatController.ChatState.FINISH, null);
                    }


                    queryDiagnosisBean.setCompleted(false);
                    queryDiagnosisBean.setErrorMsg(e.getMessage());
                    // The server code is turned into a string by concatenation, so the diagnosis
                    // stores its text form.
                    queryDiagnosisBean.setErrorCode(e.getServerCode() + "");
                    PerformanceHandler.getInstance().sendMessage("connection_error");
                }

                @Override
                public void onNext(Object o) {

                    MALogger.i(TAG, o.toString());

                    // Failures while parsing a withdraw message are caught and logged, so a bad
                    // sync payload does not stop the stream.
                    if (o instanceof SingleSyncMsgPB) {

                        try {

                            SingleSyncMsgPB singleSyncMsgPB = (SingleSyncMsgPB) o;
                            if (singleSyncMsgPB.messageContent.syncType.equals("WITHDRAW_CHAT")) {

                                WithDrawalSectionInfo withDrawalSectionInfo = (WithDrawalSectionInfo) SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.WITHDRAWAL_INT));
                                // The info field is parsed as JSON; the first element of its
                                // chatId array names the answer to withdraw, and its answer field
                                // becomes the replacement text.
                                JSONObject infoJson = JSON.parseObject(singleSyncMsgPB.messageContent.info);
                                JSONArray chatIdList = infoJson.getJSONArray("chatId");
                                withDrawalSectionInfo.setViewType(ViewType.WITHDRAWAL);
                                withDrawalSectionInfo.setAction("WITHDRAW_CHAT");
                                // Without a chatId array the chat id is empty, and removeList then
                                // drops only sections whose chatId equals the empty string.
                                withDrawalSectionInfo.setChatId(chatIdList == null ? "" : chatIdList.getString(0));
                                if (!TextUtils.isEmpty(singleSyncMsgPB.messageContent.info)) {
                                    withDrawalSectionInfo.setContent(JSON.parseObject(singleSyncMsgPB.messageContent.info).getString("answer"));
                                }

                                // The state is set to FINISH before the command goes out; the
                                // query callback receives the withdraw command before the chat
                                // controller does.
                                getChatControllerSafely(chatController).setChatState(IChatController.ChatState.FINISH, null);
                                UICommand command = new UICommand("WITHDRAW_CHAT", query, AgentImpl.this, withDrawalSectionInfo);
                                getQueryCallbackSafely(queryCallback).streaming(command);
                                getChatControllerSafely(chatController).streaming(command);

                                // Drops every stored section of the withdrawn answer; sections
                                // match when their chatId equals the withdrawn id.
                                removeList(withDrawalSectionInfo.getChatId());

                            } else {
                                Log.i(TAG, "onNext");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "e:" + e.toString());
                        }
                    }
                    // Runs for every message, including sync messages, but only a ChatResultPB
                    // gets past the null check below.
                    ChatResultPB sseGWStreamChatReplyVO = null;
                    if (o instanceof ChatResultPB) {
                        sseGWStreamChatReplyVO = (ChatResultPB) o;
                    }

                    if (sseGWStreamChatReplyVO != null) {

                        // Session and query ids are updated only when they change, and each new
                        // value is mirrored into the diagnosis record. The stored sessionId is
                        // then sent with the next query.
                        if (!TextUtils.equals(sessionId, sseGWStreamChatReplyVO.sessionId)) {
                            sessionId = sseGWStreamChatReplyVO.sessionId;

                            queryDiagnosisBean.setSessionId(sessionId);
                        }
                        if (!TextUtils.equals(queryId, sseGWStreamChatReplyVO.queryId)) {
                            queryId = sseGWStreamChatReplyVO.queryId;

                            queryDiagnosisBean.setQueryId(queryId);
                        }
                        List<ChatReplyContentVOPB> list = sseGWStreamChatReplyVO.chatList;
                        if (list != null && list.size() > 0) {

                            for (ChatReplyContentVOPB chatReplyContentVO : sseGWStreamChatReplyVO.chatList) {


                                // Action and scene are derived per item by the shared
                                // SectionParseManage. The scene is written to the field so that
                                // onClosed later sees the last item's scene.
                                String action = SectionParseManage.getInstance().getCmdAction(chatReplyContentVO);
                                sectionScene = SectionParseManage.getInstance().getSectionScene(chatReplyContentVO);

                                SectionInfo sectionInfo = null;

                                // Template type picks the section kind. A TEXT item becomes
                                // DEEP_THINKING in the APPEND_THINKING scene and TEXT_RESP
                                // otherwise; its chatId is the reply's queryId, so all sections of
                                // one answer share it.
                                if (chatReplyContentVO.templateType.equals("TEXT")) {
                                    if (sectionScene == SectionParseManage.SECTION_SCENE.APPEND_THINKING) {
                                        sectionInfo = SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.DEEP_THINKING_INT));
                                        sectionInfo.setViewType(ViewType.DEEP_THINKING);
                                    } else {
                                        sectionInfo = SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.TEXT_RESP_INT));
                                        sectionInfo.setViewType(ViewType.TEXT_RESP);
                                    }
                                    sectionInfo.setAction(action);
                                    sectionInfo.setChatId(sseGWStreamChatReplyVO.queryId);
                                    sectionInfo.setSessionId(sseGWStreamChatReplyVO.sessionId);
                                    sectionInfo.setHasStream(sseGWStreamChatReplyVO.hasStream);
                                    sectionInfo.setSceneType(sectionScene);
                                    MapStringString mapStringString = chatReplyContentVO.templateData;
                                    if (mapStringString != null) {

                                        String content = "";
                                        // Joins the template values in entry order and skips null
                                        // or empty ones. For example, the entries "Hel", null and
                                        // "lo" give "Hello".
                                        for (EntryStringString entryStringString : mapStringString.entries) {
                                            if (!TextUtils.isEmpty(entryStringString.value)) {
                                                content += entryStringString.value;
                                            }
                                        }


                                        // 卡片之后的首段文本：去掉前导空白，全为空白则跳过该段
                                        if (cubeIsTrim == true) {
                                            // A whitespace-only text right after a card sets
                                            // skipSection, so it is not streamed, but addList
                                            // below still stores it.
                                            if (content.trim().length() <= 0) {
                                                skipSection = true;
                                            } else {

                                                // Only leading whitespace is removed. For example,
                                                // "\n  Total: 5\n" becomes "Total: 5\n".
                                                content = content.replaceFirst("^\\s+", "");
                                            }
                                            // Cleared whether or not the text was skipped, so only
                                            // the first text item after a card is affected.
                                            cubeIsTrim = false;
                                        }

                                        if (sectionScene == SectionParseManage.SECTION_SCENE.APPEND_THINKING) {
                                            ((DeepThinkingSectionInfo) sectionInfo).setContent(content);
                                        } else {
                                            ((TextSectionInfo) sectionInfo).setContent(content);
                                        }

                                        addList(sectionInfo);
                                    } else {
                                        // Without template data the section is dropped and not
                                        // stored. The UICommand built after the branches then
                                        // carries a null section.
                                        sectionInfo = null;
                                    }

                                } else if (chatReplyContentVO.templateType.equals("CARD")) {

                                    // Marks the next text item to be trimmed. The card itself is
                                    // stored and also flags the diagnosis record as having a card.
                                    cubeIsTrim = true;

                                    sectionInfo = SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.CUBE_RESP_INT));
                                    sectionInfo.setViewType(ViewType.CUBE_RESP);
                                    sectionInfo.setAction(action);
                                    sectionInfo.setChatId(sseGWStreamChatReplyVO.queryId);
                                    sectionInfo.setSessionId(sseGWStreamChatReplyVO.sessionId);
                                    sectionInfo.setSceneType(sectionScene);
                                    CubeSectionInfo cubeSectionInfo = (CubeSectionInfo) sectionInfo;
                                    cubeSectionInfo.setCardId(chatReplyContentVO.templateId);
                                    cubeSectionInfo.setCardVer(chatReplyContentVO.templateVersion);
                                    if (chatReplyContentVO.templateData != null && !chatReplyContentVO.templateData.entries.isEmpty()) {
                                        // Only the first entry's value is used. It goes through
                                        // Utils.getInjectSystemInfo with this agent and is
                                        // re-serialized to JSON; any further entries are ignored.
                                        cubeSectionInfo.setCardData(JSON.toJSONString(Utils.getInjectSystemInfo(context, AgentImpl.this, chatReplyContentVO.templateData.entries.get(0).value)));
                                    }
                                    queryDiagnosisBean.setHasCard(true);
                                    addList(sectionInfo);

                                } else if (chatReplyContentVO.templateType.equals("HORSE_RIDE_THINKING")) {

                                    // HORSE_RIDE_THINKING becomes a LOADING section. Unlike TEXT,
                                    // it sets no session id or scene, and its values are
                                    // concatenated without the emptiness filter.
                                    sectionInfo = SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.LOADING_INT));
                                    sectionInfo.setViewType(ViewType.LOADING);
                                    sectionInfo.setAction(action);
                                    sectionInfo.setChatId(sseGWStreamChatReplyVO.queryId);
                                    MapStringString mapStringString = chatReplyContentVO.templateData;
                                    if (mapStringString != null) {

                                        String content = "";
                                        for (EntryStringString entryStringString : mapStringString.entries) {
                                            content += entryStringString.value;
                                        }
                                        ((ThinkingSectionInfo) sectionInfo).setContent(content);
                                    }
                                    addList(sectionInfo);

                                } else if (chatReplyContentVO.templateType.equals("HORSE_RIDE_PLAN")) {

                                    // HORSE_RIDE_PLAN is built the same way as the thinking
                                    // section, as a THINKING_PLAN section with chatId and action
                                    // only.
                                    sectionInfo = SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.THINKING_PLAN_INT));
                                    sectionInfo.setViewType(ViewType.THINKING_PLAN);
                                    sectionInfo.setAction(action);
                                    sectionInfo.setChatId(sseGWStreamChatReplyVO.queryId);
                                    MapStringString mapStringString = chatReplyContentVO.templateData;
                                    if (mapStringString != null) {

                                        String content = "";
                                        for (EntryStringString entryStringString : mapStringString.entries) {
                                            content += entryStringString.value;
                                        }
                                        ((ThinkingPlanSectionInfo) sectionInfo).setContent(content);
                                    }
                                    addList(sectionInfo);
                                } else if (chatReplyContentVO.templateType.equals("FORBIDDEN")) {

                                    // A FORBIDDEN item becomes an INTERCEPT section. It is
                                    // streamed but never stored, and it removes every stored
                                    // section of the same answer, matched by queryId.
                                    sectionInfo = SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.INTERCEPT_INT));
                                    sectionInfo.setViewType(ViewType.INTERCEPT);
                                    sectionInfo.setAction(action);
                                    sectionInfo.setChatId(sseGWStreamChatReplyVO.queryId);
                                    sectionInfo.setSessionId(sseGWStreamChatReplyVO.sessionId);
                                    sectionInfo.setSceneType(sectionScene);
                                    MapStringString mapStringString = chatReplyContentVO.templateData;
                                    if (mapStringString != null) {

                                        String content = "";
                                        for (EntryStringString entryStringString : mapStringString.entries) {
                                            if (!TextUtils.isEmpty(entryStringString.value)) {
                                                content += entryStringString.value;
                                            }
                                        }
                                        ((InterceptSectionInfo) sectionInfo).setContent(content);
                                    }

                                    // An intercept with no text ends the chat at once by setting
                                    // FINISH; one with text leaves the state for later events.
                                    if (TextUtils.isEmpty(((InterceptSectionInfo) sectionInfo).getContent())) {

                                        getChatControllerSafely(chatController).setChatState(IChatController.ChatState.FINISH, null);
                                    }

                                    removeList(sectionInfo.getChatId());
                                } else if (chatReplyContentVO.templateType.equals("TASK")) {

                                    // A TASK item is streamed but not added to agentSectionList.
                                    // Without template data it becomes null, like TEXT.
                                    sectionInfo = SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.TASK_INT));
                                    sectionInfo.setViewType(ViewType.TASK);
                                    sectionInfo.setAction(action);
                                    sectionInfo.setChatId(sseGWStreamChatReplyVO.queryId);
                                    sectionInfo.setSessionId(sseGWStreamChatReplyVO.sessionId);
                                    sectionInfo.setSceneType(sectionScene);
                                    MapStringString mapStringString = chatReplyContentVO.templateData;
                                    if (mapStringString != null) {

                                        String content = "";
                                        for (EntryStringString entryStringString : mapStringString.entries) {
                                            if (!TextUtils.isEmpty(entryStringString.value)) {
                                                content += entryStringString.value;
                                            }
                                        }
                                        ((TaskSectionInfo) sectionInfo).setContent(content);
                                    } else {
                                        sectionInfo = null;
                                    }

                                } else {

                                    // Any other template type yields a generic section that
                                    // carries only the action, so receivers can still react to the
                                    // command.
                                    sectionInfo = SectionInfoFactory.create();
                                    sectionInfo.setAction(action);
                                }

                                // Every item produces exactly one command unless skipSection was
                                // set for this item. The flag is then reset so the next item
                                // streams normally.
                                if (!skipSection) {
                                    UICommand command = new UICommand(action, query, AgentImpl.this, sectionInfo);
                                    getChatControllerSafely(chatController).streaming(command);
                                    getQueryCallbackSafely(queryCallback).streaming(command);
                                }
                                skipSection = false;
                            }

                            // Suggestions are read only inside the non-empty chatList branch. Each
                            // one becomes a SUG section with action APPEND_SUGGEST; it is streamed
                            // first and then stored directly in agentSectionList.
                            List<ChatReplyContentVOPB> sugList = sseGWStreamChatReplyVO.sugList;
                            if (sugList != null && sugList.size() > 0) {

                                for (ChatReplyContentVOPB chatReplyContentVO : sseGWStreamChatReplyVO.sugList) {

                                    SectionInfo sectionInfo = SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.SUG_INT));
                                    sectionInfo.setViewType(ViewType.SUG);
                                    sectionInfo.setAction("APPEND_SUGGEST");
                                    sectionInfo.setChatId(sseGWStreamChatReplyVO.queryId);
                                    sectionInfo.setSessionId(sseGWStreamChatReplyVO.sessionId);
                                    sectionInfo.setHasStream(sseGWStreamChatReplyVO.hasStream);

                                    MapStringString mapStringString = chatReplyContentVO.templateData;
                                    if (mapStringString != null) {

                                        String content = "";
                                        for (EntryStringString entryStringString : mapStringString.entries) {
                                            content += entryStringString.value;
                                        }
                                        ((SugSectionInfo) sectionInfo).setContent(content);
                                    }

                                    UICommand command = new UICommand("APPEND_SUGGEST", query, AgentImpl.this, sectionInfo);
                                    getChatControllerSafely(chatController).streaming(command);
                                    getQueryCallbackSafely(queryCallback).streaming(command);

                                    agentSectionList.add(sectionInfo);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onOpen(Object headers) {

                    try {

                        if (headers != null && headers instanceof Map) {

                            String traceId = (String) ((Map) headers).get("mgw-traceid");
                            MALogger.i(TAG, "traceId:" + traceId);
                            queryDiagnosisBean.setTraceId(traceId);
                            queryDiagnosisBean.setAgentId(agentId);
                        }
                    } catch (Exception e) {
                        MALogger.e(TAG, "onOpen headers", e);
                    }

                    // The start time, the answer-start notifications and isClose=false happen even
                    // when headers are missing or unreadable.
                    queryDiagnosisBean.setStartTime(System.currentTimeMillis());
                    MALogger.i(TAG, "onOpen");

                    getChatControllerSafely(chatController).onAnswerStart(AgentImpl.this);
                    getQueryCallbackSafely(queryCallback).onAnswerStart(AgentImpl.this);
                    isClose = false;
                }
            };

            connectionController.setGlobalResponseObserver(streamResponseObserver);
            connectionController.setExtParams(extParams);
        }
        if (callback != null) {
            callback.onCreate(this);
        }
    }

    @Override
    public void query(String text) {
        query(Query.obtain(text).setUserId(userId));
    }

    @Override
    public void start() {
        getExecutor().execute(new Runnable() {

            @Override
            public void run() {

                if (xnnLlmInfo != null) {


                    if (TextUtils.isEmpty(systemPrompt)) {
                        systemPrompt = "";
                    }
                    xnnLlmInfo.put("systemPrompt", systemPrompt);

                    try {
                        Class<?> cls = Class.forName("com.mpaas.xnnllm.ModelLoader");
                        Method m = cls.getMethod("ensureModelReady", Context.class, JSONObject.class);
                        Object result = m.invoke(null, context, xnnLlmInfo);
                        if (result instanceof Boolean && (Boolean) result == true) {
                            Log.d(TAG, ResourceUtils.getInstance().getResourceString(context, "LOG_LLM_READY"));
                        } else {
                            Log.d(TAG, ResourceUtils.getInstance().getResourceString(context, "LOG_LLM_FAILED"));
                        }

                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }

                }

                // onStart fires on the executor thread after model preparation, whether or not the
                // model became ready.
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    @Override
    public void query(String text, QueryCallback queryCallback) {
        query(Query.obtain(text).setUserId(userId), queryCallback);
    }

    @Override
    public void query(Query query) {
        // Uses a new DefaultQueryCallback per call rather than the shared defaultQueryCallback
        // field.
        query(query, new DefaultQueryCallback());
    }

    @Override
    public void query(final Query query, final QueryCallback queryCallback) {
        if (TextUtils.isEmpty(query.getQuery())) {
            if (callback != null) {
                callback.onError(MAExceptionFactory.createException(MAException.NO_QUERY_EXCEPTION));
            }
            return;
        }


        // A query that conflicts with a running stream is rejected before the resets below, so
        // the running stream keeps its query, callback and queryDiagnosisBean.
        IChatController.ChatState chatState = getChatControllerSafely(chatController).getChatState();
        if (connectionController != null && !((chatState == IChatController.ChatState.FINISH || chatState == IChatController.ChatState.IDLE) && isClose)) {
            Log.i(TAG, "ChatState:" + chatState + "--isClose:" + isClose);
            getChatControllerSafely(chatController).onQueryConflicting(query);
            return;
        }
        // The old diagnosis is cleared and a new record is published before sending, so observer
        // callbacks for this request write into the fresh record.
        QueryDiagnosisUtils.getInstance().clear(context);


        queryDiagnosisBean = new QueryDiagnosisBean();
        queryDiagnosisBean.clearCard();
        QueryDiagnosisManager.setQueryDiagnosisBean(queryDiagnosisBean);

        this.query = query;
        this.queryCallback = queryCallback;
        // Without a connection controller, the query and diagnosis record are still replaced, but
        // nothing is sent and only an error log is written.
        if (connectionController != null) {

            queryDiagnosisBean.setQuery(query.getQuery());
            queryDiagnosisBean.setUserId(this.query.getUserId());
            // The first query of a session carries an empty session id; later ones reuse the id
            // taken from the last reply.
            this.query.setSessionId(sessionId);
            MALogger.d(TAG, "agent.query: " + this.query);

            // A new request goes out only when the chat state is FINISH (or IDLE, before any
            // query) and the previous stream has closed. isClose starts true, becomes false in onOpen, and becomes true again in
            // onClosed or onError. Any other combination is handed to onQueryConflicting and
            // nothing is sent.
            if ((chatState == IChatController.ChatState.FINISH || chatState == IChatController.ChatState.IDLE) && isClose) {
                // THINKING is set before sending because isClose stays true until onOpen. Between
                // sending and opening, the state alone makes a second query conflict.
                getChatControllerSafely(chatController).setChatState(IChatController.ChatState.THINKING, null);
                connectionController.query(query, agentId, sceneCode, streamResponseObserver);

                // The user's own text is streamed as a right-aligned TEXT_QUERY section with
                // action APPEND_QUERY after the request is dispatched; it is not added to
                // agentSectionList.
                QuerySectionInfo querySectionInfo = (QuerySectionInfo) SectionInfoFactory.createFromJson(Utils.getSectionViewTypeStr(ViewType.TEXT_QUERY_INT));
                querySectionInfo.setViewType(ViewType.TEXT_QUERY);
                querySectionInfo.setContent(query.getQuery());
                querySectionInfo.setRight(true);
                UICommand command = new UICommand("APPEND_QUERY", query, AgentImpl.this, querySectionInfo);
                getChatControllerSafely(chatController).streaming(command);
                getQueryCallbackSafely(queryCallback).streaming(command);

            } else {

                Log.i(TAG, "ChatState:" + getChatControllerSafely(chatController).getChatState() + "--isClose:" + isClose);
                getChatControllerSafely(chatController).onQueryConflicting(query);
            }
        } else {
            MALogger.e(TAG, "query error, connectionController or query is null");
        }
    }

    @Override
    public void delete(int position, IChatController controller) {

    }

    private void addList(SectionInfo sectionInfo) {

        if (sectionInfo != null) {
            agentSectionList.add(sectionInfo);
        }
    }

    private void removeList(String chatId) {

        List<SectionInfo> removeList = new ArrayList<>();
        for (SectionInfo sectionInfo : agentSectionList) {
            if (TextUtils.equals(sectionInfo.getChatId(), chatId)) {
                removeList.add(sectionInfo);
            }
        }
        agentSectionList.removeAll(removeList);
    }
}
