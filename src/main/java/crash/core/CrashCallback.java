package crash.core;

import java.io.File;

/**
 * onBeforeUploadLog returns a File, so an implementation may hand back a different file than the
 * log it receives.
 */
public interface CrashCallback {

    /**
     * 获取回调的数据
     * @param  key    回调key
     * @param  isInit 是否初始化时调用
     * @return 返回的附加信息
     */
    String onGetCallbackInfo(String key, boolean isInit);

    /**
     * ps: 保存日志回调
     */
    void onLogGenerated(File file, String type);

    /**
     * ps: 添加日志统计信息
     */
    void onAddCrashStats(String level, int count, int flow);

    /**
     * ps: 客户端进程日志回调
     */
    void onClientProcessLogGenerated(String processName, File file, String type);

    /**
     * ps: 崩溃重启回调
     */
    void onCrashRestarting(boolean hasCallback);

    /**
     * ps: 上传前回调
     */
    File onBeforeUploadLog(File log);
}
