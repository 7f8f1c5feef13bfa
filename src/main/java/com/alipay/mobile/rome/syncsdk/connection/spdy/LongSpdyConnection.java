/*
 * Keeps a SPDY long link open and turns the data it receives through callbacks into a readable
 * stream. connect opens the link through SpdyAdaptor, marks the connection live and builds a pipe.
 * onRecvData writes received bytes into the pipe's output end, a ReaderThread reads them back
 * through a DataInputStream, and a WriterThread is given a DataOutputStream over a
 * PacketOutputStream. Failures from the receive path and onDisconnected go through notifyError to
 * onError, which tears everything down with disconnect. onError then either starts a SPDY wait
 * timer or asks the connection manager to connect again. Before connect runs, pipeOut is null, so
 * onRecvData can only end in notifyError.
 */
package com.alipay.mobile.rome.syncsdk.connection.spdy;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.service.LongLinkNetInfoReceiver;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionHandler;
import com.alipay.mobile.rome.syncsdk.transport.connection.ReaderThread;
import com.alipay.mobile.rome.syncsdk.transport.connection.WriterThread;
import com.alipay.mobile.rome.syncsdk.transport.spdy.adaptor.PacketOutputStream;
import com.alipay.mobile.rome.syncsdk.transport.spdy.adaptor.SpdyAdaptor;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * spdy 长连接实现
 */
public final class LongSpdyConnection extends BaseConnection {
    private static final String TAG = "LongSpdyConnection";
    /**
     * Used only to check network availability in onError.
     */
    private final Context context;
    /**
     * Set true by connect before the reader starts, and false first thing in disconnect; volatile
     * so isConnected sees changes made on other threads.
     */
    private volatile boolean connected = false;
    /**
     * Both threads are created anew on each connect and nulled by disconnect, so getWriter returns
     * null while the link is down.
     */
    private volatile ReaderThread reader; // readerthread
    private volatile WriterThread writer; // WriterThread

    /**
     * pipeOut is fed by onRecvData and pipeIn backs the reader's inputStream; sendBuffer is the
     * target that outputStream wraps for the writer.
     */
    private PipedInputStream pipeIn;
    private PipedOutputStream pipeOut;
    private OutputStream sendBuffer;


    /**
     * Package-private, so instances are created within this package; the handler is passed to
     * BaseConnection.
     */
    LongSpdyConnection(ConnectionHandler connectionHandler, Context context) {
        super(connectionHandler);
        this.context = context;
    }

    private void initPipes() {
        // 数据缓存在内部采用环形数组的方式
        pipeIn = new PipedInputStream();
        pipeOut = new PipedOutputStream();
        try {
            // Pairs the two ends so bytes written to pipeOut become readable from pipeIn;
            // PipedInputStream expects writer and reader on different threads, which is why
            // reading happens on ReaderThread.
            pipeIn.connect(pipeOut);
        } catch (IOException e) {
            LogUtils.e(TAG, "sendPacket: [ Exception="+e+" ]");
        }
    }

    /**
     * 构造发送数据的buffer
     *
     * @Title: initSendBuffer
     * @Description: 构造发送数据的buffer
     * @return: void
     */
    private void initSendBuffer() {
        sendBuffer = new PacketOutputStream();
    }

    /**
     * 初始化reader,writer,pipe.
     *
     * @Title: initReaderWriter
     * @Description: 初始化reader,writer,pipe.
     * @return: void
     */
    private void initReaderWriter() {
        LogUtils.i(TAG, "initReaderWriter");
        // Order matters: the pipes and send buffer must exist before the data streams wrap them,
        // and the streams must exist before the threads receive them. Only the reader is started
        // here; the writer is only constructed.
        initPipes();
        initSendBuffer();
        try {
            // inputStream and outputStream are fields inherited from BaseConnection and are closed
            // and nulled by disconnect.
            inputStream = new DataInputStream(pipeIn);
            outputStream = new DataOutputStream(sendBuffer);
            writer = new WriterThread(this, outputStream);
            reader = new ReaderThread(this, inputStream);
            reader.startup();// 激活读缓存
        } catch (Exception e) {
            LogUtils.e(TAG, "initReaderWriter: [ Exception="+e+" ]");
            // The failure is logged and passed on to the caller of connect.
            throw e;
        }
    }

    /**
     * spdy连接出现异常后的恢复工作.
     *
     * @Title: onError
     * @Description: spdy连接出现异常后的恢复工作.
     * @return: void
     */
    private void onError() {
        LogUtils.i(TAG, "onError: [ LongSpdyConnection ] ");
        // Puts the manager back to its initial state and drops its reference to this connection
        // before the teardown below.
        LongLinkService.getInstance().getConnManager().toInitState();
        LongLinkService.getInstance().getConnManager().setConnection(null);
        // 清理现场
        disconnect();

        // Only failures while the network is up count toward the reconnect threshold; a failure
        // while offline is not counted.
        if (NetInfoHelper.isNetAvailable(context)) {
            // 重试的时候需要记住 Fail 次数超过阈值多少次
            ReconnCtrl.addFailCount();
        }

        // With SPDY forced for sync, recovery is only a wait timer whose length depends on whether
        // the device is on mobile data; no other link type is tried.
        if (TransportStrategy.isOpenForceSpdyForSync()) {
            int sspdytimeout = LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet());
            SyncTimerManager.getInstance().startSpdyWaitTimer(sspdytimeout);
        } else {
            // 下面是spdy没建立时确定使用哪种链路连接及重试计数
            LinkType chooseType = LinkManager.getImpl().chooseMaintainType();
            boolean switchback = false;

            // If SPDY is the chosen type, activation is tried (only when online) and the choice is
            // checked again. Still SPDY means wait on the timer and return; otherwise switchback
            // is set, which skips the connect below. A non-SPDY choice from the start leaves
            // switchback false and reconnects through the connection manager.
            if (chooseType == LinkType.SPDY) {
                if (NetInfoHelper.isNetAvailable(context)) {
                    com.alipay.mobile.rome.syncsdk.transport.SpdyTransport.tryActivate();
                }
                // 走http操作之后，还是判断是否走spdy
                if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
                    int sspdytimeout = LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet());
                    SyncTimerManager.getInstance().startSpdyWaitTimer(sspdytimeout);
                    return;
                }
                switchback = true;
            }

            if ((!switchback)) {
                // 判断是否重置长链接重连机制的connAction
                if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
                    // connAction becomes "switch" only when nothing has set it yet, so an existing
                    // action is kept.
                    ReconnCtrl.setConnAction("switch");
                }
                LongLinkService.getInstance().getConnManager().connect();
            }
        }
    }

    /**
     * @return
     * @Title: isConnected
     * @Description: 判断当前连接的状态：是否已经建立连接
     */
    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * 断开 LongSpdylink 链接
     *
     * @Title: disconnect
     * @Description: 断开 LongSpdylink 链接
     * @return: void
     */
    @Override
    public void disconnect() {
        LogUtils.d(TAG, "disconnect");
        // Teardown runs in three stages (threads, streams, SPDY adaptor), each with its own catch,
        // so a failure is logged and the later stages still run. connected drops first so
        // isConnected reports false during teardown.
        connected = false;

        // shutdown reader&writer
        try {
            if (reader != null) {
                reader.shutdown();
                reader = null;
            }
            if (writer != null) {
                writer.shutdown();
                writer = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "disconnect: shutdown[ Exception "+e + " ]");
        }

        // close read/write stream
        InputStream in = inputStream;
        // The fields are copied to locals, closed, then nulled, so a repeated disconnect finds
        // nothing left to close.
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                LogUtils.e(TAG, "disconnect: reader close[ Exception "+e + " ]");
            }
            inputStream = null;
        }
        OutputStream out = outputStream;
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                LogUtils.e(TAG, "disconnect: writer close[ Exception "+e + " ]");
            }
            outputStream = null;
        }
        // 清理spdy连接
        try {
            SpdyAdaptor.disconnect();
        } catch (Exception e) {
            LogUtils.e(TAG, "disconnect: [ call SpdyConnectionAdaptor ][ Exception "+e + " ]");
        }
    }

    @Override
    final WriterThread getWriter() {
        // Null before connect and after disconnect.
        return writer;
    }

    /**
     * 返回 link 的 getType
     *
     * @Title: getType
     * @Description: 返回 link 的 getType
     * @return: LinkType
     */
    @Override
    public LinkType getType() {
        return LinkType.SPDY;
    }

    /**
     * 通知底层，连接失败
     *
     * @param e
     * @Title: notifyError
     * @Description: 通知底层，连接失败
     * @return: void
     */
    @Override
    public void notifyError(Exception e) {
        LogUtils.e(TAG, "notifyError: [ LongSpdyConnection ] [ Exception"+ e + " ]");
        // A force stop suppresses the monitoring report, but recovery through onError runs either
        // way.
        if (!ReconnCtrl.isForceStopped()) {
            String exceptionMsg = "connectionErr e:" + e;
            // The current time in milliseconds is passed as a string, together with the current
            // connection sequence.
            MonitorSyncLink.monitorExp("EXP_SPDY", String.valueOf(System.currentTimeMillis()),
                    exceptionMsg, ReconnCtrl.getConnSeq() + "", MonitorSyncLink.createNetAppStatMap());
        }
        onError();
    }

    /**
     * 释放 spdy session
     *
     * @Title: releaseSession
     * @return: void
     */
    @Override
    public void releaseSession() {
        com.alipay.mobile.rome.syncsdk.transport.SpdyTransport.releaseSession();
    }

    @Override
    public void reconnect() {
        // Unlike onError, the forced-SPDY branch starts the wait timer only when reconnection is
        // neither force-stopped nor disabled, and tryActivate below runs without a network check.
        if (TransportStrategy.isOpenForceSpdyForSync()) {// 开关开启，强制spdy协议同步
            if (!ReconnCtrl.isForceStopped() && ReconnCtrl.isReconnEnable()) {
                int sspdytimeout = LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver
                        .isMobileNet());
                SyncTimerManager.getInstance().startSpdyWaitTimer(sspdytimeout);
            }
        } else {
            LinkType chooseType = LinkManager.getImpl().chooseMaintainType();
            boolean switchback = false;

            if (chooseType == LinkType.SPDY) {
                com.alipay.mobile.rome.syncsdk.transport.SpdyTransport.tryActivate();
                // 走http操作之后，还是判断是否走spdy
                if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
                    int sspdytimeout = LongLinkConfig.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet());
                    SyncTimerManager.getInstance().startSpdyWaitTimer(sspdytimeout);
                    return;
                }
                switchback = true;
            }

            // Same switchback rule as onError, but the new connection is requested through
            // LongLinkService instead of its connection manager.
            if ((!switchback)) {
                // 判断是否重置长链接重连机制的connAction
                if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
                    ReconnCtrl.setConnAction("switch");
                }
                LongLinkService.getInstance().connect();
            }
        }
    }

    public void onDisconnected() {
        // A remote disconnect is handled as any other failure: a synthetic exception is reported
        // and onError performs teardown and recovery.
        LogUtils.i(TAG, "onDisconnected");
        //回调接口通知需要断开连接
        notifyError(new Exception(" onDisconnected LongSpdyConnection "));
    }

    /**
     * @param port
     * @return void
     * @Title: connect
     * @Description: long link connect.
     */
    @Override
    public void connect(int port) {
        // 第一步初始化connection
        initConnection(port);

        // 第二步发起连接
        boolean connectResult = SpdyAdaptor.connect();

        // 第三步获取输入输出流,并启动接收，发送线程
        connected = true;
        // connected is set true and the reader is started whatever SpdyAdaptor.connect returned;
        // that result is only logged below.
        initReaderWriter();

        LogUtils.i(TAG, "connect: spdy [ ret=" + connectResult + " ]");
    }

    /**
     * 接收到 spdy data 数据上报，并写入pipe
     *
     * @Title: onRecvData
     * @Description: 接收到 spdy data 数据上报，并写入pipe
     * @param: data
     * @return: void
     */
    public void onRecvData(byte[] data) {
        LogUtils.i(TAG, "onRecvData[ data.len=" + data.length + " ]");
        try {
            // Hands the bytes to the ReaderThread through the pipe; PipedOutputStream.write blocks
            // while the pipe buffer is full until the reader drains it. Any failure, including a
            // null pipe before connect or a closed read end, goes to notifyError, which tears down
            // the link.
            pipeOut.write(data);
        } catch (Exception e) {
            LogUtils.e(TAG, "onRecvData: [ IOException=" + e + " ]");
            notifyError(e);
        }
    }
}
