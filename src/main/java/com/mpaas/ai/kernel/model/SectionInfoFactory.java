/*
 * Maps an integer type read from JSON to a registered Creator and builds the matching SectionInfo
 * subclass. A creator must be registered before createFromJson meets its type. create() skips the
 * registry and returns a plain SectionInfo.
 */
package com.mpaas.ai.kernel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.kernel.common.JSONUtils;

import java.util.HashMap;
import java.util.Map;

public class SectionInfoFactory {
    public interface Creator {
        SectionInfo create(JSONObject jsonObject);
    }

    private static final Map<Integer, Creator> creators = new HashMap<>();


    public static SectionInfo create() {
        return new SectionInfo();
    }

    public static SectionInfo createFromJson(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // -1 is the default given for a missing or invalid value, and any result of -1 is
        // rejected. An unregistered type also throws IllegalArgumentException.
        int type = JSONUtils.getInt(jsonObject, "type", -1);
        if (type == -1) {
            throw new IllegalArgumentException("Type not found or invalid in JSON");
        }
        Creator creator = creators.get(type);
        if (creator == null) {
            throw new IllegalArgumentException("No creator registered for type " + type);
        }
        return creator.create(jsonObject);
    }

     /**
      * Registering a type again replaces the earlier creator.
      */
     public static void register(int type, Creator creator) {
         creators.put(type, creator);
     }



}
