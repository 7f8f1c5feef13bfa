/*
 * Holds crash-reporting settings as public, mutable fields whose defaults are set where they are
 * declared, so any field a constructor does not assign keeps that default. The no-argument
 * constructor keeps all defaults. The chained constructors each call the narrower one first and
 * then override a few switches (tag, debug, strict mode, hook). The copy constructor assigns every
 * field from another instance, giving a separate object that callers can change without touching
 * the source. Sizes are in bytes and times are in milliseconds or seconds, as each field name
 * states: for example, cacheSeconds defaults to 15 * 60 = 900 and quotaBytes to 3 * 1024 * 1024 =
 * 3145728.
 */
package crash.core;

/**
 * 配置项类。
 */
public class CrashConfig {

    /** 调试标识 **/
    public String tag = "CrashSDK";

    /**
     * 业务相关id，为null表示使用系统默认的Id
     */
    public String appId = null;

    /**
     * 业务相关版本，为null表示使用系统默认的appVersion
     */
    public String appVersion = null;

    /**
     * 渠道相关，为null表示默认的渠道
     */
    public String channel = null;

    /**
     * 打印字段序列目录(搜集目录)
     **/
    public String tagsDirectory = "crashsdk/tags";

    /**
     * 日志文件目录
     **/
    public String logsDirectory = "crashsdk/logs";

    /** 进程名 **/
    public String processName = null;

    /** 打印字段序列最大保留个数 **/
    public int maxTags = 15;

    /** 日志文件最大保留个数 **/
    public int maxLogs = 10;

    /** 启动崩溃后第一次上传延时，单位:ms **/
    public int firstDelayMillis = 1500;

    /** 上传最大等待时间，单位:ms **/
    public int uploadTimeoutMillis = 3000;

    /** 上传失败间隔，单位:ms **/
    public int retryIntervalMillis = 500;

    /** 会话信息刷新间隔，单位:ms **/
    public int sessionIntervalMillis = 60000;

    /** 单条信息最大长度(byte)，字节数 **/
    public int maxEntryLength = 32 * 1000;

    /** 调试输出标记 **/
    public boolean enableDebug = false;

    /** 是否开启strict mode **/
    public boolean enableStrictMode = false;

    /** 是否捕捉Native崩溃 **/
    public boolean enableNativeCrash = true;

    /** 是否捕捉ANR **/
    public boolean enableAnr = false;

    /** 是否捕捉OOM **/
    public boolean enableOom = false;

    /** 是否开启Dump信息 **/
    public boolean enableDump = false;

    /** 是否开启额外线程堆栈的收集 **/
    public boolean enableTrace = true;

    /** 是否开启上传 **/
    public boolean enableUpload = true;

    /**
     * 是否开启上传时自动压缩
     */
    public boolean enableCompress = false;

    /**
     * 压缩后文件的文件名后缀
     */
    public String compressSuffix = ".gz";

    /** 单个文件的最大字节数 **/
    public int maxFileSize = 1024 * 1024;

    /** 文件总最大字节数 **/
    public int maxTotalSize = 800 * 1024;

    /** 防治日志文件过多 **/
    public long totalQuotaBytes = 3 * 512 * 1024;

    /** 调试用，打印字段序列最大行数 **/
    public int maxTagLines = 20;

    /** 调试用，日志最大行数 **/
    public int maxLogLines = 20;

    /** 调度器所有线程的最大栈帧数 **/
    public int maxStackDepth = 6;

    /** 日志文件最大个数 **/
    public int fileLimit = -1;

    /** 自动屏蔽重复异常 **/
    public boolean enableDeduplicate = true;

    /** 自动检测root **/
    public boolean enableRootCheck = false;

    /** 安全模式 **/
    public boolean enableSafeMode = false;

    /** 保存logcat日志 **/
    public boolean enableLogcat = false;

    /** 崩溃自动重启，单位为秒 **/
    public int restartDelaySeconds = 180;

    /** hook系统API **/
    public boolean enableHook = false;

    /** 调试目录日志文件最大个数 **/
    public int maxLogFiles = 15;

    /** 上传最大重试次数 **/
    public int maxUploadRetries = 10;

    /** 持续模式日志缓存时间 **/
    public int cacheSeconds = 15 * 60;

    /** 持续模式空闲时间 **/
    public int idleSeconds = 5 * 60;

    /** 持续模式日志区域大小 **/
    public long quotaBytes = 3 * 1024 * 1024;

    /** 持续模式日志区域起始位置 **/
    public int startIndex = 0;

    /** 持续模式日志线程缓冲大小 **/
    public int bufferSize = 16 * 1024;

    /** 持续模式日志是否刷盘 **/
    public boolean enableFlush = false;

    /**
     * 是否开启CPU监控输出，默认= 关闭
     */
    public boolean enableCpuStat = false;

    /** 开启协程监控，并输出协程个数 */
    public boolean enableLoopStat = true;

    /**
     * 是否开启IO监控输出，默认= 开启 *
     */
    public boolean enableIoStat = true;
    /**
     * 是否开启MEM监控输出，默认= 关闭 *
     */
    public boolean enableMemStat = false;
    /**
     * 是否开启NET监控输出，默认= 关闭 *
     */
    public boolean enableNetStat = false;
    /**
     * 是否开启Java线程监控输出，默认= 关闭 *
     */
    public boolean enableJavaStat = false;
    /**
     * 是否开启Native线程监控输出，默认= 关闭 *
     */
    public boolean enableNativeStat = false;

    /** 额外的附加信息 **/
    public String extraInfo = null;

    /**
     * Copy constructor: field initializers run first, then each field is overwritten from cfg one
     * by one. String fields end up referring to the same String objects as cfg. cfg must not be
     * null, or the first read throws NullPointerException. A field added to the class must also be
     * assigned here; otherwise the copy keeps that field's declared default rather than cfg's
     * value. For example, copying a default-built source gives quotaBytes 3145728, maxEntryLength
     * 32000 and restartDelaySeconds 180.
     */
    public CrashConfig(CrashConfig cfg) {
        this.tag = cfg.tag;
        this.appId = cfg.appId;
        this.appVersion = cfg.appVersion;
        this.channel = cfg.channel;
        this.tagsDirectory = cfg.tagsDirectory;
        this.logsDirectory = cfg.logsDirectory;
        this.processName = cfg.processName;
        this.maxTags = cfg.maxTags;
        this.maxLogs = cfg.maxLogs;
        this.firstDelayMillis = cfg.firstDelayMillis;
        this.uploadTimeoutMillis = cfg.uploadTimeoutMillis;
        this.retryIntervalMillis = cfg.retryIntervalMillis;
        this.sessionIntervalMillis = cfg.sessionIntervalMillis;
        this.maxEntryLength = cfg.maxEntryLength;
        this.enableDebug = cfg.enableDebug;
        this.enableStrictMode = cfg.enableStrictMode;
        this.enableNativeCrash = cfg.enableNativeCrash;
        this.enableAnr = cfg.enableAnr;
        this.enableOom = cfg.enableOom;
        this.enableDump = cfg.enableDump;
        this.enableTrace = cfg.enableTrace;
        this.enableUpload = cfg.enableUpload;
        this.enableCompress = cfg.enableCompress;
        this.compressSuffix = cfg.compressSuffix;
        this.maxFileSize = cfg.maxFileSize;
        this.maxTotalSize = cfg.maxTotalSize;
        this.totalQuotaBytes = cfg.totalQuotaBytes;
        this.maxTagLines = cfg.maxTagLines;
        this.maxLogLines = cfg.maxLogLines;
        this.maxStackDepth = cfg.maxStackDepth;
        this.fileLimit = cfg.fileLimit;
        this.enableDeduplicate = cfg.enableDeduplicate;
        this.enableRootCheck = cfg.enableRootCheck;
        this.enableSafeMode = cfg.enableSafeMode;
        this.enableLogcat = cfg.enableLogcat;
        this.restartDelaySeconds = cfg.restartDelaySeconds;
        this.enableHook = cfg.enableHook;
        this.maxLogFiles = cfg.maxLogFiles;
        this.maxUploadRetries = cfg.maxUploadRetries;
        this.cacheSeconds = cfg.cacheSeconds;
        this.idleSeconds = cfg.idleSeconds;
        this.quotaBytes = cfg.quotaBytes;
        this.startIndex = cfg.startIndex;
        this.bufferSize  = cfg.bufferSize;
        this.enableFlush = cfg.enableFlush;
        this.enableCpuStat = cfg.enableCpuStat;
        this.enableLoopStat = cfg.enableLoopStat;
        this.enableMemStat = cfg.enableMemStat;
        this.enableIoStat = cfg.enableIoStat;
        this.enableNetStat = cfg.enableNetStat;
        this.enableJavaStat = cfg.enableJavaStat;
        this.enableNativeStat = cfg.enableNativeStat;
        this.extraInfo = cfg.extraInfo;
    }

    /**
     * Leaves every field at its declared default, such as tag "CrashSDK", maxLogs 10 and
     * maxUploadRetries 10.
     */
    public CrashConfig() {}

    /**
     * Replaces only the tag; there is no check, so a null tag is stored as given.
     */
    public CrashConfig(String tag) {
        this.tag = tag;
    }

    /**
     * Runs the tag constructor first, then sets the debug switch; every other field keeps its
     * default.
     */
    public CrashConfig(String tag, boolean enableDebug) {
        this(tag);
        this.enableDebug = enableDebug;
    }

    /**
     * Builds on the two-argument constructor, so ("X", true, true, false) gives tag "X", debug and
     * strict mode on, hook off, and all other fields at their defaults.
     */
    public CrashConfig(String tag, boolean enableDebug, boolean enableStrictMode, boolean enableHook) {
        this(tag, enableDebug);
        this.enableStrictMode = enableStrictMode;
        this.enableHook = enableHook;
    }

}
