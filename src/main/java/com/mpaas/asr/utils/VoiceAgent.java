/*
 * Runs a voice-AI session over a WebSocket. createConnect opens a NettyWebSocketClient and routes
 * its callbacks, createSession sends a session.create event, and audio is then streamed either as
 * raw PCM frames from AudioRecord or through OpusRecorder, bracketed by binary start and end
 * markers. Incoming JSON text is dispatched by its "type" field to the listener, and the
 * session.created and response.created replies store sessionId and responseId, which closeSession,
 * interrupt and sendIntent send back. The volatile flags isConnected and isRecording are shared
 * between the network callbacks, the caller and the recording thread. The expected order is:
 * connect, wait for onWsConnected, create the session, then record; closeWs tears everything down
 * and does not recreate the AudioRecord.
 */
package com.mpaas.asr.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mpaas.asr.model.CommonEvent;
import com.mpaas.asr.model.Config;
import com.mpaas.asr.model.InputtextSubmit;
import com.mpaas.asr.model.InputtextSubmitPayload;
import com.mpaas.asr.model.InputtextSubmitPayloadParameters;
import com.mpaas.asr.model.InputtextSubmitPayloadParametersImage;
import com.mpaas.asr.model.ResponseCancelModel;
import com.mpaas.asr.model.ResponseModel;
import com.mpaas.asr.model.SessionCloseModel;
import com.mpaas.asr.model.SessionCreateModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Timer;
import java.util.UUID;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 语音客户端核心类
 * 封装了与语音AI服务的连接、会话管理、音频收发等核心功能。
 * <p>
 * 使用 NettyWebSocketClient 管理 WebSocket 连接，使用 OpusRecorder 编码音频
 */
public class VoiceAgent {

    private static final String TAG = "AsrUtils";
    /**
     * At 16 kHz mono 16-bit PCM, one 1024-byte read holds 512 samples, which is 32 ms of audio.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private static final long PING_INTERVAL_MS = 30000;
    /**
     * Read only by checkHeartbeat: if more than 45000 ms pass without a pong, the connection is
     * treated as lost.
     */
    private static final long PING_TIMEOUT_MS = 45000;
    /**
     * device_sn, tenant_code and config_code are copied into every session.create event built by
     * either createSession overload.
     */
    private final String device_sn;
    private final String tenant_code;
    private final String config_code;
    
    /**
     * Replaced on each createConnect and nulled by closeWs; the recording thread copies it into a
     * local before sending, so a concurrent null does not fail between the check and the call.
     */
    private NettyWebSocketClient nettyClient;
    /**
     * Used only for Toasts; closeWs nulls it, so posted Toasts re-check it on the main thread.
     */
    private Context context;
    private Gson gson = new Gson();

    // WebSocket 地址与会话 Token
    private String wsUrl;
    /**
     * Sent as-is in session.create, so setToken must run before createSession.
     */
    private String token;

    @Deprecated
    private Timer reconnectTimer = null;
    /**
     * Refreshed on connect and whenever a text frame matches the pong or response pattern in
     * onMessage.
     */
    private long lastPingReceivedTime = 0;

    /**
     * Optional; every callback is null-checked, and closeWs clears it, so later events after
     * teardown reach no one.
     */
    private AgentResponseCallBackListener listener;
    /**
     * Both ids stay null until the matching server event arrives and are cleared by resetState.
     */
    public String sessionId;
    public String responseId;

    /**
     * Created once in the constructor and released and nulled by closeWs; nothing recreates it, so
     * after closeWs startAudio and stopAudio only show a Toast.
     */
    private AudioRecord audioRecord;
    /**
     * Serves both as the AudioRecord buffer size and as the PCM chunk read per frame.
     */
    private final int bufferSize = 1024;
    /**
     * A signed short, so after 32768 frames (about 1049 s at 32 ms per frame) it wraps from 32767
     * to -32768.
     */
    private short seq = 0;
    /**
     * Volatile because the recording thread loops on it while other threads clear it.
     */
    private volatile boolean isRecording = true;
    /**
     * When true, binary audio from the server is dropped; interrupt and closeSession set it, and
     * sendStart, startAudio and resetState clear it.
     */
    private boolean isCancel = false;
    
    /**
     * Receives whatever nettyClient is current when startOpus runs.
     */
    OpusRecorder recorder = new OpusRecorder();

    private Timer timer = null;
    /**
     * Turns true only in onConnected and false on disconnect, timeout, error or closeWs; send
     * methods check it before writing.
     */
    private volatile boolean isConnected = false;
    
    /**
     * Bound to the main looper so Toasts can be shown from whatever thread calls sendStart,
     * startAudio or stopAudio.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 构造函数
     *
     * @param context      应用上下文
     * @param device_sn    设备序列号
     * @param tenant_code  租户代码
     * @param config_code  配置代码
     */
    public VoiceAgent(Context context, String device_sn, String tenant_code, String config_code) {
        this.context = context;
        this.device_sn = device_sn;
        this.tenant_code = tenant_code;
        this.config_code = config_code;
        
        // Opening the microphone requires the RECORD_AUDIO permission; the recorder is built here
        // but not started until startAudio.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufferSize);
    }

    private String getEventId() {
        // A random UUID's 36 characters minus its four dashes leave 32 hex characters per event
        // id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 处理从服务器接收到的文本消息（JSON格式）。
     *
     * @param response 从服务器返回的JSON字符串
     */
    private void handleCallBackText(String response) {
        try {
            // getString throws if "type" is absent, and non-JSON input also throws; both land in
            // the catch below and are reported as a parse error.
            String type = new JSONObject(response).getString("type");
            // Reached only when "type" is present but is an empty string.
            if (TextUtils.isEmpty(type)) {
                Log.e(TAG, "handleCallBackText type is empty ");
                if (listener != null) {
                    listener.onError("type is empty");
                }
                return;
            }
            // Types not matched below, such as "pong", fall through without any callback.
            if (TextUtils.equals("response.asr.recognizing", type)) {
                if (listener != null) {
                    listener.onResponseRecognizing(response);
                }
            } else if (TextUtils.equals("response.asr.recognized", type)) {
                if (listener != null) {
                    listener.onResponseRecognized(response);
                }
            } else if (TextUtils.equals("response.created", type)) {
                ResponseModel bean = gson.fromJson(response, ResponseModel.class);
                // Later response.created events overwrite this, so interrupt always cancels the
                // most recent response.
                responseId = bean.response_id;
                if (listener != null) {
                    listener.onResponseCreated(response);
                }

            } else if (TextUtils.equals("response.canceled", type)) {
                if (listener != null) {
                    listener.onResponseCanceled(response);
                }

            } else if (TextUtils.equals("session.created", type)) {
                ResponseModel bean = gson.fromJson(response, ResponseModel.class);
                // Stored so closeSession can name the session in session.close.
                sessionId = bean.session_id;
                if (listener != null) {
                    listener.onSessionCreated(response);
                }

            } else if (TextUtils.equals("session.closed", type)) {
                if (listener != null) {
                    listener.onSessionClosed(response);
                }

            } else if (TextUtils.equals("realtime.error", type)) {
                if (listener != null) {
                    // Passes only the literal event name, whereas auth.error passes the full body.
                    listener.onSessionError("realtime.error");
                }

            } else if (TextUtils.equals("auth.error", type)) {
                if (listener != null) {
                    listener.onSessionError(response);
                }

            } else if (TextUtils.equals("response.text.delta", type)) {
                if (listener != null) {
                    listener.onResponseTextDelta(response);
                }

            } else if (TextUtils.equals("response.text.done", type)) {
                if (listener != null) {
                    listener.onResponseTextDone(response);
                }

            } else if (TextUtils.equals("response.audio.done", type)) {
                if (listener != null) {
                    listener.onResponseAudioDone(response);
                }

            } else if (TextUtils.equals("response.done", type)) {
                if (listener != null) {
                    listener.onResponseDone(response);
                }

            }
        } catch (Exception e) {
            // Exceptions thrown inside listener callbacks also land here and are reported as a
            // JSON parse error.
            Log.e(TAG, "handleCallBackText e = " + e);
            if (listener != null) {
                listener.onError("json 解析异常");
            }
        }

    }

    /**
     * 发送心跳 ping 消息
     */
    private void sendPing() {
        // Reuses SessionCreateModel with only event_id and type set; when disconnected the ping is
        // silently skipped.
        SessionCreateModel model = new SessionCreateModel();
        model.event_id = getEventId();
        model.type = "ping";
        if (nettyClient != null && isConnected) {
            nettyClient.sendText(gson.toJson(model));
        }
    }

    /**
     * Big-endian encoding: for example 258 (0x0102) becomes {0x01, 0x02}, and -1 becomes {0xFF,
     * 0xFF}.
     */
    private static byte[] shortToBytes(short value) {
        byte[] buffer = new byte[2];
        buffer[0] = (byte) (value >> 8);
        buffer[1] = (byte) value;
        return buffer;
    }

    /**
     * 取消重连定时器
     * @deprecated 已不再使用
     */
    @Deprecated
    private void cancelReconnectTimer() {
    }

    /**
     * Has no body, so the reconnect that checkHeartbeat requests does nothing beyond clearing
     * isConnected.
     */
    @Deprecated
    private void scheduleReconnect() {
    }

    @Deprecated
    private void reconnect() {
    }
    
    /**
     * 启动心跳定时器
     * @deprecated 已不再使用，仅输出日志
     */
    @Deprecated
    private void startHeartbeatTimer() {
        Log.d(TAG, "Netty 已内置心跳机制，无需额外启动");
    }

    /**
     * 检查心跳
     * @deprecated 已不再使用
     */
    @Deprecated
    private void checkHeartbeat() {
        try {
            long currentTime = System.currentTimeMillis();
            // For example, if the last pong arrived 46000 ms ago, 46000 > 45000, so the connection
            // is marked lost instead of pinged.
            if (currentTime - lastPingReceivedTime > PING_TIMEOUT_MS) {
                Log.w(TAG, "心跳超时，连接可能已断开，正在尝试重连");
                isConnected = false;
                scheduleReconnect();
            } else {
                sendPing();
                Log.d(TAG, "发送心跳 ping, 距离上次消息：" + (currentTime - lastPingReceivedTime) + "ms");
            }
        } catch (Exception e) {
            Log.e(TAG, "检查心跳时发生异常", e);
            scheduleReconnect();
        }
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Clearing isRecording also ends the recording thread's loop.
        sessionId = null;
        responseId = null;
        seq = 0;
        isCancel = false;
        isRecording = false;
    }

    /**
     * 停止所有音频录制活动。
     */
    private void stopAllAudioActivities() {
        // Cleared first so the recording thread's loop stops before the recorder is released.
        isRecording = false;
        if (audioRecord != null) {
            try {
                // stop() is called only while recording, but release() runs either way.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            } catch (Exception e) {
                Log.e(TAG, "释放 AudioRecord 时发生异常", e);
            } finally {
                // Nulling in finally means a second closeWs skips this block even if release
                // threw.
                audioRecord = null;
            }
        }
    }

    /**
     * 关闭当前会话。
     */
    public void closeSession() {
        if (nettyClient == null || !isConnected) {
            Log.w(TAG, "WebSocket 未连接，无法关闭会话");
            return;
        }
        SessionCloseModel model = new SessionCloseModel();
        model.type = "session.close";
        model.session_id = sessionId;
        model.event_id = getEventId();
        // Drops any further server audio from this session.
        isCancel = true;
        if (nettyClient != null && isConnected) {
            nettyClient.sendText(gson.toJson(model));
            if (listener != null) {
                // Fires locally as soon as the request is sent, so onSessionClosed can fire again
                // when the server's session.closed arrives.
                listener.onSessionClosed("关闭 Session");
            }
        } else {
            if (listener != null) {
                listener.onError("WebSocket 已断开");
            }
        }
    }

    /**
     * 关闭 WebSocket 连接与相关资源，适合在页面退出或应用销毁时调用。
     */
    public void closeWs() {
        synchronized (this) {
            // Cleared first so the recording thread and send methods stop writing before the
            // client is torn down.
            isConnected = false;
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            stopAllAudioActivities();
            // Stops the OPUS path too, since either recording path may be active.
            recorder.stopRecording();
            if (nettyClient != null) {
                try {
                    Log.d(TAG, "正在关闭 WebSocket 连接...");
                    nettyClient.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, "关闭 WebSocket 时发生异常", e);
                } finally {
                    // The reference is dropped even if disconnect throws, so a failed close still
                    // leaves the agent in the disconnected state.
                    nettyClient = null;
                }
            }
            // Clears both ids, the sequence counter and both flags so a later connection starts
            // fresh.
            resetState();
            Log.d(TAG, "WebSocket 连接和所有资源已清理");
        }
        // 监听和上下文引用全部置空
        if (listener != null) {
            // Cleared outside the synchronized block; after this no callbacks are delivered until
            // a new listener is set.
            listener = null;
        }
        context = null;
        Log.d(TAG, "VoiceAgent 已完全销毁");
    }

    /**
     * 创建网络 WebSocket 连接（Netty 版本）
     *
     * @param wsUrl websocket 地址
     */
    public void createConnect(String wsUrl) {
        this.wsUrl = wsUrl;
        // The previous client is disconnected before it is replaced, so at most one client is used
        // for sending.
        if (nettyClient != null) {
            nettyClient.disconnect();
        }
        nettyClient = new NettyWebSocketClient();
        nettyClient.setListener(new NettyWebSocketClient.ClientListener() {
            @Override
            public void onConnected() {
                Log.d(TAG, "Netty WebSocket 连接已建立");
                // Restarts the heartbeat clock so the timeout counts from the moment of
                // connection.
                lastPingReceivedTime = System.currentTimeMillis();
                // Callers must wait for onWsConnected before createSession, since sending is
                // refused until this flag is true.
                isConnected = true;
                if (listener != null) {
                    listener.onWsConnected();
                }
            }
            
            @Override
            public void onDisconnected(String reason) {
                Log.d(TAG, "WebSocket 正在关闭：" + reason);
                isConnected = false;
                if (listener != null) {
                    listener.onError("WebSocket 连接关闭：" + reason);
                }
            }
            
            @Override
            public void onConnectionTimeout(String message) {
                isConnected = false;
                Log.w(TAG, "网络连接超时：" + message);
                // 只调用 onConnectionTimeout，不调用 onError
                if (listener != null) {
                    listener.onConnectionTimeout(message);
                }
            }
            
            @Override
            public void onError(Throwable error) {
                isConnected = false;
                Log.e(TAG, "Netty WebSocket 发生错误", error);
                // Falls back to the exception's simple class name, such as SocketTimeoutException,
                // when it has no message.
                String errorMessage = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
                if (listener != null) {
                    listener.onError("WebSocket 错误：" + errorMessage);
                }
            }
            
            @Override
            public void onMessage(String text) {
                // Every text frame is dispatched to handleCallBackText before the heartbeat check.
                handleCallBackText(text);
                // A plain substring test, so it only recognises the compact form with no spaces
                // around the colon.
                if (text.contains("\"type\":\"pong\"") || text.contains("\"type\":\"response\"")) {
                    lastPingReceivedTime = System.currentTimeMillis();
                    Log.d(TAG, "收到心跳响应");
                }
                Log.d(TAG, "onMessage: text = " + text);
            }
            
            @Override
            public void onMessage(byte[] bytes) {
                // Binary frames carry server audio; while isCancel is set they are discarded,
                // though the size is still logged.
                if (!isCancel && listener != null) {
                    listener.onResponseByte(ByteString.of(bytes));
                }
                Log.d(TAG, "onMessage: ByteString size = " + bytes.length);
            }
        });
        
        nettyClient.connect(wsUrl);
    }

    /*
     * 创建 session  请求会话权限校验
     * */

    public void createSession() {
        // Empty ext and empty format: the format overload then attaches no config.
        createSession("", "");
    }

    /**
     * 获取 Netty WebSocket 客户端实例
     * 
     * @return NettyWebSocketClient 客户端实例，可用于连接状态监控
     */
    public NettyWebSocketClient getNettyClient() {
        return nettyClient;
    }

    /**
     * 打断当前对话，请求被取消
     */
    public void interrupt() {
        if (nettyClient == null || !isConnected) {
            Log.w(TAG, "WebSocket 未连接，无法打断对话");
            if (listener != null) {
                listener.onError("WebSocket 已断开");
            }
            return;
        }
        ResponseCancelModel model = new ResponseCancelModel();
        model.type = "response.cancel";
        // responseId is null if no response.created has arrived yet.
        model.response_id = responseId;
        model.event_id = getEventId();
        // Set before sending so leftover audio is dropped locally without waiting for
        // response.canceled.
        isCancel = true;
        nettyClient.sendText(gson.toJson(model));
    }

    /**
     * 提交多模态输入
     */
    public void multimodalQaInputCommit() {
        CommonEvent commonEvent = new CommonEvent();
        commonEvent.event_id = getEventId();
        commonEvent.type = "multimodal_qa_input.commit";
        // Carries only type and event_id; when disconnected the listener gets onError instead.
        if (nettyClient != null && isConnected) {
            nettyClient.sendText(gson.toJson(commonEvent));
        } else {
            if (listener != null) {
                listener.onError("WebSocket 已断开");
            }
        }
    }

    /**
     * 开始多模态输入
     */
    public void multimodalQaInputStart() {
        CommonEvent commonEvent = new CommonEvent();
        commonEvent.event_id = getEventId();
        commonEvent.type = "multimodal_qa_input.start";
        // Same shape as the commit event; only the type string differs.
        if (nettyClient != null && isConnected) {
            nettyClient.sendText(gson.toJson(commonEvent));
        } else {
            if (listener != null) {
                listener.onError("WebSocket 已断开");
            }
        }
    }

    /**
     * 通过 WebSocket 连接发送音频数据块。
     *
     * @param bytes 音频数据
     */
    public void sendAudio(byte[] bytes) {
        if (nettyClient == null || !isConnected) {
            Log.w(TAG, "WebSocket 未连接，无法发送音频数据");
            if (listener != null) {
                listener.onError("WebSocket 已断开");
            }
            return;
        }
        // Sends the bytes unchanged, with no sequence header, unlike the frames built in
        // startAudio.
        nettyClient.sendBinary(bytes);
    }

    /**
     * 发送意图识别事件。
     *
     * @param type      多模态类型 (如: "visual_qa")
     * @param prompt    多模态提示词
     * @param imageType 图片类型
     * @param value     图片值
     */
    public void sendIntent(String type, String prompt, String imageType, String value) {
        if (nettyClient == null || !isConnected) {
            Log.w(TAG, "WebSocket 未连接，无法发送意图事件");
            if (listener != null) {
                listener.onError("WebSocket 已断开");
            }
            return;
        }
        // Builds input_text.submit, whose payload holds the type and parameters, where parameters
        // hold a single-image list and an optional prompt.
        InputtextSubmitPayloadParametersImage image = new InputtextSubmitPayloadParametersImage();
        image.type = imageType;
        image.value = value;

        InputtextSubmitPayloadParameters parameters = new InputtextSubmitPayloadParameters();
        ArrayList<InputtextSubmitPayloadParametersImage> imageList = new ArrayList<>();
        imageList.add(image);
        parameters.images = imageList;
        // An empty or null prompt leaves the field unset, so Gson omits it by default.
        if (!TextUtils.isEmpty(prompt)) {
            parameters.prompt = prompt;
        }

        InputtextSubmitPayload payload = new InputtextSubmitPayload();
        payload.parameters = parameters;
        payload.type = type;
        InputtextSubmit inputtextSubmit = new InputtextSubmit();
        inputtextSubmit.type = "input_text.submit";
        // response_id is attached only when a prompt is given, so sendMultiModal, which passes "",
        // sends neither.
        if (!TextUtils.isEmpty(prompt)) {
            inputtextSubmit.response_id = responseId;
        }
        inputtextSubmit.event_id = getEventId();
        inputtextSubmit.payload = payload;
        // Logs the full payload, including the image value, at verbose level.
        Log.v(TAG, gson.toJson(inputtextSubmit));
        nettyClient.sendText(gson.toJson(inputtextSubmit));
    }

    /**
     * 发送多模态图片
     *
     * @param imageType 图片类型
     * @param value     图片值
     */
    public void sendMultiModal(String imageType, String value) {
        // Passes an empty prompt, so neither a prompt nor a response_id is sent.
        sendIntent("visual_qa", "", imageType, value);
    }

    /**
     * 发送开始录音标记
     * 重置取消标记，标记本轮录音/对话开始
     */
    public void sendStart() {
        // Cleared even when the connection is down, so server audio is accepted again from now on.
        isCancel = false;
        if (nettyClient == null || !isConnected) {
            if (listener != null) {
                listener.onError("WebSocket 已断开");
            }
            mHandler.post(() -> {
                Context ctx = context;
                if (ctx != null) {
                    Toast.makeText(ctx, "请先点击建立链接", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Sent as a binary frame on the same channel as the audio, so the server must tell markers
        // from audio by their content.
        byte[] startMark = "<AUDIO_START>".getBytes(StandardCharsets.UTF_8);
        nettyClient.sendBinary(startMark);
    }

    /**
     * 发送停止录音状态通知。
     */
    public void sendStop() {
        if (nettyClient == null || !isConnected) {
            Log.w(TAG, "WebSocket 未连接，无法发送停止消息");
            if (listener != null) {
                listener.onError("WebSocket 已断开");
            }
            return;
        }
        byte[] stopMark = "<AUDIO_END>".getBytes(StandardCharsets.UTF_8);
        nettyClient.sendBinary(stopMark);
    }

    /**
     * 设置 AI 响应回调监听器。
     *
     * @param listener 回调监听器
     */
    public void setAgentResponseCallBackListener(AgentResponseCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * 设置认证 Token。
     *
     * @param token 创建会话时携带的 Token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置 WebSocket 服务器地址。
     *
     * @param wsUrl WebSocket 服务器地址
     */
    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    /**
     * 开始录制音频并通过 WebSocket 发送。
     */
    public void startAudio() {
        // Both recording paths reset seq and isCancel at the start of a round.
        seq = 0;
        isCancel = false;
        if (audioRecord == null) {
            mHandler.post(() -> {
                Context ctx = context;
                if (ctx != null) {
                    Toast.makeText(ctx, "请先点击建立链接", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Set before the thread starts so its loop does not exit immediately.
        isRecording = true;
        // The start marker is sent before the microphone starts, so it precedes the first frame; a
        // failed marker does not abort recording.
        sendStart();
        audioRecord.startRecording();
        // Local copy so the thread keeps reading the same recorder even if closeWs nulls the
        // field.
        AudioRecord record = audioRecord;
        new Thread(() -> {
            int bufferRead = 0;
            byte[] buffer = new byte[bufferSize];
            // 采样编号 2 字节 + 音频数据 1024
            byte[] audioData = new byte[1026];
            while (isRecording) {
                byte[] data = shortToBytes(seq);
                // This read overload blocks until the requested bytes are read or an error occurs;
                // a negative return is an error code.
                bufferRead = record.read(buffer, 0, bufferSize);
                System.arraycopy(data, 0, audioData, 0, data.length);
                System.arraycopy(buffer, 0, audioData, data.length, bufferSize);
                // Frames are sent only after a positive read and while connected; seq still
                // increments either way, so skipped frames leave gaps in the numbering.
                if (bufferRead > 0) {
                    NettyWebSocketClient client = nettyClient;
                    if (client != null && isConnected) {
                        client.sendBinary(audioData);
                    }
                }
                seq++;
            }
        }).start();
    }

    /**
     * 开始使用 OPUS 编码录制音频并通过 WebSocket 发送
     * <p>
     * 注意：需要设备支持 OPUS 编码
     *
     * @return 是否成功启动录制，false 表示设备不支持
     */
    public boolean startOpus() {
        // The start marker goes out before the encoder is tried, whether or not it then starts.
        sendStart();
        boolean success = recorder.startRecording(nettyClient);
        if (!success) {
            Log.e(TAG, "OPUS 编码器启动失败，设备可能不支持");
            if (listener != null) {
                listener.onError("设备不支持 OPUS 编码器");
            }
        }
        return success;
    }

    /**
     * 停止录制音频。
     */
    public void stopAudio() {
        if (audioRecord == null) {
            mHandler.post(() -> {
                Context ctx = context;
                if (ctx != null) {
                    Toast.makeText(ctx, "请先点击建立链接", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // The recorder is stopped before the end marker is sent; clearing isRecording afterwards
        // ends the sending thread.
        audioRecord.stop();
        sendStop();
        isRecording = false;
        seq = 0;
    }

    /**
     * 停止 OPUS 录制
     */
    public void stopOpus() {
        // Stops the encoder first, then sends the same end marker that the PCM path uses.
        recorder.stopRecording();
        sendStop();
    }

    /**
     * 创建会话（使用指定的音频格式）
     *
     * @param input_audio_format 音频格式
     */
    public void createSession(String input_audio_format) {
        createSession("", input_audio_format);
    }

    /**
     * 创建会话
     *
     * @param ext                额外信息
     * @param input_audio_format 音频格式
     */
    public void createSession(String ext, String input_audio_format) {
        Log.v(TAG, "createSession");
        SessionCreateModel model = new SessionCreateModel();
        model.token = token;
        model.device_sn = device_sn;
        model.tenant_code = tenant_code;
        model.config_code = config_code;
        model.event_id = getEventId();
        model.ext = ext;
        // With an empty format no config is sent; otherwise the fixed settings below are used,
        // with only the input format taken from the caller.
        if (!TextUtils.isEmpty(input_audio_format)) {
            Config config = new Config();
            config.language = "zh-CN";
            config.input_audio_format = input_audio_format;
            config.output_audio_format = "pcm_raw";
            config.asr_type = "aliyun";
            config.enable_vad = true;
            config.max_sentence_silence = 2000;
            config.tts_type = "aliyun";
            config.voice = "siyue";
            config.volume = 100;
            config.pitch_rate = 0;
            config.speech_rate = 0;
            config.enable_search = true;
            config.llm_chat_code = "3";
            config.vllm_chat_code = "4";
            config.intent_version = "v4";
            config.enable_intent = true;
            config.intentConfigCode = "basic_intent_config";
            // Config is serialized to a JSON string and stored as a string field, so it travels
            // JSON-encoded inside the outer event.
            model.config = gson.toJson(config);
        }
        model.type = "session.create";

        if (nettyClient != null && isConnected) {
            nettyClient.sendText(gson.toJson(model));
        } else {
            Log.w(TAG, "无法创建会话：WebSocket 未连接");
            if (listener != null) {
                listener.onError("WebSocket 未连接，无法创建会话");
            }
        }
    }

    /**
     * Same as the format overload but with a caller-built Config; null sends no config, and any
     * non-null config is nested as a JSON string.
     */
    public void createSession(String ext, Config config) {
        Log.v(TAG, "createSession");
        SessionCreateModel model = new SessionCreateModel();
        model.token = token;
        model.device_sn = device_sn;
        model.tenant_code = tenant_code;
        model.config_code = config_code;
        model.event_id = getEventId();
        model.ext = ext;
        if (config != null) {
            model.config = gson.toJson(config);
        }
        model.type = "session.create";
        if (nettyClient != null && isConnected) {
            nettyClient.sendText(gson.toJson(model));
        } else {
            Log.w(TAG, "无法创建会话：WebSocket 未连接");
            if (listener != null) {
                listener.onError("WebSocket 未连接，无法创建会话");
            }
        }
    }
}
