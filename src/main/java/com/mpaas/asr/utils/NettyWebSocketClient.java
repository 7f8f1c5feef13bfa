/*
 * Maintains one Netty WebSocket client connection for ws or wss URLs, reports its events to a
 * ClientListener and reconnects after losses. connect parses the URL and builds a fresh event loop
 * group and pipeline: optional TLS, HTTP codec, aggregator, idle detector and the inner handler.
 * The inner handler sends the upgrade request when the channel becomes active and finishes it on
 * the first FullHttpResponse. After that, a fixed-delay heartbeat sends Pings and checks how long
 * ago lastPingTime was. Disconnects, close frames and timeouts all lead to scheduleReconnect,
 * which runs connect again on the group after a delay, up to a limit, with the reconnect flags
 * guarded by reconnectLock.
 */
package com.mpaas.asr.utils;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.URI;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

public class NettyWebSocketClient {
    private static final String TAG = "NettyWebSocketClient";
    /**
     * Used as both the initial delay and the period of the heartbeat task.
     */
    private static final long PING_INTERVAL_MS = 10000; // 心跳间隔 10 秒
    /**
     * Largest age of lastPingTime that the heartbeat task and the reader-idle check accept before
     * treating the connection as dead.
     */
    private static final long PING_TIMEOUT_MS = 30000; // 心跳超时 30 秒
    /**
     * Created anew by each connect and shut down and nulled by disconnect; heartbeat and reconnect
     * tasks are scheduled on it.
     */
    private EventLoopGroup group;
    /**
     * Set by the connect future on success, or by channelActive if still null; cleared only by
     * disconnect.
     */
    private Channel channel;
    /**
     * Replaced by each new handler in handlerAdded; whether its handshake is complete decides how
     * channelRead0 reads a message.
     */
    private WebSocketClientHandshaker handshaker;
    private ClientListener listener;
    private String wsUrl;
    /**
     * True only from a completed handshake until the next disconnect, close frame, timeout or
     * error.
     */
    private boolean isConnected = false;
    private Bootstrap bootstrap;
    /**
     * Guards reconnectAttempts, isReconnecting and isReconnectCall, which the event loop, timers
     * and connect callbacks all touch.
     */
    private final Object reconnectLock = new Object();
    /**
     * Counts scheduled reconnects since the last manual connect or successful handshake.
     */
    private int reconnectAttempts = 0;
    /**
     * Set while a reconnect is pending, so that a second trigger, such as a close frame followed
     * by channelInactive, schedules nothing more.
     */
    private boolean isReconnecting = false;
    /**
     * Tells connect it was started by the reconnect task, so the attempt count is kept rather than
     * reset.
     */
    private boolean isReconnectCall = false;
    private static final int MAX_RECONNECT_ATTEMPTS = 10; // 最大重连次数
    private static final int RECONNECT_DELAY_SECONDS = 5; // 重连间隔 5 秒
    private ScheduledFuture<?> heartbeatFuture; // 心跳任务
    /**
     * Starts at 0 and is set again on the handshake and on inbound Ping, Pong and Text frames.
     */
    private long lastPingTime = 0; // 最后一次收到 ping/pong 的时间

    // WebSocket 事件监听器
    public interface ClientListener {
        void onConnected();
        void onMessage(String text);
        void onMessage(byte[] data);
        /**
         * Receives the reason text from channelInactive or from a server close frame.
         */
        void onDisconnected(String reason);
        void onError(Throwable t);
        /**
         * Fired for heartbeat or reader-idle timeouts and when the reconnect limit is reached.
         */
        void onConnectionTimeout(String reason);
    }

    /**
     * Last handler of each pipeline; as an inner class it reads and writes the outer client's
     * fields directly, turning channel events and frames into listener calls and reconnect
     * scheduling.
     */
    private class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {
        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            Log.d(TAG, "Channel 已激活");
            // A channel already set by the connect future is kept; otherwise this one is adopted
            // so the handshake has a target.
            if (channel == null) {
                channel = ctx.channel();
            }
            // The upgrade request is written as soon as the channel is active; its response is
            // handled in channelRead0.
            if (handshaker != null && !handshaker.isHandshakeComplete()) {
                Log.d(TAG, "开始发送 WebSocket 握手请求");
                handshaker.handshake(channel);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Log.w(TAG, "Channel 已断开");
            isConnected = false;
            // Cancelling without interrupting lets a running tick finish; clearing the field lets
            // the next handshake start a new heartbeat.
            if (heartbeatFuture != null && !heartbeatFuture.isDone()) {
                heartbeatFuture.cancel(false); // 不中断正在执行的任务
                heartbeatFuture = null;
            }
            if (listener != null) {
                listener.onDisconnected("连接断开");
            }
            // Every close, local or remote, reaches this point, so it is the common reconnect
            // path; isReconnecting absorbs duplicate triggers.
            scheduleReconnect();
        }

        /**
         * Builds a handshaker for every new pipeline from the current wsUrl: WebSocket version 13,
         * no subprotocol, extensions allowed, no extra headers.
         */
        @Override
        public void handlerAdded(ChannelHandlerContext ctx) {
            // 设置 WebSocket handshaker
            handshaker = WebSocketClientHandshakerFactory.newHandshaker(
                    URI.create(wsUrl), WebSocketVersion.V13, null, true, new DefaultHttpHeaders());
        }

        /**
         * Before the handshake completes, messages are aggregated HTTP responses; afterwards they
         * are WebSocket frames, which SimpleChannelInboundHandler releases when this method
         * returns, so content passed on is retained or copied.
         */
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
            Channel ch = ctx.channel();
            if (handshaker != null && !handshaker.isHandshakeComplete()) {
                Log.d(TAG, "开始处理握手响应，msg 类型：" + msg.getClass().getName());
                if (msg instanceof FullHttpResponse) {
                    try {
                        FullHttpResponse response = (FullHttpResponse) msg;
                        Log.d(TAG, "HTTP 响应状态：" + response.status());
                        // Throws if the response is not a valid upgrade, which moves control to
                        // the catch block; on success Netty switches the pipeline to WebSocket
                        // frame coding.
                        handshaker.finishHandshake(ch, response);
                        Log.d(TAG, "Netty WebSocket 握手完成，isConnected: " + isConnected);
                        isConnected = true;
                        reconnectAttempts = 0; // 重连成功，重置尝试次数
                        lastPingTime = System.currentTimeMillis(); // 初始化心跳时间
                        if (listener != null) {
                            listener.onConnected(); // 触发连接成功通知
                        }
                        // 启动心跳
                        startHeartbeat();
                    } catch (Exception e) {
                        Log.e(TAG, "WebSocket 握手失败", e);
                        if (listener != null) {
                            listener.onError(e); // 通知错误
                        }
                        ctx.close(); // 关闭 Channel，触发 channelInactive 事件进而触发重连
                    }
                } else {
                    // Such a message is dropped and the handshake stays pending.
                    Log.e(TAG, "握手阶段收到非 FullHttpResponse 消息：" + msg.getClass().getName());
                }
                return;
            }

            if (msg instanceof FullHttpResponse) {
                // 非握手阶段的 HTTP 响应，可能是错误响应
                Log.w(TAG, "意外收到 HttpResponse: " + ((FullHttpResponse) msg).status());
                return; // 忽略
            }

            // Anything that is not an HTTP response at this stage is cast as a frame; another type
            // would throw ClassCastException and reach exceptionCaught.
            WebSocketFrame frame = (WebSocketFrame) msg;
            if (frame instanceof CloseWebSocketFrame) {
                // Retained because handshaker.close writes the frame back while the base class
                // also releases it after this method.
                handshaker.close(channel, (CloseWebSocketFrame) frame.retain());
                Log.d(TAG, "服务端关闭连接");
                isConnected = false;
                if (listener != null) {
                    listener.onDisconnected("服务端关闭连接");
                }
                scheduleReconnect();
                return;
            } else if (frame instanceof PongWebSocketFrame) {
                lastPingTime = System.currentTimeMillis(); // 更新心跳时间
                Log.d(TAG, "收到 Pong 响应");
                return;
            } else if (frame instanceof PingWebSocketFrame) {
                lastPingTime = System.currentTimeMillis(); // 更新心跳时间
                Log.d(TAG, "收到 Ping，发送 Pong");
                // The Ping payload is echoed in the Pong; retain keeps the buffer alive past the
                // automatic release.
                ctx.writeAndFlush(new PongWebSocketFrame(frame.content().retain()));
                return;
            } else if (frame instanceof BinaryWebSocketFrame) {
                ByteBuf buf = frame.content();
                // The bytes are copied out because the buffer is released after this method. Only
                // received Ping, Pong and Text frames refresh lastPingTime.
                byte[] bytes = new byte[buf.readableBytes()];
                buf.readBytes(bytes);
                if (listener != null) {
                    listener.onMessage(bytes); // 通知接收到二进制数据
                }
            } else if (frame instanceof TextWebSocketFrame) {
                String text = ((TextWebSocketFrame) frame).text();
                lastPingTime = System.currentTimeMillis(); // 更新心跳时间，假设文本消息表示连接活跃
                if (listener != null) {
                    listener.onMessage(text); // 通知接收到文本消息
                }
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                IdleStateEvent event = (IdleStateEvent) evt;
                if (event.state() == IdleState.WRITER_IDLE) {
                    sendPing();
                } else if (event.state() == IdleState.READER_IDLE) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastPingTime > PING_TIMEOUT_MS) {
                        Log.w(TAG, "心跳超时，准备重连");
                        isConnected = false;
                        if (listener != null) {
                            listener.onConnectionTimeout("心跳超时，连接可能已断开");
                        }
                        scheduleReconnect();
                    }
                }
            }
            // Passes the event on; this handler is last, so it ends at the pipeline tail.
            super.userEventTriggered(ctx, evt);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Log.e(TAG, "Netty 异常：", cause);
            isConnected = false;
            if (listener != null) {
                listener.onError(cause);
            }
            if (handshaker != null && !handshaker.isHandshakeComplete()) {
                // 握手失败，直接关闭
                Log.e(TAG, "WebSocket 握手失败，不进行重连");
                ctx.close();
            } else {
                // 非握手失败，关闭连接触发 channelInactive
                Log.d(TAG, "准备关闭连接，由 channelInactive 统一处理重连");
                ctx.close();
            }
        }
    }

    // 构造函数
    public NettyWebSocketClient() {
    }

    // 设置回调监听器
    public void setListener(ClientListener listener) {
        this.listener = listener;
    }

    // 连接 WebSocket（支持 ws 和 wss）
    public void connect(String wsUrl) {
        // A null or blank URL is only reported through onError; no field changes.
        if (wsUrl == null || wsUrl.trim().isEmpty()) {
            Log.e(TAG, "连接失败：URL 为空");
            if (listener != null) {
                listener.onError(new IllegalArgumentException("WebSocket URL 不能为空"));
            }
            return;
        }
        this.wsUrl = wsUrl;
        // The old heartbeat, channel and group are torn down before the flags are reset and a new
        // group is built.
        disconnect(); // 断开已有连接
        synchronized (reconnectLock) {
            // A manual call starts a new budget of attempts; a call from the reconnect task keeps
            // the count.
            if (!isReconnectCall) {
                reconnectAttempts = 0; // 非重连调用，重置尝试次数
            }
            isReconnectCall = false; // 重置标志
            isReconnecting = false; // 重置重连状态
        }

        try {
            group = new NioEventLoopGroup();
            boolean useWss;
            try {
                useWss = "wss".equalsIgnoreCase(wsUrl.split(":")[0]);
            } catch (Exception e) {
                Log.e(TAG, "URL 格式错误：" + wsUrl, e);
                if (listener != null) {
                    listener.onError(new IllegalArgumentException("无效的 WebSocket URL: " + wsUrl));
                }
                return;
            }
            SslContext sslCtx = useWss ? SslContextBuilder.forClient().build() : null;

            // 解析 host 和 port
            String[] parts = wsUrl.replace("ws://", "").replace("wss://", "").split("/")[0].split(":");
            String host = parts[0];
            final int port = parts.length > 1 ? Integer.parseInt(parts[1]) : (useWss ? 443 : 80);
            final int portCopy = port;

            bootstrap = new Bootstrap();
            bootstrap.group(group)
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ChannelPipeline pipeline = ch.pipeline();
                            if (sslCtx != null) {
                                // Passing the host and port gives the engine the peer name; the
                                // HTTPS identification algorithm then requires the server
                                // certificate to match that host.
                                SslHandler sslHandler = sslCtx.newHandler(ch.alloc(), host, portCopy);
                                SSLEngine engine = sslHandler.engine();
                                SSLParameters params = engine.getSSLParameters();
                                params.setEndpointIdentificationAlgorithm("HTTPS");
                                engine.setSSLParameters(params);
                                pipeline.addLast(sslHandler);
                            }
                            pipeline.addLast(new HttpClientCodec());
                            // Joins the handshake response into one FullHttpResponse of up to
                            // 65536 bytes, the form channelRead0 expects.
                            pipeline.addLast(new HttpObjectAggregator(65536));
                            pipeline.addLast(new IdleStateHandler(60, 0, 0, TimeUnit.SECONDS)); // 读空闲 60 秒
                            pipeline.addLast(new WebSocketClientHandler());
                        }
                    });

            // Connecting is asynchronous; the listener below runs when the attempt completes.
            ChannelFuture future = bootstrap.connect(host, port);
            future.addListener((ChannelFutureListener) cf -> {
                if (cf.isSuccess()) {
                    channel = future.channel();
                    Log.d(TAG, "Netty WebSocket 连接成功：" + wsUrl + ", host: " + host + ", port: " + portCopy);
                } else {
                    Log.e(TAG, "Netty WebSocket 连接失败：" + wsUrl + ", host: " + host + ", port: " + portCopy, cf.cause());
                    if (listener != null) {
                        listener.onError(cf.cause());
                    }
                    // If a channel is still active it is closed, and channelInactive handles the
                    // reconnect; otherwise isReconnecting is cleared so the scheduling below is
                    // not skipped.
                    if (channel != null && channel.isActive()) {
                        channel.close();
                    } else {
                        synchronized (reconnectLock) {
                            isReconnecting = false; // 重置重连状态
                        }
                        scheduleReconnect(); // 调度重连
                    }
                }
            });
            Log.d(TAG, "Netty WebSocket 正在连接：" + wsUrl + ", host: " + host + ", port: " + port);
        } catch (Exception e) {
            Log.e(TAG, "Netty WebSocket 连接失败", e);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    // 调度重连
    private void scheduleReconnect() {
        synchronized (reconnectLock) {
            if (isReconnecting) {
                Log.d(TAG, "重连正在进行中，跳过本次重连请求");
                return;
            }
            // Example: after ten scheduled attempts the count is 10, so the next trigger reports
            // onConnectionTimeout instead; only a successful handshake or a manual connect resets
            // it.
            if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
                Log.d(TAG, "达到最大重连次数 (" + MAX_RECONNECT_ATTEMPTS + ")，不再重试");
                isReconnecting = false;
                if (listener != null) {
                    listener.onConnectionTimeout("重连次数已达上限，请检查网络后手动重连");
                }
                return;
            }
            reconnectAttempts++;
            isReconnecting = true;
            Log.d(TAG, "调度重连，第 " + reconnectAttempts + " 次尝试，延迟 " + RECONNECT_DELAY_SECONDS + " 秒");
            if (group != null) {
                // Runs on the group that existed when it was scheduled; connect then shuts that
                // group down and builds a new one.
                group.schedule(() -> {
                    Log.d(TAG, "开始重连...");
                    synchronized (reconnectLock) {
                        isReconnecting = false; // 重连开始，重置 reconnecting 状态
                        // Cleared before connect so that a failure inside it can schedule the next
                        // attempt.
                        isReconnectCall = true; // 标记为重连调用
                    }
                    connect(wsUrl);
                }, RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
            } else {
                Log.w(TAG, "EventLoopGroup 已关闭，无法执行重连");
                isReconnecting = false;
            }
        }
    }

    // 启动心跳
    private void startHeartbeat() {
        if (group == null) return;
        if (heartbeatFuture != null && !heartbeatFuture.isDone()) {
            heartbeatFuture.cancel(false); // 取消现有心跳任务
        }
        // Every 10 seconds, starting after 10: while connected, a lastPingTime over 30 seconds old
        // stops this task and triggers onConnectionTimeout and a reconnect; otherwise a Ping is
        // sent, whose Pong refreshes lastPingTime. Example: last Pong at t=0, Pings at 10, 20 and
        // 30 s, timeout at 40 s.
        heartbeatFuture = group.scheduleWithFixedDelay(() -> {
            if (isConnected) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastPingTime > PING_TIMEOUT_MS) {
                    Log.w(TAG, "心跳超时，连接可能已断开");
                    isConnected = false;
                    if (heartbeatFuture != null) {
                        heartbeatFuture.cancel(false);
                    }
                    if (listener != null) {
                        listener.onConnectionTimeout("心跳超时，连接可能已断开");
                    }
                    scheduleReconnect();
                } else {
                    sendPing(); // 发送心跳
                }
            }
        }, PING_INTERVAL_MS, PING_INTERVAL_MS, TimeUnit.MILLISECONDS);
        Log.d(TAG, "心跳定时器已启动，间隔：" + PING_INTERVAL_MS + "ms");
    }

    // 断开 WebSocket
    public void disconnect() {
        // The heartbeat is stopped first so it stops sending Pings, then the channel is closed and
        // awaited, then the group is shut down.
        if (heartbeatFuture != null && !heartbeatFuture.isDone()) {
            heartbeatFuture.cancel(false); // 取消心跳任务
            heartbeatFuture = null;
        }
        if (channel != null) {
            try {
                // Blocks until the close completes; an interrupt while waiting is restored on the
                // thread and teardown continues.
                channel.close().sync();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            channel = null;
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
        isConnected = false;
        Log.d(TAG, "Netty WebSocket 已断开");
    }

    // 检查连接状态
    public boolean isConnected() {
        // Needs both the handshake flag and a live channel, so an open channel that has not
        // finished the upgrade reports false.
        return isConnected && channel != null && channel.isActive();
    }

    // 发送文本消息
    public void sendText(String text) {
        // Without an active channel the message is only logged and dropped; nothing is queued.
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(new TextWebSocketFrame(text));
            Log.d(TAG, "发送文本消息：" + text);
        } else {
            Log.w(TAG, "WebSocket 未连接，无法发送消息");
        }
    }

    // 发送 Ping
    public void sendPing() {
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(new PingWebSocketFrame());
            // Only frames received from the server count as activity for both timeout checks.
            Log.d(TAG, "发送 Ping");
        }
    }

    // 发送二进制消息
    public void sendBinary(byte[] data) {
        if (channel != null && channel.isActive()) {
            // wrappedBuffer shares the caller's array instead of copying it, so the array must
            // stay unchanged until the write finishes.
            ByteBuf buf = Unpooled.wrappedBuffer(data);
            channel.writeAndFlush(new BinaryWebSocketFrame(buf));
            Log.d(TAG, "发送二进制消息，大小：" + data.length);
        } else {
            Log.w(TAG, "WebSocket 未连接，无法发送消息");
        }
    }
}
