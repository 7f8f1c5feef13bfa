/*
 * A welcome section that holds no data; its creator ignores the JSON it receives and returns a new
 * empty instance.
 */
package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSONObject;

public class WelcomeSectionInfo extends SectionInfo {
    WelcomeSectionInfo() {
    }
    public static class creator implements SectionInfoFactory.Creator {
        public SectionInfo create(JSONObject object) {
            return new WelcomeSectionInfo();
        }
    }
}
