/*
 * Records what a user did with one space object: its show limit and show count, whether it was
 * closed or clicked, and when this last changed. formArrays builds a list of these records from a
 * JSON array string.
 */
package com.mpaas.cdp.structure;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 刊位行为
 */
public class SpaceObjectBehavior implements Serializable {

    public String behavior;                      // 行为类型
    public int showTimes;          // 展示次数上限
    public boolean closedByUser;       // 是否被用户手动关闭
    public boolean jumpedByUser;       // 是否被用户点击跳转
    public long behaviorUpdateTime; // 行为更新时间
    public int hadShowedTimes; // 已展示了多少次

    public static List<SpaceObjectBehavior> formArrays(String strBehavior) {
        List<SpaceObjectBehavior> behaviors = new ArrayList<>();
        if (!TextUtils.isEmpty(strBehavior)) {
            // A null or empty string skips parsing and returns a new empty list; otherwise the
            // list comes from fastjson parseArray.
            behaviors = JSON.parseArray(strBehavior, SpaceObjectBehavior.class);
        }
        return behaviors;
    }

    @Override
    public String toString() {
        // SpaceInfo strips behaviorUpdateTime and hadShowedTimes from this text before comparing
        // spaces.
        return "SpaceObjectBehavior [behavior=" + behavior + ", showTimes=" + showTimes + ", closedByUser=" + closedByUser + ", jumpedByUser=" + jumpedByUser
            + ", behaviorUpdateTime=" + behaviorUpdateTime + ", hadShowedTimes=" + hadShowedTimes + "]";
    }
}
