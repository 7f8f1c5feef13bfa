/*
 * Gathers sync info from one of three protocol messages into a shared set of fields and turns it
 * into one SyncMsgDbModel per record. Each constructor copies a different subset of fields, and a
 * null message leaves every field at its default, which toMessages treats as nothing to emit. Only
 * the FlagListMessage constructor sets version and needsRefresh, and only the Options constructor
 * sets bizName; for the other two, toMessages resolves the biz name through the AppRegister by
 * syncId.
 */
package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.AppRegister;

import proto.LargeRecordMessage;
import proto.NestedFlagMessage;
import proto.FlagListMessage;
import proto.Options;

import java.util.ArrayList;
import java.util.List;

public final class SyncInfoHolder {
    Boolean active;
    List<LargeRecordMessage> records;
    Integer syncId;
    Integer version;
    Long lastSyncTime = null;
    String bizName = null;
    boolean needsRefresh = false;

    public SyncInfoHolder() {
    }

    public SyncInfoHolder(FlagListMessage flagListMessage) {
        if (flagListMessage == null) {
            return;
        }
        this.syncId = flagListMessage.count;
        this.active = flagListMessage.enabled;
        this.records = flagListMessage.items;
        this.version = flagListMessage.index;
        this.lastSyncTime = flagListMessage.size;
        // needsRefresh takes the locked value only when active is present and false; a null or
        // true active leaves it false.
        if (flagListMessage.active != null && !flagListMessage.active.booleanValue()) {
            this.needsRefresh = flagListMessage.locked;
        } else {
            this.needsRefresh = false;
        }
    }

    /**
     * The single detail becomes a one-element list even when detail is null; toMessages skips such
     * a null entry.
     */
    public SyncInfoHolder(NestedFlagMessage nestedFlagMessage) {
        if (nestedFlagMessage == null) {
            return;
        }
        this.syncId = nestedFlagMessage.count;
        this.records = new ArrayList<>();
        this.records.add(nestedFlagMessage.detail);
    }

    public SyncInfoHolder(Options options) {
        if (options == null) {
            return;
        }
        this.syncId = options.retries;
        this.active = options.secure;
        this.lastSyncTime = options.timeout;
        this.records = options.headers;
        this.bizName = options.name;
    }

    /**
     * One message model per record: the biz by its name or, when the packet gives none, by the
     * register's name for syncId; the record's timestamp, else the holder's, as its sync key; the
     * version as its flags; url as data, tag as topic and note as has-more.
     */
    public List<SyncMsgDbModel> toMessages(AppRegister register, String userId, String appName) {
        List<SyncMsgDbModel> out = new ArrayList<>();
        String biz = bizName != null ? bizName : register.getBizName(syncId);
        // A holder built from a null message has null records and yields an empty list; so does
        // one whose biz name cannot be resolved.
        if (records == null || biz == null) {
            return out;
        }
        for (LargeRecordMessage record : records) {
            if (record == null) {
                continue;
            }
            SyncMsgDbModel model = new SyncMsgDbModel();
            model.userId = userId;
            model.appName = appName;
            model.biz = biz;
            Long key = record.timestamp != null ? record.timestamp : lastSyncTime;
            // For example, a null record timestamp with lastSyncTime 1500 gives sKey "1500"; when
            // both are null, sKey stays null.
            model.sKey = key == null ? null : String.valueOf(key);
            // A null version, as in every holder not built from a FlagListMessage, is written as
            // "0".
            model.pf = String.valueOf(version == null ? 0 : version);
            model.md = record.url;
            model.topicId = record.tag;
            model.hm = record.note;
            out.add(model);
        }
        return out;
    }
}
