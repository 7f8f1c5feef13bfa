package com.mpaas.ai.thinking.analysis;

/**
 * 数据分析意图处理
 */
public class LuiAnalysis {
}
