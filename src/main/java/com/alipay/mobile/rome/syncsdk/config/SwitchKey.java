package com.alipay.mobile.rome.syncsdk.config;

/**
 * 新增开关时在此添加
 */
public enum SwitchKey {
    // Cpp 总开关
    // 组合 SyncConfigStrategy.enableCppSDK 一起使用
    ENABLE_CPP_SDK("enable_cpp_sdk", SwitchType.GRAY, false),

    // Cpp 在进程间使用数据库加锁
    // 组合 ENABLE_CPP_SDK 一起使用
    ENABLE_DATABASE_MUTEX("enable_database_mutex", SwitchType.BOOL, false),

    // Cpp 在进程间使用 SP读写 加锁
    // 组合 ENABLE_CPP_SDK 一起使用
    ENABLE_SHARED_PREFERENCE_MUTEX("enable_shared_preference_mutex", SwitchType.BOOL, false),

    // Cpp 进程级别开关 用于判断哪个进程可用
    // 组合 ENABLE_CPP_SDK 一起使用
    ENABLE_CPP_PROCESS("enable_cpp_process", SwitchType.GRAY, false),

    // Cpp 进程级别白名单
    // 组合 ENABLE_CPP_PROCESS 一起使用
    // 组合 ENABLE_CPP_SDK 一起使用
    ENABLE_CPP_PROCESS_WHITE_LIST("enable_cpp_process_list", SwitchType.LIST, null),

    // Cpp 总的接收分发开关 打开后所有 topic 均分发
    // 组合 ENABLE_CPP_SDK 一起使用
    ENABLE_CPP_DISPATCH_ALL("enable_cpp_dispatch_all", SwitchType.GRAY, false),

    // Cpp 指定触发分发的 topic 白名单
    // 组合 ENABLE_CPP_SDK 一起使用
    // 组合 ENABLE_CPP_DISPATCH_ALL 一起使用
    ENABLE_CPP_DISPATCH_WHITE_LIST("enable_cpp_dispatch_list", SwitchType.LIST, null),

    // Cpp 分发诊断 topic 列表
    ENABLE_CPP_DISPATCH_DIAGNOSE_LIST("enable_cpp_dispatch_diagnose_list", SwitchType.LIST, null),

    // Cpp protobuf 解析配置
    // 组合 ENABLE_CPP_SDK 一起使用
    ENABLE_PROTOBUF_PARSE("enable_pb_parse", SwitchType.GRAY, false),

    // Cpp 使用 SP 数据合并
    // 组合 ENABLE_CPP_SDK 一起使用
    // 组合 ENABLE_SHARED_PREFERENCE_MUTEX 一起使用
    // 关闭后 分桶处理不生效
    ENABLE_SHARED_PREFERENCE_MERGE("enable_shared_preference_merge", SwitchType.GRAY, null),

    // Cpp 分桶处理总开关
    // 需 ENABLE_CPP_SDK ENABLE_SHARED_PREFERENCE_MUTEX 以及 ENABLE_SHARED_PREFERENCE_MERGE 同时打开
    ENABLE_CPP_BUCKET_PROCESS("enable_cpp_bucket_process", SwitchType.GRAY, false),

    // Cpp 全部topic分桶处理开关 关闭后使用白名单
    // 强依赖于 ENABLE_CPP_BUCKET_PROCESS 开关
    ENABLE_CPP_BUCKET_PROCESS_ALL("enable_cpp_bucket_process_all", SwitchType.GRAY, false),

    // Cpp 白名单Topic 分桶处理开关
    // 强依赖于 ENABLE_CPP_BUCKET_PROCESS 开关
    ENABLE_CPP_BUCKET_PROCESS_WHITER_LIST("enable_cpp_bucket_process_list", SwitchType.LIST, null),

    // Cpp 快速上行开关总开关
    // 组合 ENABLE_CPP_SDK 一起使用
    ENABLE_CPP_UPSTREAM("enable_cpp_upstream", SwitchType.GRAY, false),

    // Cpp 清理开关
    // 组合 ENABLE_CPP_SDK 一起使用
    ENABLE_CPP_CLEAN("enable_cpp_clean", SwitchType.GRAY, false),

    // 关闭cpp sdk消息缓存mutex
    // 需在ENABLE_CPP_SDK开启下生效
    CLOSE_CACHE_MUTEX("close_mutex", SwitchType.GRAY, false);

    /**
     * Every key is built with the three-argument SwitchInfo, so all of them follow DELAY. The key
     * string is the JSON field name, and declaration order is the order applyConfig processes them
     * in.
     */
    private final SwitchInfo info;

    /**
     * val is read only for BOOL and GRAY keys. A null default, as on
     * ENABLE_SHARED_PREFERENCE_MERGE, makes an absent gray config read as false.
     */
    SwitchKey(String key, SwitchType type, Object val) {
        info = new SwitchInfo(key, type, val);
    }

    public final SwitchInfo getInfo() {
        return info;
    }

}
