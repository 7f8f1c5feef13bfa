package com.mpaas.ai.thinking.storage;

/**
 * 数据库操作、文件IO等底层处理
 */
public class LuiStorage {
}
