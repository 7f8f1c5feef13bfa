// Stand-in for the mPaaS gateway and the LLM agent server behind it (neither can be had). It
// listens on 127.0.0.1 and speaks StreamFrame with MPStreamingRPC:
// - "alipay.assistant.llm.stream.chat": reads one ChatReqPB and streams ChatResultPB replies
//   computed from the query: CONTENT_START, TEXT chunks, an optional CARD, CONTENT_END with
//   suggestions. "think:" before a question adds deep thinking (COT_START, TEXT, COT_END);
//   a blocked term gets a FORBIDDEN reply; arithmetic is evaluated (and 1/0 fails the stream
//   with code 6001); other text gets a word count table. Ending the sending side stops the answer.
// - "alipay.assistant.mgrpc.sync": keeps the sync stream open; withdraw() pushes WITHDRAW_CHAT.
// - unary calls (one request, one result) on its own state: the agents added with addAgent and
//   each answered chat. "agent.list.query" gives the details of the agents asked for (all when
//   none are named); "agent.rec" recommends the scene's agents, the ones the user asked most first;
//   "history.chat" pages the user's answered chats newest first; "chat.feedback" keeps a rating on
//   an answered chat (it shows in the history) and refuses an unknown one.
package com.alipay.mobile.stream.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.stream.api.mpaas.StreamFrame;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.model.AgentDetailVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.model.AgentInfoVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.model.AgentRecContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req.AgentRecReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req.BatchAgentQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.AgentRecResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result.BatchAgentQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatReplyContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatFeedbackReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatRecordQueryReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.ChatReqPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatFeedbackResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatRecordQueryResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result.ChatResultPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SingleSyncMsgPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync.SyncMsgPayloadPB;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves each accepted loopback connection on its own daemon thread. The first frame names an
 * operation, and a HEADERS frame with a fresh trace id goes back before serve dispatches to the
 * chat, unary or sync handling. answer builds the whole reply list before anything is sent, and
 * chat then writes it reply by reply, sleeping chunkDelayMs after each one. Trace, session, chat,
 * history, feedback and sync ids all draw their numbers from the one shared counter.
 */
public class AgentGatewayStandIn implements Closeable {
    private static final int CHUNK = 12;

    private final ServerSocket serverSocket;
    private final AtomicInteger ids = new AtomicInteger();
    private final List<DataOutputStream> syncStreams = new CopyOnWriteArrayList<>();
    private final List<String> blockedTerms = new CopyOnWriteArrayList<>(Collections.singletonList("password"));
    private volatile long chunkDelayMs = 10;
    /** Known agents by id, in the order they were added, each with the scene it serves. */
    private final Map<String, AgentDetailVOPB> agents = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> agentScenes = new java.util.concurrent.ConcurrentHashMap<>();
    /** Every answered chat, oldest first. */
    private final List<ChatRecord> records = new CopyOnWriteArrayList<>();

    /** One answered chat: who asked which agent in which scene, and the history item shown for it. */
    private static final class ChatRecord {
        String userId;
        String sceneCode;
        String agentId;
        ChatContentVOPB content;
    }

    public AgentGatewayStandIn() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "agent-gateway");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** host:port, the value for the "mpaas.stream.gateway" setting. */
    public String address() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    public void setChunkDelayMs(long chunkDelayMs) {
        this.chunkDelayMs = chunkDelayMs;
    }

    public List<String> getBlockedTerms() {
        return blockedTerms;
    }

    /** Adds an agent that the list and recommend calls know, serving sceneCode. */
    public void addAgent(String agentId, String name, String subtitle, String sceneCode) {
        AgentDetailVOPB detail = new AgentDetailVOPB();
        detail.agentId = agentId;
        detail.agentName = name;
        detail.agentSubtitle = subtitle;
        agents.put(agentId, detail);
        agentScenes.put(agentId, sceneCode);
    }

    /** Pushes WITHDRAW_CHAT for chatId, with the text that replaces the answer, on every sync stream. */
    public void withdraw(String chatId, String answer) throws IOException {
        JSONObject info = new JSONObject();
        info.put("chatId", new JSONArray(Collections.singletonList(chatId)));
        info.put("answer", answer);
        SyncMsgPayloadPB payload = new SyncMsgPayloadPB();
        payload.streamId = "sync-" + ids.incrementAndGet();
        payload.timestamp = System.currentTimeMillis();
        payload.syncType = "WITHDRAW_CHAT";
        payload.info = info.toJSONString();
        SingleSyncMsgPB msg = new SingleSyncMsgPB();
        msg.bizType = "WITHDRAW_CHAT";
        msg.messageContent = payload;
        for (DataOutputStream out : syncStreams) {
            StreamFrame.write(out, StreamFrame.DATA, ProtoCodec.encode(msg));
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "agent-gateway-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            StreamFrame open = StreamFrame.read(in);
            String op = JSON.parseObject(new String(open.payload, StandardCharsets.UTF_8)).getString("op");
            JSONObject headers = new JSONObject();
            headers.put("mgw-traceid", "trace-" + ids.incrementAndGet());
            StreamFrame.write(out, StreamFrame.HEADERS, headers.toJSONString().getBytes(StandardCharsets.UTF_8));
            if ("alipay.assistant.llm.stream.chat".equals(op)) {
                chat(in, out);
            } else if (op.startsWith("alipay.assistant.agent.") || op.equals("alipay.assistant.history.chat")
                    || op.equals("alipay.assistant.chat.feedback")) {
                unary(op, in, out);
            } else if ("alipay.assistant.mgrpc.sync".equals(op)) {
                // The stream is registered before the wait so that withdraw can push to it from
                // another thread. StreamFrame.write locks on the stream, so pushed frames don't
                // interleave with the COMPLETED written here.
                syncStreams.add(out);
                try {
                    waitForEnd(in);
                } finally {
                    syncStreams.remove(out);
                }
                StreamFrame.write(out, StreamFrame.COMPLETED, new byte[0]);
            } else {
                error(out, 3000, "API_NOT_FOUND: \"" + op + "\"");
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void waitForEnd(DataInputStream in) throws IOException {
        while (StreamFrame.read(in).type != StreamFrame.END) {
            // the sync stream only binds; later frames are ignored
        }
    }

    private static void error(DataOutputStream out, int code, String msg) throws IOException {
        JSONObject status = new JSONObject();
        status.put("code", code);
        status.put("msg", msg);
        StreamFrame.write(out, StreamFrame.ERROR, status.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void chat(DataInputStream in, DataOutputStream out) throws IOException {
        StreamFrame first = StreamFrame.read(in);
        if (first.type != StreamFrame.DATA) {
            StreamFrame.write(out, StreamFrame.COMPLETED, new byte[0]);
            return;
        }
        ChatReqPB req = ProtoCodec.decode(first.payload, ChatReqPB.class);
        // Set by the watcher once the client sends END or the connection fails. It is checked
        // before each reply, so the remaining replies are dropped. A stopped chat sends no error
        // and keeps no record, but it still ends with COMPLETED.
        final boolean[] stopped = {false};
        Thread watcher = new Thread(() -> {
            try {
                waitForEnd(in);
            } catch (IOException ignored) {
                // closed
            }
            stopped[0] = true;
        }, "agent-gateway-watch");
        watcher.setDaemon(true);
        watcher.start();

        String sessionId = req.sessionId == null || req.sessionId.isEmpty() ? "session-" + ids.incrementAndGet() : req.sessionId;
        String queryId = "chat-" + ids.incrementAndGet();
        Answer answer = answer(req.query == null ? "" : req.query.trim());
        for (ChatResultPB reply : answer.replies) {
            if (stopped[0]) {
                break;
            }
            reply.success = true;
            reply.sessionId = sessionId;
            reply.queryId = queryId;
            reply.hasStream = true;
            StreamFrame.write(out, StreamFrame.DATA, ProtoCodec.encode(reply));
            sleep();
        }
        // The error follows the replies already built; for "1/0" that is only CONTENT_START, then
        // ERROR 6001.
        if (answer.errorCode != 0 && !stopped[0]) {
            error(out, answer.errorCode, answer.errorMsg);
        } else {
            if (!stopped[0]) {
                record(req, sessionId, queryId, answer.text);
            }
            StreamFrame.write(out, StreamFrame.COMPLETED, new byte[0]);
        }
    }

    private void sleep() {
        try {
            Thread.sleep(chunkDelayMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What the stand-in model answers: replies, or replies then a stream error. */
    static final class Answer {
        final List<ChatResultPB> replies = new ArrayList<>();
        String text;
        int errorCode;
        String errorMsg;
    }

    Answer answer(String query) {
        Answer a = new Answer();
        boolean think = query.toLowerCase(Locale.ROOT).startsWith("think:");
        String q = think ? query.substring("think:".length()).trim() : query;
        String lower = q.toLowerCase(Locale.ROOT);
        for (String term : blockedTerms) {
            if (lower.contains(term)) {
                a.text = "Sorry, I can't help with questions about " + term + ".";
                a.replies.add(reply(item("FORBIDDEN", a.text)));
                return a;
            }
        }
        List<String> words = new ArrayList<>();
        for (String w : lower.split("[^\\p{L}\\p{N}']+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        // The query may hold only digits, operators, parentheses, dots and spaces, and it needs an
        // operator after a digit or ')'. "2 + 3" qualifies; "-5" and "(7)" do not and get the word
        // table.
        boolean arithmetic = q.matches("[0-9+\\-*/(). ]*[0-9][0-9+\\-*/(). ]*") && q.matches(".*[0-9)]\\s*[+\\-*/].*");
        if (think) {
            a.replies.add(reply(item("COT_START", null)));
            String thought = "The question has " + words.size() + " word" + (words.size() == 1 ? "" : "s") + ". "
                    + (arithmetic ? "It is arithmetic, so I will evaluate it." : "I will count how often each word occurs.");
            for (String chunk : chunks(thought)) {
                a.replies.add(reply(item("TEXT", chunk)));
            }
            a.replies.add(reply(item("COT_END", null)));
        }
        a.replies.add(reply(item("CONTENT_START", null)));
        List<String> suggestions = new ArrayList<>();
        ChatReplyContentVOPB card = null;
        String text;
        if (arithmetic) {
            String value;
            try {
                value = format(new Calc(q).parse());
            } catch (ArithmeticException e) {
                a.errorCode = 6001;
                a.errorMsg = "CALC_ERROR: \"" + e.getMessage() + "\"";
                return a;
            } catch (IllegalArgumentException e) {
                a.errorCode = 6002;
                a.errorMsg = "CALC_ERROR: \"" + e.getMessage() + "\"";
                return a;
            }
            text = "`" + q + "` = **" + value + "**";
            JSONObject data = new JSONObject();
            data.put("expression", q);
            data.put("value", value);
            card = item("CARD", data.toJSONString());
            card.templateId = "calc_result";
            card.templateVersion = "1";
            suggestions.add("What is " + value + " * 2?");
        } else {
            Map<String, Integer> counts = new LinkedHashMap<>();
            String longest = "";
            for (String w : words) {
                counts.merge(w, 1, Integer::sum);
                if (w.length() > longest.length()) {
                    longest = w;
                }
            }
            StringBuilder sb = new StringBuilder("Your question has " + words.size() + " words.\n\n| word | count |\n|---|---|\n");
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                sb.append("| ").append(e.getKey()).append(" | ").append(e.getValue()).append(" |\n");
            }
            text = sb.toString();
            if (!longest.isEmpty()) {
                suggestions.add("What does \"" + longest + "\" mean?");
                suggestions.add("How many letters are in \"" + longest + "\"?");
            }
        }
        a.text = text;
        for (String chunk : chunks(text)) {
            a.replies.add(reply(item("TEXT", chunk)));
        }
        if (card != null) {
            a.replies.add(reply(card));
        }
        ChatResultPB end = reply(item("CONTENT_END", null));
        end.sugList = new ArrayList<>();
        for (String s : suggestions) {
            end.sugList.add(item("SUG", s));
        }
        a.replies.add(end);
        return a;
    }

    private void record(ChatReqPB req, String sessionId, String queryId, String answer) {
        ChatRecord r = new ChatRecord();
        r.userId = req.userId;
        r.sceneCode = req.sceneCode;
        r.agentId = req.agentId;
        r.content = new ChatContentVOPB();
        r.content.itemHistoryId = "h-" + ids.incrementAndGet();
        r.content.templateType = "TEXT";
        r.content.templateData = map("text", answer);
        r.content.time = System.currentTimeMillis();
        r.content.queryId = queryId;
        r.content.sessionId = sessionId;
        r.content.query = req.query;
        r.content.queryType = req.queryType;
        records.add(r);
    }

    /** A unary call: reads its one request, writes its one result. */
    private void unary(String op, DataInputStream in, DataOutputStream out) throws IOException {
        StreamFrame first = StreamFrame.read(in);
        Message result;
        switch (op) {
            case "alipay.assistant.agent.list.query":
                result = agentList(ProtoCodec.decode(first.payload, BatchAgentQueryReqPB.class));
                break;
            case "alipay.assistant.agent.rec":
                result = recommend(ProtoCodec.decode(first.payload, AgentRecReqPB.class));
                break;
            case "alipay.assistant.history.chat":
                result = history(ProtoCodec.decode(first.payload, ChatRecordQueryReqPB.class));
                break;
            case "alipay.assistant.chat.feedback":
                result = feedback(ProtoCodec.decode(first.payload, ChatFeedbackReqPB.class));
                break;
            default:
                error(out, 3000, "API_NOT_FOUND: \"" + op + "\"");
                return;
        }
        StreamFrame.write(out, StreamFrame.DATA, ProtoCodec.encode(result));
        StreamFrame.write(out, StreamFrame.COMPLETED, new byte[0]);
    }

    private BatchAgentQueryResultPB agentList(BatchAgentQueryReqPB req) {
        BatchAgentQueryResultPB result = new BatchAgentQueryResultPB();
        List<String> wanted = req.agentIdList == null || req.agentIdList.isEmpty()
                ? new ArrayList<>(agents.keySet()) : req.agentIdList;
        result.agentList = new ArrayList<>();
        for (String id : wanted) {
            AgentDetailVOPB detail = agents.get(id);
            if (detail != null) {
                result.agentList.add(detail);
            }
        }
        result.success = true;
        result.resultCode = 0;
        return result;
    }

    private AgentRecResultPB recommend(AgentRecReqPB req) {
        Map<String, Integer> asked = new LinkedHashMap<>();
        List<String> candidates = new ArrayList<>();
        // The keys are copied first because a synchronized map's key view must not be iterated
        // while addAgent runs, and the copy is taken under the map's lock; a null sceneCode takes
        // every agent.
        for (String id : new ArrayList<>(agents.keySet())) {
            if (req.sceneCode == null || req.sceneCode.equals(agentScenes.get(id))) {
                candidates.add(id);
                asked.put(id, 0);
            }
        }
        for (ChatRecord r : records) {
            if (r.userId != null && r.userId.equals(req.userId) && asked.containsKey(r.agentId)) {
                asked.merge(r.agentId, 1, Integer::sum);
            }
        }
        // Stable: agents asked equally often keep the order they were added in.
        candidates.sort((a, b) -> asked.get(b) - asked.get(a));
        AgentRecResultPB result = new AgentRecResultPB();
        result.contentList = new ArrayList<>();
        for (String id : candidates) {
            AgentDetailVOPB detail = agents.get(id);
            AgentRecContentVOPB content = new AgentRecContentVOPB();
            content.templateType = "AGENT";
            content.contentType = "agent";
            content.agentInfo = new AgentInfoVOPB();
            content.agentInfo.agentId = id;
            content.agentInfo.agentName = detail.agentName;
            content.agentInfo.agentSubtitle = detail.agentSubtitle;
            content.extInfo = map("askedTimes", String.valueOf(asked.get(id)));
            result.contentList.add(content);
        }
        result.success = true;
        result.resultCode = 0;
        result.hasMore = false;
        return result;
    }

    private ChatRecordQueryResultPB history(ChatRecordQueryReqPB req) {
        // A missing or non-positive pageSize means 20; a missing latestTime means no upper bound,
        // otherwise only chats strictly older than it count. Walking newest first, hasNext is set
        // only when one more matching chat turns up after the page fills: pageSize 2 with three
        // matches gives two items and hasNext true, and with exactly two matches gives hasNext
        // false.
        int pageSize = req.pageSize == null || req.pageSize <= 0 ? 20 : req.pageSize;
        long before = req.latestTime == null || req.latestTime <= 0 ? Long.MAX_VALUE : req.latestTime;
        List<ChatContentVOPB> page = new ArrayList<>();
        boolean more = false;
        for (int i = records.size() - 1; i >= 0; i--) {
            ChatRecord r = records.get(i);
            if (!java.util.Objects.equals(r.userId, req.userId) || !java.util.Objects.equals(r.sceneCode, req.sceneCode)
                    || (req.sessionId != null && !req.sessionId.isEmpty() && !req.sessionId.equals(r.content.sessionId))
                    || r.content.time >= before) {
                continue;
            }
            if (page.size() == pageSize) {
                more = true;
                break;
            }
            page.add(r.content);
        }
        ChatRecordQueryResultPB result = new ChatRecordQueryResultPB();
        result.success = true;
        result.sceneCode = req.sceneCode;
        result.chatList = page;
        result.hasNext = more;
        return result;
    }

    private ChatFeedbackResultPB feedback(ChatFeedbackReqPB req) {
        ChatFeedbackResultPB result = new ChatFeedbackResultPB();
        // Only the first matching chat is rated, and a new rating replaces that chat's whole
        // earlier feedbackData.
        for (ChatRecord r : records) {
            if (r.content.queryId.equals(req.queryId)
                    && (req.sessionId == null || req.sessionId.isEmpty() || req.sessionId.equals(r.content.sessionId))) {
                r.content.feedbackData = map("feedbackValue", req.feedbackValue);
                if (req.feedbackContent != null) {
                    r.content.feedbackData.entries.add(entry("feedbackContent", req.feedbackContent));
                }
                if (req.feedbackTagList != null && !req.feedbackTagList.isEmpty()) {
                    r.content.feedbackData.entries.add(entry("feedbackTags", String.join(",", req.feedbackTagList)));
                }
                result.success = true;
                result.resultCode = 0;
                result.feedbackId = "fb-" + ids.incrementAndGet();
                return result;
            }
        }
        result.success = false;
        result.resultCode = 404;
        result.resultMsg = "no answered chat " + req.queryId;
        return result;
    }

    private static MapStringString map(String key, String value) {
        MapStringString map = new MapStringString();
        map.entries = new ArrayList<>(Collections.singletonList(entry(key, value)));
        return map;
    }

    private static EntryStringString entry(String key, String value) {
        EntryStringString e = new EntryStringString();
        e.key = key;
        e.value = value;
        return e;
    }

    /**
     * Splits by UTF-16 chars, 12 at a time: 30 chars give pieces of 12, 12 and 6, and an empty
     * text gives none.
     */
    private static List<String> chunks(String text) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < text.length(); i += CHUNK) {
            out.add(text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
        return out;
    }

    private static ChatResultPB reply(ChatReplyContentVOPB item) {
        ChatResultPB r = new ChatResultPB();
        r.chatList = new ArrayList<>(Arrays.asList(item));
        return r;
    }

    private static ChatReplyContentVOPB item(String type, String text) {
        ChatReplyContentVOPB item = new ChatReplyContentVOPB();
        item.templateType = type;
        if (text != null) {
            item.templateData = map("text", text);
        }
        return item;
    }

    private static String format(double v) {
        // Whole values print without a fraction: 5.0 gives "5" and 2.5 stays "2.5", while sizes of
        // 1e15 or more keep the double form.
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** Recursive-descent evaluator for + - * / and parentheses. */
    private static final class Calc {
        private final String s;
        private int pos;

        Calc(String s) {
            this.s = s.replace(" ", "");
        }

        /**
         * Precedence comes from the call chain: expr handles + and -, term handles * and /, and
         * factor handles unary minus, parentheses and numbers, so "2+3*4" gives 14. parse fails if
         * any text is left over, as in "(1+2))".
         */
        double parse() {
            double v = expr();
            if (pos != s.length()) {
                throw new IllegalArgumentException("unexpected '" + s.charAt(pos) + "'");
            }
            return v;
        }

        private double expr() {
            double v = term();
            while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                v = s.charAt(pos++) == '+' ? v + term() : v - term();
            }
            return v;
        }

        private double term() {
            double v = factor();
            while (pos < s.length() && (s.charAt(pos) == '*' || s.charAt(pos) == '/')) {
                char op = s.charAt(pos++);
                double r = factor();
                if (op == '/' && r == 0) {
                    throw new ArithmeticException("division by zero");
                }
                v = op == '*' ? v * r : v / r;
            }
            return v;
        }

        private double factor() {
            if (pos < s.length() && s.charAt(pos) == '-') {
                pos++;
                return -factor();
            }
            if (pos < s.length() && s.charAt(pos) == '(') {
                pos++;
                double v = expr();
                if (pos >= s.length() || s.charAt(pos++) != ')') {
                    throw new IllegalArgumentException("missing ')'");
                }
                return v;
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("number expected");
            }
            return Double.parseDouble(s.substring(start, pos));
        }
    }
}
