// Stand-in for the mPaaS dynamic-release RPC model (not served): the server's answer. Its byte form
// (toByteArray/parseFrom, which carries it between processes) is its JSON in UTF-8.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UnionResourceResult {
    private static final Gson GSON = new Gson();

    public boolean success;
    public String message;
    public UnionResourceLimit limit;
    public List<UnionResourceInfo> info;

    public UnionResourceResult() {
    }

    /** A copy whose info list can be changed without changing the original's. */
    public UnionResourceResult(UnionResourceResult other) {
        success = other.success;
        message = other.message;
        limit = other.limit;
        info = other.info == null ? new ArrayList<>() : new ArrayList<>(other.info);
    }

    public byte[] toByteArray() {
        return GSON.toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    public static UnionResourceResult parseFrom(byte[] bytes) {
        return GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), UnionResourceResult.class);
    }

    @Override
    public String toString() {
        return "UnionResourceResult{success=" + success + ", message='" + message + "', limit=" + limit + ", info=" + info + "}";
    }
}
