// Stand-in for the AI servers the chat tab talks to, which can't be had: one Netty server on 127.0.0.1
// that is both the realtime voice agent (WebSocket, the protocol com.mpaas.asr.utils.VoiceAgent speaks)
// and the AI REST server behind api.AiChatApiService and api.FileUploadApiService.
// Voice agent: session.create needs a token (else auth.error) and answers session.created; ping gets
// {"type":"pong"}; audio frames (2-byte seq + 16 kHz PCM16LE) between <AUDIO_START> and <AUDIO_END> are
// measured, not transcribed: the "recognized" text states how long the voice in them lasted (20 ms
// windows louder than VOICE_RMS), the reply text (markdown) repeats it in the session's language, and the reply
// audio is a tone at the pitch of the session's voice, 80 ms a character, sent in 100 ms frames until
// done or response.cancel. Silence gets an empty recognition and no reply.
// REST: GET ai/language/list and ai/voice/list?language= (header token required, else 401) from the data
// file; POST file/upload (multipart part "file") stores the file and answers its URL; GET files/<name>.
// Run: java standin.aichat.AiServer stubs/standin/aichat/ai-data.json [port]; settings voice.agent.url
// and ai.api.url point the app at it.
package standin.aichat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AiServer {
    public static final String WS_PATH = "/avatar/ws/realtime";
    static final int SAMPLE_RATE = 16000;
    static final int VOICE_RMS = 500;
    private static final byte[] AUDIO_START = "<AUDIO_START>".getBytes(StandardCharsets.UTF_8);
    private static final byte[] AUDIO_END = "<AUDIO_END>".getBytes(StandardCharsets.UTF_8);
    private static final AttributeKey<Session> SESSION = AttributeKey.valueOf("session");

    private final JsonObject data;
    private final File storage;
    private final int port;
    private final Gson gson = new Gson();
    private EventLoopGroup group;
    private Channel server;
    private final ChannelGroup clients = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    /** Text events and session creates seen, in order ("type" values), for a look from outside. */
    public final List<JsonObject> received = new ArrayList<>();

    /** One WebSocket client's state. */
    private static class Session {
        String id;
        String language = "zh";
        int pitch = 440;
        ByteArrayOutputStream audio;
        String responseId;
    }

    public AiServer(File dataFile, File storage, int port) throws IOException {
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        this.storage = storage;
        this.port = port;
    }

    public static void main(String[] args) throws Exception {
        AiServer s = new AiServer(new File(args[0]), Files.createTempDirectory("ai-files").toFile(),
                args.length > 1 ? Integer.parseInt(args[1]) : 18090);
        s.start();
        System.out.println("voice agent " + s.getWsUrl() + ", REST " + s.getBaseUrl());
    }

    public void start() throws InterruptedException {
        group = new NioEventLoopGroup(1);
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(16 << 20),
                                new WebSocketServerProtocolHandler(WS_PATH), new RestHandler(), new AgentHandler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
    }

    public void stop() {
        clients.close().awaitUninterruptibly();
        if (server != null) server.close().awaitUninterruptibly();
        if (group != null) group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
    }

    /** Closes every client connection, as a server that drops its links does. */
    public void dropClients() {
        clients.close().awaitUninterruptibly();
    }

    public int getPort() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public String getWsUrl() {
        return "ws://127.0.0.1:" + getPort() + WS_PATH;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private JsonObject language(String code) {
        String c = code == null ? "zh" : code.split("[-_]")[0].toLowerCase(Locale.ROOT);
        for (JsonElement e : data.getAsJsonArray("languages")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(c)) return e.getAsJsonObject();
        }
        return data.getAsJsonArray("languages").get(0).getAsJsonObject();
    }

    // ---- REST ----

    private class RestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) throws Exception {
            QueryStringDecoder uri = new QueryStringDecoder(req.uri());
            String path = uri.path();
            String token = req.headers().get("token");
            if (path.startsWith("/files/") && req.method() == HttpMethod.GET) {
                File f = new File(storage, new File(path.substring(7)).getName());
                if (f.isFile()) respond(ctx, HttpResponseStatus.OK, "application/octet-stream", Files.readAllBytes(f.toPath()));
                else respond(ctx, HttpResponseStatus.NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/file/upload") && req.method() == HttpMethod.POST) {
                HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(req);
                try {
                    InterfaceHttpData part = decoder.getBodyHttpData("file");
                    if (!(part instanceof FileUpload)) {
                        respond(ctx, HttpResponseStatus.BAD_REQUEST, "text/plain", "no file part".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    FileUpload upload = (FileUpload) part;
                    String name = UUID.randomUUID().toString().substring(0, 8) + "-" + new File(upload.getFilename()).getName();
                    Files.write(new File(storage, name).toPath(), upload.get());
                    respond(ctx, HttpResponseStatus.OK, "text/plain", (getBaseUrl() + "files/" + name).getBytes(StandardCharsets.UTF_8));
                } finally {
                    decoder.destroy();
                }
                return;
            }
            boolean languages = path.equals("/ai/language/list");
            if (!languages && !path.equals("/ai/voice/list")) {
                respond(ctx, HttpResponseStatus.NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (token == null || token.isEmpty()) {
                respond(ctx, HttpResponseStatus.UNAUTHORIZED, "application/json", "{\"resultMsg\":\"token required\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = new JsonObject();
            if (languages) {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("languages")) {
                    JsonObject l = new JsonObject();
                    for (String k : new String[]{"name", "nameEn", "code"}) l.add(k, e.getAsJsonObject().get(k));
                    list.add(l);
                }
                JsonObject d = new JsonObject();
                d.add("enumData", list);
                body.add("data", d);
            } else {
                String language = uri.parameters().containsKey("language") ? uri.parameters().get("language").get(0).split("[-_]")[0] : "";
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("voices")) {
                    if (e.getAsJsonObject().get("language").getAsString().equalsIgnoreCase(language)) list.add(e);
                }
                body.add("resultList", list);
                body.addProperty("resultCode", "200");
                body.addProperty("resultMsg", "success");
                body.addProperty("traceId", UUID.randomUUID().toString());
                body.addProperty("success", true);
            }
            respond(ctx, HttpResponseStatus.OK, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void respond(ChannelHandlerContext ctx, HttpResponseStatus status, String type, byte[] body) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type).setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
        ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
    }

    // ---- voice agent ----

    private class AgentHandler extends SimpleChannelInboundHandler<WebSocketFrame> {
        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof WebSocketServerProtocolHandler.HandshakeComplete) {
                clients.add(ctx.channel());
                ctx.channel().attr(SESSION).set(new Session());
            }
            super.userEventTriggered(ctx, evt);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) {
            Session s = ctx.channel().attr(SESSION).get();
            if (frame instanceof TextWebSocketFrame) {
                onText(ctx.channel(), s, JsonParser.parseString(((TextWebSocketFrame) frame).text()).getAsJsonObject());
            } else if (frame instanceof BinaryWebSocketFrame) {
                ByteBuf buf = frame.content();
                byte[] bytes = new byte[buf.readableBytes()];
                buf.readBytes(bytes);
                onBinary(ctx.channel(), s, bytes);
            }
        }
    }

    private void send(Channel ch, String type, String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("event_id", UUID.randomUUID().toString().replace("-", ""));
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        ch.writeAndFlush(new TextWebSocketFrame(gson.toJson(o)));
    }

    private void onText(Channel ch, Session s, JsonObject msg) {
        String type = msg.has("type") ? msg.get("type").getAsString() : "";
        synchronized (received) {
            received.add(msg);
        }
        switch (type) {
            case "ping":
                ch.writeAndFlush(new TextWebSocketFrame("{\"type\":\"pong\"}"));
                break;
            case "session.create": {
                if (!msg.has("token") || msg.get("token").getAsString().isEmpty()) {
                    send(ch, "auth.error", "message", "token required");
                    break;
                }
                if (msg.has("config")) {
                    JsonObject config = JsonParser.parseString(msg.get("config").getAsString()).getAsJsonObject();
                    if (config.has("language")) s.language = language(config.get("language").getAsString()).get("code").getAsString();
                    if (config.has("voice")) {
                        for (JsonElement e : data.getAsJsonArray("voices")) {
                            if (e.getAsJsonObject().get("voice").getAsString().equals(config.get("voice").getAsString())) {
                                s.pitch = e.getAsJsonObject().get("pitch").getAsInt();
                            }
                        }
                    }
                }
                s.id = UUID.randomUUID().toString();
                send(ch, "session.created", "session_id", s.id);
                break;
            }
            case "session.close":
                s.id = null;
                send(ch, "session.closed", "session_id", msg.has("session_id") && !msg.get("session_id").isJsonNull() ? msg.get("session_id").getAsString() : "");
                break;
            case "response.cancel":
                if (s.responseId != null) {
                    send(ch, "response.canceled", "response_id", s.responseId);
                    s.responseId = null;
                }
                break;
            default:
                break;
        }
    }

    private void onBinary(Channel ch, Session s, byte[] bytes) {
        if (java.util.Arrays.equals(bytes, AUDIO_START)) {
            s.audio = new ByteArrayOutputStream();
        } else if (java.util.Arrays.equals(bytes, AUDIO_END)) {
            if (s.audio != null) answer(ch, s, s.audio.toByteArray());
            s.audio = null;
        } else if (s.id == null) {
            send(ch, "realtime.error", "message", "no session");
        } else if (s.audio != null && bytes.length > 2) {
            s.audio.write(bytes, 2, bytes.length - 2);
        }
    }

    /** Seconds of voice in 16 kHz PCM16LE: 20 ms windows whose RMS is over VOICE_RMS. */
    static double voicedSeconds(byte[] pcm) {
        int window = SAMPLE_RATE / 50;
        int voiced = 0;
        for (int start = 0; start + window * 2 <= pcm.length; start += window * 2) {
            double sum = 0;
            for (int i = 0; i < window; i++) {
                short v = (short) ((pcm[start + 2 * i] & 0xff) | (pcm[start + 2 * i + 1] << 8));
                sum += (double) v * v;
            }
            if (Math.sqrt(sum / window) > VOICE_RMS) voiced++;
        }
        return voiced * 0.02;
    }

    private void answer(Channel ch, Session s, byte[] pcm) {
        String responseId = UUID.randomUUID().toString();
        s.responseId = responseId;
        send(ch, "response.created", "response_id", responseId);
        double seconds = voicedSeconds(pcm);
        JsonObject lang = language(s.language);
        String heard = seconds > 0 ? String.format(Locale.ROOT, lang.get("asr").getAsString(), seconds) : "";
        send(ch, "response.asr.recognizing", "response_id", responseId, "text", heard);
        send(ch, "response.asr.recognized", "response_id", responseId, "text", heard);
        if (heard.isEmpty()) {
            send(ch, "response.done", "response_id", responseId);
            return;
        }
        String reply = String.format(Locale.ROOT, lang.get("reply").getAsString(), heard);
        for (String part : reply.split("(?<= )")) {
            send(ch, "response.text.delta", "response_id", responseId, "text", part);
        }
        send(ch, "response.text.done", "response_id", responseId, "text", reply);
        sendTone(ch, s, responseId, tone(s.pitch, reply.length() * 0.08), 0);
    }

    static byte[] tone(int pitch, double seconds) {
        int n = (int) (SAMPLE_RATE * seconds);
        byte[] out = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * pitch * i / SAMPLE_RATE));
            out[2 * i] = (byte) v;
            out[2 * i + 1] = (byte) (v >> 8);
        }
        return out;
    }

    private void sendTone(Channel ch, Session s, String responseId, byte[] audio, int offset) {
        if (!responseId.equals(s.responseId) || !ch.isActive()) return;
        if (offset >= audio.length) {
            send(ch, "response.audio.done", "response_id", responseId);
            send(ch, "response.done", "response_id", responseId);
            s.responseId = null;
            return;
        }
        int len = Math.min(SAMPLE_RATE / 10 * 2, audio.length - offset);
        ch.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(audio, offset, len)));
        ch.eventLoop().schedule(() -> sendTone(ch, s, responseId, audio, offset + len), 100, TimeUnit.MILLISECONDS);
    }
}
