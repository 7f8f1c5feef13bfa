/*
 * Keeps, per app, each sync business by name and a reverse map from the server's bucket id to the
 * name, so an incoming packet's id resolves to a biz. Every register joins a process-wide list
 * that getBizList reads across apps. Entries are created on first mention by registerBiz or an
 * updateBiz overload and then mutated in place. Owner registration stores one id and name pair per
 * app.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sync businesses of one app: each biz by name, and the bucket id the server gave it (packets
 * name a biz by that id).
 */
public final class AppRegister {
    private static final List<AppRegister> ALL = new CopyOnWriteArrayList<>();

    private final String appName;
    private final Map<String, Biz> bizByName = new ConcurrentHashMap<>();
    private final Map<Integer, String> nameById = new ConcurrentHashMap<>();
    private volatile Integer ownerId;
    private volatile String ownerName;

    AppRegister(String appName) {
        this.appName = appName;
        ALL.add(this);
    }

    /** The enabled biz types of every app, each once. */
    public static List<String> getBizList() {
        // LinkedHashSet drops a biz name shared by several apps and keeps the order in which names
        // are first seen.
        Set<String> names = new LinkedHashSet<>();
        for (AppRegister register : ALL) {
            for (Biz biz : register.bizByName.values()) {
                if (biz.enabled) {
                    names.add(biz.name);
                }
            }
        }
        return new ArrayList<>(names);
    }

    /** The biz types of this app. */
    public List<String> getBizTypes() {
        return new ArrayList<>(bizByName.keySet());
    }

    /** The server's id of biz, or 0 while the server has given it none. */
    public Integer getBizId(String biz) {
        Biz b = biz == null ? null : bizByName.get(biz);
        // An unknown name and a biz with no bucket id yet both give 0.
        return b == null || b.bucketId == null ? 0 : b.bucketId;
    }

    public String getBizName(Integer id) {
        return id == null ? null : nameById.get(id);
    }

    /** Takes the server's id for a biz name; newBucket marks a biz whose sync key goes per bucket. */
    public void registerBiz(Integer id, String name, Boolean newBucket, Integer version, Boolean enabled) {
        if (id == null || TextUtils.isEmpty(name)) {
            return;
        }
        Biz biz = getOrCreate(name);
        // If the id changes, the old reverse entry goes. For example, a biz registered as 5 and
        // then as 7 leaves only 7 mapped to its name.
        if (biz.bucketId != null && !biz.bucketId.equals(id)) {
            nameById.remove(biz.bucketId);
        }
        biz.bucketId = id;
        // A null newBucket counts as false, while a null enabled keeps the biz's previous setting.
        biz.newBucket = Boolean.TRUE.equals(newBucket);
        if (enabled != null) {
            biz.enabled = enabled;
        }
        nameById.put(id, name);
        LogUtils.d("AppRegister", "registerBiz [" + appName + "][" + name + "=" + id + "][version=" + version + "]");
    }

    public void registerOwner(Integer id, String name, Boolean enabled, Integer version) {
        // Only an explicit FALSE skips registration; null still records the owner.
        if (Boolean.FALSE.equals(enabled)) {
            return;
        }
        ownerId = id;
        ownerName = name;
        LogUtils.d("AppRegister", "registerOwner [" + appName + "][" + name + "=" + id + "]");
    }

    /** A packet names a biz: its id and name are taken in as by registerBiz. */
    public void notifyListener(Integer id, String name, Object newBucket, Integer version, Boolean enabled) {
        // A newBucket that is not a Boolean is passed as null, which registerBiz treats as false.
        registerBiz(id, name, newBucket instanceof Boolean ? (Boolean) newBucket : null, version, enabled);
    }

    /**
     * Appends to out and returns its total size, which includes anything out already held.
     */
    public int queryAllBiz(ArrayList<Biz> out) {
        out.addAll(bizByName.values());
        return out.size();
    }

    public Biz queryBiz(String name) {
        return name == null ? null : bizByName.get(name);
    }

    public Biz getBiz(String name) {
        return queryBiz(name);
    }

    public void updateBiz(String name, String config) {
        if (!TextUtils.isEmpty(name)) {
            getOrCreate(name).config = config;
        }
    }

    public void updateBiz(String name, String config, boolean enabled, int principalIdType) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Biz biz = getOrCreate(name);
        biz.config = config;
        biz.enabled = enabled;
        biz.principalIdType = principalIdType;
    }

    public void updateBiz(String name, String config, boolean enabled, int principalIdType, boolean persistent,
                          boolean shared, Long extraValue) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        updateBiz(name, config, enabled, principalIdType);
        // Never null here, since updateBiz created the entry for this non-empty name.
        Biz biz = bizByName.get(name);
        biz.persistent = persistent;
        biz.shared = shared;
        biz.extraValue = extraValue;
    }

    private Biz getOrCreate(String name) {
        Biz biz = bizByName.get(name);
        if (biz == null) {
            biz = new Biz();
            biz.name = name;
            biz.nativeName = name;
            // putIfAbsent settles a race: if another thread added the name first, its Biz is kept
            // so all callers share one object.
            Biz prev = ((ConcurrentHashMap<String, Biz>) bizByName).putIfAbsent(name, biz);
            if (prev != null) {
                biz = prev;
            }
        }
        return biz;
    }
}
