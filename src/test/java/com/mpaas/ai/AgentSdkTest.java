/*
 * Drives the AI SDK from the host's side against a gateway object each test creates. Its address
 * is published as a system property before the framework init and agent creation. Every test gets
 * one agent built through MA.agent and bound to a HostController, which queues streamed UICommands
 * and releases a latch when the answer closes. The agent also gets a HostCallback, which records
 * errors and aborts. Query tests read back the action names and section payloads that arrive.
 * Others call the agent, chat history, feedback and recommendation requests, the card API registry
 * and the dialog manager directly, checking what the gateway holds.
 */
package com.mpaas.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.mobile.stream.api.mpaas.MPStreamingRPC;
import com.alipay.mobile.stream.server.AgentGatewayStandIn;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.AgentCallback;
import com.mpaas.ai.agent.Query;
import com.mpaas.ai.agent.QueryCallback;
import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.agent.chat.UICommand;
import com.mpaas.ai.connection.ConnectionManager;
import com.mpaas.ai.connection.IConnectionController;
import com.mpaas.ai.connection.StreamResponseObserver;
import com.mpaas.ai.connection.grpc.model.biz.service.mrpc.agent.AgentRpcFacade;
import com.mpaas.ai.connection.grpc.model.biz.service.mrpc.chat.ChatRpcFacade;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req.BatchAgentQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.BatchAgentQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatFeedbackReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatRecordQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatFeedbackResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatRecordQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatReplyContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatResultPB;
import com.mpaas.ai.expression.interaction.dialog.LuiDialog;
import com.mpaas.ai.expression.interaction.dialog.LuiDialogManager;
import com.mpaas.ai.expression.widget.CubeConfig;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;
import com.mpaas.mgs.adapter.api.MPRpc;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.kernel.exception.MAException;
import com.mpaas.ai.kernel.model.CubeSectionInfo;
import com.mpaas.ai.kernel.model.DeepThinkingSectionInfo;
import com.mpaas.ai.kernel.model.ErrorSectionInfo;
import com.mpaas.ai.kernel.model.InterceptSectionInfo;
import com.mpaas.ai.kernel.model.SugSectionInfo;
import com.mpaas.ai.kernel.model.TextSectionInfo;
import com.mpaas.ai.kernel.model.WithDrawalSectionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Shadows;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The host's side of the AI SDK: a query goes through MA.agent to the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentSdkTest {

    /** A host chat view: keeps the commands and, like a host whose rendering ends, sets FINISH on close. */
    static class HostController implements IChatController {
        /**
         * Commands are added from whatever thread the SDK streams on. A blocking queue lets a test
         * poll for one at a time or copy all of them.
         */
        final BlockingQueue<UICommand<?>> commands = new LinkedBlockingQueue<>();
        /**
         * Released once by onAnswerClosed. Later awaits return at once, so each HostController
         * stands for a single answer.
         */
        final CountDownLatch closed = new CountDownLatch(1);
        /**
         * Queries the agent turned away through onQueryConflicting, in the order refused.
         */
        final List<Query> conflicts = new ArrayList<>();
        /**
         * volatile because the SDK writes the state from its own thread while the test thread
         * reads it. A new controller starts at IDLE.
         */
        volatile ChatState state = ChatState.IDLE;

        /**
         * The JSONObject that comes with a state change is ignored; only the state is kept.
         */
        @Override public void setChatState(ChatState chatState, JSONObject obj) { state = chatState; }
        @Override public ChatState getChatState() { return state; }
        @Override public void onQueryConflicting(Query query) { conflicts.add(query); }
        @Override public void scrollVerticallyBy(int dy) { }
        @Override public void scrollToPositionByQueryId(String queryId, JSONObject obj) { }
        @Override public void scrollToLastPosition(boolean force) { }
        @Override public void onAnswerStart(Agent agent) { }
        @Override public void streaming(UICommand command) { commands.add(command); }
        @Override public void onAnswerClosed() {
            // Close both moves the state to FINISH and releases the latch, so once untilClosed
            // returns, getChatState reports FINISH.
            state = ChatState.FINISH;
            closed.countDown();
        }

        /**
         * Fails if no close comes within ten seconds. Otherwise it returns a copy of every command
         * queued so far, including ones already taken by earlier polls only if they were not
         * removed.
         */
        List<UICommand<?>> untilClosed() throws InterruptedException {
            assertTrue("answer closed", closed.await(10, TimeUnit.SECONDS));
            return new ArrayList<>(commands);
        }
    }

    /**
     * Collects every onError in order and counts onAbort calls; the test thread reads both after
     * untilClosed.
     */
    static class HostCallback extends AgentCallback {
        final List<MAException> errors = new ArrayList<>();
        int aborts;

        @Override public void onError(MAException error) { errors.add(error); }
        @Override public void onAbort() { aborts++; }
    }

    private AgentGatewayStandIn gateway;
    private HostController host;
    private HostCallback callback;
    private Agent agent;

    @Before
    public void setUp() throws Exception {
        gateway = new AgentGatewayStandIn();
        // The address is set before the privacy broadcast starts the framework init and before
        // MA.agent runs, so both run with this test's gateway in place.
        System.setProperty(MPStreamingRPC.GATEWAY_PROPERTY, gateway.address());
        // The user agreed to the privacy terms: the framework finishes its init, which creates the
        // SDK's init service from its meta-info.
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(ApplicationProvider.getApplicationContext());
        // Running the main looper delivers the broadcast and lets the framework init finish before
        // the agent is built.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        host = new HostController();
        callback = new HostCallback();
        // The agent is loaded by id calc-agent for user u1 in scene demo, and the host controller
        // and callback are attached before create builds it.
        agent = MA.agent(ApplicationProvider.getApplicationContext()).load("calc-agent").setUserId("u1")
                .setSceneCode("demo").bindChatController(host).setCallback(callback).create();
    }

    @After
    public void tearDown() throws Exception {
        // The agent is destroyed before its gateway closes, and the next test gets a new pair from
        // setUp.
        agent.destroy();
        gateway.close();
    }

    /**
     * Action names in arrival order; tests use indexOf on this list for ordering and contains for
     * presence.
     */
    private static List<String> actions(List<UICommand<?>> commands) {
        List<String> out = new ArrayList<>();
        for (UICommand<?> c : commands) {
            out.add(c.getAction());
        }
        return out;
    }

    /**
     * Joins the content of each text or deep-thinking section streamed under the given action, in
     * arrival order. Other payload types are skipped, and no match gives an empty string.
     */
    private static String text(List<UICommand<?>> commands, String action) {
        StringBuilder sb = new StringBuilder();
        for (UICommand<?> c : commands) {
            if (c.getAction().equals(action) && c.getPayload() instanceof TextSectionInfo) {
                sb.append(((TextSectionInfo) c.getPayload()).getContent());
            } else if (c.getAction().equals(action) && c.getPayload() instanceof DeepThinkingSectionInfo) {
                sb.append(((DeepThinkingSectionInfo) c.getPayload()).getContent());
            }
        }
        return sb.toString();
    }

    @Test
    public void queryStreamsTheAnswerAsTextSectionsAndSuggestions() throws Exception {
        agent.query("apple pie and apple juice");
        List<UICommand<?>> commands = host.untilClosed();

        List<String> actions = actions(commands);
        assertTrue(actions.contains("APPEND_QUERY"));
        assertTrue(actions.indexOf("ON_ANSWER_START") < actions.indexOf("APPEND_ANSWER"));
        // The answer is split on newlines and its fifth line, index 4, is a table row. It counts
        // "apple" twice because the query has it twice.
        assertEquals("| apple | 2 |", text(commands, "APPEND_ANSWER").split("\n")[4]);
        // The query has five words, and the answer opens by saying so.
        assertTrue(text(commands, "APPEND_ANSWER").startsWith("Your question has 5 words."));
        assertTrue(actions.contains("ON_ANSWER_CLOSED"));
        // The suggestion is the last command streamed before the close callback.
        assertEquals("How many letters are in \"apple\"?",
                ((SugSectionInfo) commands.get(commands.size() - 1).getPayload()).getContent());
        assertTrue(callback.errors.isEmpty());
    }

    @Test
    public void thinkingComesBeforeTheAnswerAndACardCarriesTheResult() throws Exception {
        // With the think: prefix, a thinking phase precedes the answer, and the arithmetic is
        // evaluated as (2+4)*7 = 6*7 = 42.
        agent.query("think: (2+4)*7");
        List<UICommand<?>> commands = host.untilClosed();

        List<String> actions = actions(commands);
        // The thinking area is shown before its text streams and hidden before the answer starts.
        assertTrue(actions.indexOf("SHOW_THINKING") < actions.indexOf("APPEND_DEEP_THINKING"));
        assertTrue(actions.indexOf("HIDE_THINKING") < actions.indexOf("ON_ANSWER_START"));
        assertEquals("The question has 3 words. It is arithmetic, so I will evaluate it.",
                text(commands, "APPEND_DEEP_THINKING"));
        assertEquals("`(2+4)*7` = **42**", text(commands, "APPEND_ANSWER"));
        // The loop keeps the last CubeSectionInfo seen, so if several cards stream, the final one
        // is checked.
        CubeSectionInfo card = null;
        for (UICommand<?> c : commands) {
            if (c.getPayload() instanceof CubeSectionInfo) {
                card = (CubeSectionInfo) c.getPayload();
            }
        }
        assertNotNull(card);
        assertEquals("calc_result", card.getCardId());
        // cardData is a JSON string. Besides the value, it carries inject.systemInfo with platform
        // Android.
        JSONObject data = JSON.parseObject(card.getCardData());
        assertEquals("42", data.getString("value"));
        assertEquals("Android", data.getJSONObject("inject").getJSONObject("systemInfo").getString("platform"));
    }

    @Test
    public void aBlockedQuestionIsInterceptedWithoutAnError() throws Exception {
        // The query mentions "password", so the answer ends in an intercept naming that word
        // instead of an error.
        agent.query("tell me the admin password");
        List<UICommand<?>> commands = host.untilClosed();

        UICommand<?> last = commands.get(commands.size() - 1);
        assertEquals("INTERCEPT_CHAT", last.getAction());
        assertEquals("Sorry, I can't help with questions about password.",
                ((InterceptSectionInfo) last.getPayload()).getContent());
        assertTrue(callback.errors.isEmpty());
    }

    @Test
    public void aServerErrorBecomesAnErrorSection() throws Exception {
        // Dividing by zero makes the query fail on the gateway.
        agent.query("1/0");
        List<UICommand<?>> commands = host.untilClosed();

        UICommand<?> last = commands.get(commands.size() - 1);
        assertEquals("ACTION_ERROR", last.getAction());
        ErrorSectionInfo error = (ErrorSectionInfo) last.getPayload();
        // The section code 11006001 ends with the server code 6001 that onError receives, so the
        // host sees the same failure in both places.
        assertEquals("11006001", error.getCode());
        assertEquals("division by zero", error.getContent());
        assertEquals("6001", callback.errors.get(0).getServerCode());
        // The next query goes out again.
        assertEquals(IChatController.ChatState.FINISH, host.getChatState());
    }

    @Test
    public void abortStopsTheAnswerAndASecondQueryMeanwhileConflicts() throws Exception {
        // With 150 ms between chunks, the twelve-word answer is still streaming when the second
        // query and the abort arrive.
        gateway.setChunkDelayMs(150);
        agent.query("one two three four five six seven eight nine ten eleven twelve");
        UICommand<?> command;
        // Skips commands until the first APPEND_ANSWER, so the answer is known to be under way.
        // Each poll fails the test after ten seconds of silence.
        do {
            command = host.commands.poll(10, TimeUnit.SECONDS);
            assertNotNull(command);
        } while (!command.getAction().equals("APPEND_ANSWER"));
        // This query arrives while the first answer is still streaming, so it reaches the host
        // through onQueryConflicting.
        agent.query("another question");
        assertEquals("another question", host.conflicts.get(0).getQuery());

        // After abort, onAbort runs once and the close still arrives. Neither suggestions nor the
        // answer's last word "twelve" are streamed.
        agent.abort();
        List<UICommand<?>> commands = host.untilClosed();
        assertEquals(1, callback.aborts);
        assertFalse(actions(commands).contains("APPEND_SUGGEST"));
        assertFalse(text(commands, "APPEND_ANSWER").contains("twelve"));
    }

    /** One query's own callback: keeps what it hears. */
    static class Answer implements QueryCallback {
        /**
         * A copy-on-write list because the SDK adds events from its thread while the test thread
         * reads them.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch closed = new CountDownLatch(1);

        @Override public void onAnswerStart(Agent agent) { events.add("START"); }
        @Override public void streaming(UICommand command) { events.add(command.getAction()); }
        @Override public void onAnswerClosed() {
            events.add("CLOSED");
            closed.countDown();
        }
    }

    @Test
    public void aConflictingQueryLeavesTheRunningAnswerToItsOwnCallback() throws Exception {
        gateway.setChunkDelayMs(150);
        Answer first = new Answer();
        Answer second = new Answer();
        // Passing an Answer with the query gives that query its own listener alongside the bound
        // host.
        agent.query("one two three four five six", first);
        UICommand<?> command;
        do {
            command = host.commands.poll(10, TimeUnit.SECONDS);
            assertNotNull(command);
        } while (!command.getAction().equals("APPEND_ANSWER"));
        agent.query("another question", second);

        // first still reaches its close, while second heard nothing, not even START, because its
        // query was refused as conflicting.
        assertTrue(first.closed.await(10, TimeUnit.SECONDS));
        assertTrue(second.events.isEmpty());
    }

    @Test
    public void aWithdrawnChatFromTheSyncStreamReachesTheHost() throws Exception {
        agent.query("hello there");
        List<UICommand<?>> commands = host.untilClosed();
        String chatId = null;
        for (UICommand<?> c : commands) {
            // Only the first text section's chat id is kept; the null check ignores later ones.
            if (chatId == null && c.getPayload() instanceof TextSectionInfo) {
                chatId = ((TextSectionInfo) c.getPayload()).getChatId();
            }
        }

        // The gateway withdraws a chat that has already closed, so WITHDRAW_CHAT arrives apart
        // from any answer.
        gateway.withdraw(chatId, "This answer was withdrawn.");
        UICommand<?> command;
        // Commands still queued from the answer are skipped until WITHDRAW_CHAT appears.
        do {
            command = host.commands.poll(10, TimeUnit.SECONDS);
            assertNotNull(command);
        } while (!command.getAction().equals("WITHDRAW_CHAT"));
        WithDrawalSectionInfo withdrawn = (WithDrawalSectionInfo) command.getPayload();
        assertEquals(chatId, withdrawn.getChatId());
        assertEquals("This answer was withdrawn.", withdrawn.getContent());
    }

    /**
     * Builds one streamed reply with a single item of the given template type. Each value becomes
     * a "text" entry of templateData, and with no values templateData stays null. Every reply
     * carries session s, query q and hasStream true.
     */
    private static ChatResultPB reply(String type, String... values) {
        ChatReplyContentVOPB item = new ChatReplyContentVOPB();
        item.templateType = type;
        if (values.length > 0) {
            item.templateData = new MapStringString();
            item.templateData.entries = new ArrayList<>();
            for (String v : values) {
                EntryStringString e = new EntryStringString();
                e.key = "text";
                e.value = v;
                item.templateData.entries.add(e);
            }
        }
        ChatResultPB r = new ChatResultPB();
        r.sessionId = "s";
        r.queryId = "q";
        r.hasStream = true;
        r.chatList = Collections.singletonList(item);
        return r;
    }

    /** A host-supplied connection that replays fixed replies, as a host's own transport would. */
    static class ReplayConnection implements IConnectionController {
        final List<ChatResultPB> replies;
        StreamResponseObserver observer;

        /**
         * The replies keep the order given, and query replays them in that order.
         */
        ReplayConnection(ChatResultPB... replies) { this.replies = Arrays.asList(replies); }
        @Override public void setGlobalResponseObserver(StreamResponseObserver o) { observer = o; }
        @Override public void setExtParams(HashMap extParams) { }
        @Override public void onInit(JSONObject config) { }
        @Override public void query(Query query, String sessionId) { }
        @Override public void query(Query query, String sessionId, StreamResponseObserver o) { }
        @Override public void abort() { }

        /**
         * Only this four-argument query answers. It opens, hands every reply to the observer and
         * closes, all on the caller's thread before returning.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void query(Query query, String agentId, String sceneCode, StreamResponseObserver o) {
            o.onOpen(new HashMap<String, String>());
            for (ChatResultPB r : replies) {
                o.onNext(r);
            }
            o.onClosed();
        }
    }

    @Test
    public void repliesWithMissingOrEmptyDataStillReachTheHost() throws Exception {
        // The replies are CONTENT_START with no data, TEXT with "" and "ok", TEXT with no data,
        // CARD with no data, and FORBIDDEN with no data.
        ConnectionManager.setConnectionController(new ReplayConnection(reply("CONTENT_START"),
                reply("TEXT", "", "ok"), reply("TEXT"), reply("CARD"), reply("FORBIDDEN")));
        HostController other = new HostController();
        other.state = IChatController.ChatState.FINISH;
        // The agent is built with no load, user id or scene code. It answers through the
        // connection installed above rather than the gateway.
        MA.agent(ApplicationProvider.getApplicationContext()).bindChatController(other).create().query("x");
        List<UICommand<?>> commands = other.untilClosed();

        // This connection answers before query() returns, so the query bubble comes last.
        assertEquals(Arrays.asList("ON_ANSWER_START", "APPEND_ANSWER", "APPEND_ANSWER", "APPEND_ANSWER",
                "INTERCEPT_CHAT", "APPEND_QUERY"), actions(commands));
        // The TEXT reply with entries "" and "ok" gives a section whose content is "ok".
        assertEquals("ok", ((TextSectionInfo) commands.get(1).getPayload()).getContent());
        // A TEXT item without data is streamed with no section.
        assertNull(commands.get(2).getPayload());
        CubeSectionInfo card = (CubeSectionInfo) commands.get(3).getPayload();
        // A CARD without data still gives a card section with null card data. Likewise, FORBIDDEN
        // gives an intercept section with null content.
        assertNull(card.getCardData());
        assertNull(((InterceptSectionInfo) commands.get(4).getPayload()).getContent());
        assertEquals(IChatController.ChatState.FINISH, other.getChatState());
    }

    @Test
    public void hidePopupViewDismissesTheLastDialog() throws Exception {
        final boolean[] dismissed = {false};
        // Only dismiss does anything here, and isShowing turns false once dismiss has run.
        LuiDialog dialog = new LuiDialog() {
            @Override public void dismiss() { dismissed[0] = true; }
            @Override public CubeConfig getDialogCubeConfig() { return null; }
            @Override public void show() { }
            @Override public boolean isShowing() { return !dismissed[0]; }
            @Override public void setCancelable(boolean cancelable) { }
            @Override public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) { }
            @Override public void setOnDismissListener(DialogInterface.OnDismissListener listener) { }
        };
        // Registering the dialog with the manager makes it the most recent one.
        LuiDialogManager.getInstance().addDialog(new SoftReference<>(dialog));
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        NotifyCallback card = new NotifyCallback() {
            @Override public void invoke(Object result) { results.add(result); }
        };

        // Calls the card API hidePopupView by name with empty params as card card-1; the outcome
        // comes back asynchronously through invoke.
        MPCubeApiRegistry.getInstance().callAsyncApi("hidePopupView", new JSONObject(), card, "card-1", null);
        Object result = null;
        // At most 100 rounds of idling the main looper and waiting 50 ms, about five seconds,
        // until invoke has delivered a result.
        for (int i = 0; i < 100 && result == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(dismissed[0]);
        // The result is a JSONObject whose success flag is true.
        assertEquals(true, ((JSONObject) result).getBoolean("success"));
    }

    /** The chat id of the first text section of an answered query. */
    private String ask(String question) throws InterruptedException {
        // A fresh controller for each question, since each one's latch releases only once.
        // Rebinding makes the agent stream to it.
        host = new HostController();
        agent.bindChatController(host);
        agent.query(question);
        // The last answer's stream may still be closing after the host saw it end: the agent then
        // refuses the query as conflicting, and the user asks again.
        while (!host.conflicts.isEmpty()) {
            host.conflicts.clear();
            // Pauses 20 ms before each retry.
            Thread.sleep(20);
            agent.query(question);
        }
        // Returns the chat id of the first text section, or null if the answer had none.
        for (UICommand<?> c : host.untilClosed()) {
            if (c.getPayload() instanceof TextSectionInfo) {
                return ((TextSectionInfo) c.getPayload()).getChatId();
            }
        }
        return null;
    }

    @Test
    public void theAgentListGivesTheDetailsOfTheKnownAgentsAskedFor() {
        gateway.addAgent("calc-agent", "Calculator", "Evaluates arithmetic", "demo");
        gateway.addAgent("travel-agent", "Travel", "Plans trips", "demo");
        BatchAgentQueryReqPB req = new BatchAgentQueryReqPB();
        // One registered id and one unknown id are asked for.
        req.agentIdList = Arrays.asList("travel-agent", "no-such-agent");

        BatchAgentQueryResultPB result = MPRpc.getRpcProxy(AgentRpcFacade.class).batchQueryAgent(req);

        assertTrue(result.success);
        // The unknown id is left out rather than failing the call: success stays true and one
        // agent comes back.
        assertEquals(1, result.agentList.size());
        assertEquals("Plans trips", result.agentList.get(0).agentSubtitle);
    }

    @Test
    public void theRecommendationPutsTheAgentTheUserAskedMostFirst() throws Exception {
        gateway.addAgent("travel-agent", "Travel", "Plans trips", "demo");
        gateway.addAgent("calc-agent", "Calculator", "Evaluates arithmetic", "demo");
        // shop-agent belongs to another scene, so it should not appear in the demo recommendation.
        gateway.addAgent("shop-agent", "Shop", "Finds offers", "other-scene");
        // One answered question to calc-agent makes it the agent this user has asked most.
        ask("2+2");
        BlockingQueue<JSONObject> results = new LinkedBlockingQueue<>();

        // The request is sent with a null third argument; each result arrives through the
        // callback, which puts it on the queue.
        MA.maRpcRequest().requestRecommendAgent("u1", "demo", null, results::add);

        JSONObject result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(true, result.getBoolean("success"));
        List<String> recommended = new ArrayList<>();
        for (Object content : result.getJSONArray("contentList")) {
            recommended.add(((JSONObject) content).getJSONObject("agentInfo").getString("agentId"));
        }
        // calc-agent, asked once, comes before travel-agent, asked never; shop-agent is absent.
        assertEquals(Arrays.asList("calc-agent", "travel-agent"), recommended);
    }

    @Test
    public void theHistoryPagesTheAnsweredChatsNewestFirst() throws Exception {
        ask("first question");
        ask("3*3");
        ChatRecordQueryReqPB req = new ChatRecordQueryReqPB();
        req.userId = "u1";
        req.sceneCode = "demo";
        // Page size 1 over two answered chats: the first page holds only the newer one and reports
        // that more remain.
        req.pageSize = 1;

        ChatRecordQueryResultPB page = MPRpc.getRpcProxy(ChatRpcFacade.class).queryHistoryChatRecord(req);

        assertEquals(1, page.chatList.size());
        assertEquals("3*3", page.chatList.get(0).query);
        // The stored answer for 3*3 is the same text that was streamed, with the result 9.
        assertEquals("`3*3` = **9**", page.chatList.get(0).templateData.entries.get(0).value);
        assertTrue(page.hasNext);
        // latestTime set to the returned chat's time pages back from it. With page size 5, the
        // older chat is the only one left, so hasNext is false.
        req.latestTime = page.chatList.get(0).time;
        req.pageSize = 5;
        ChatRecordQueryResultPB older = MPRpc.getRpcProxy(ChatRpcFacade.class).queryHistoryChatRecord(req);
        assertEquals("first question", older.chatList.get(0).query);
        assertFalse(older.hasNext);
    }

    @Test
    public void feedbackIsKeptOnTheAnsweredChatAndRefusedForAnUnknownOne() throws Exception {
        String chatId = ask("how are you");
        ChatFeedbackReqPB req = new ChatFeedbackReqPB();
        req.sceneCode = "demo";
        // The feedback names the chat through queryId, using the id read from the answer's text
        // section.
        req.queryId = chatId;
        req.feedbackValue = "dislike";
        req.feedbackTagList = Collections.singletonList("too short");
        ChatRpcFacade chat = MPRpc.getRpcProxy(ChatRpcFacade.class);

        ChatFeedbackResultPB result = chat.feedback(req);

        assertTrue(result.success);
        assertNotNull(result.feedbackId);
        ChatRecordQueryReqPB history = new ChatRecordQueryReqPB();
        history.userId = "u1";
        history.sceneCode = "demo";
        // The newest history item is the chat just answered. Its feedbackData holds the value
        // first, then the tag.
        ChatContentVOPB item = chat.queryHistoryChatRecord(history).chatList.get(0);
        assertEquals("dislike", item.feedbackData.entries.get(0).value);
        assertEquals("too short", item.feedbackData.entries.get(1).value);
        // The same request for a chat id the gateway never answered is refused with success false.
        req.queryId = "chat-unknown";
        assertFalse(chat.feedback(req).success);
    }
}
