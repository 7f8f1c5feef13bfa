/*
 * A section type with no fields of its own. Its creator returns a fresh instance and never reads
 * the JSON.
 */
package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

public class BubbleSectionInfo extends SectionInfo {
    public static class creator implements SectionInfoFactory.Creator{
        @Override
        public SectionInfo create(JSONObject jsonObject) {
            return new BubbleSectionInfo();
        }
    }
}
