/*
 * Holds one chat content item as a Wire message: template type, id, config and data, the item's
 * history id and type, a time value, the query id, session id, query text and query type, and two
 * MapStringString fields for feedback and extra info. A decoder fills it by tag number through
 * fillTagValue, with cases 1 to 13 matching the TAG_ constants and @ProtoField tags. The copy
 * constructor, equals and hashCode walk the same thirteen fields in one order, so adding or
 * reordering a field means editing each of them along with its tag constant. hashCode caches its
 * result in the inherited hashCode field.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class ChatContentVOPB extends Message {
    public static final int TAG_TEMPLATETYPE = 1;

    public static final int TAG_TEMPLATEID = 2;

    public static final int TAG_TEMPLATECONFIG = 3;

    public static final int TAG_TEMPLATEDATA = 4;

    public static final int TAG_ITEMHISTORYID = 5;

    public static final int TAG_ITEMTYPE = 6;

    public static final int TAG_TIME = 7;

    public static final int TAG_QUERYID = 8;

    public static final int TAG_SESSIONID = 9;

    public static final int TAG_QUERY = 10;

    public static final int TAG_QUERYTYPE = 11;

    public static final int TAG_FEEDBACKDATA = 12;

    public static final int TAG_EXTINFO = 13;

    /**
     * Only ten defaults exist, and the three map fields have none. The fields have no initializer,
     * so a new message holds null in each of them, not these values.
     */
    public static final String DEFAULT_TEMPLATETYPE = "";

    public static final String DEFAULT_TEMPLATEID = "";

    public static final String DEFAULT_TEMPLATECONFIG = "";

    public static final String DEFAULT_ITEMHISTORYID = "";

    public static final String DEFAULT_ITEMTYPE = "";

    /**
     * This default is a Long, and Long.equals returns false for an Integer 0, so time values must
     * stay boxed as Long.
     */
    public static final Long DEFAULT_TIME = 0L;

    public static final String DEFAULT_QUERYID = "";

    public static final String DEFAULT_SESSIONID = "";

    public static final String DEFAULT_QUERY = "";

    public static final String DEFAULT_QUERYTYPE = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String templateType;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String templateId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String templateConfig;

    @ProtoField(tag = 4)
    public MapStringString templateData;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String itemHistoryId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String itemType;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long time;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String queryId;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String sessionId;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String query;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String queryType;

    @ProtoField(tag = 12)
    public MapStringString feedbackData;

    @ProtoField(tag = 13)
    public MapStringString extInfo;

    /**
     * Every field is assigned by reference, so templateData, feedbackData and extInfo are the same
     * objects in both messages. A null other leaves all thirteen fields null.
     */
    public ChatContentVOPB(ChatContentVOPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.templateType = other.templateType;
        this.templateId = other.templateId;
        this.templateConfig = other.templateConfig;
        this.templateData = other.templateData;
        this.itemHistoryId = other.itemHistoryId;
        this.itemType = other.itemType;
        this.time = other.time;
        this.queryId = other.queryId;
        this.sessionId = other.sessionId;
        this.query = other.query;
        this.queryType = other.queryType;
        this.feedbackData = other.feedbackData;
        this.extInfo = other.extInfo;
    }

    public ChatContentVOPB() {
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChatContentVOPB)) {
            return false;
        } else {
            ChatContentVOPB o = (ChatContentVOPB)other;
            // The fields are compared in declaration order, and the check stops at the first
            // mismatch. The class is final, so instanceof is enough to rule out subclasses.
            return equals(this.templateType, o.templateType) && equals(this.templateId, o.templateId) && equals(this.templateConfig, o.templateConfig) && equals(this.templateData, o.templateData) && equals(this.itemHistoryId, o.itemHistoryId) && equals(this.itemType, o.itemType) && equals(this.time, o.time) && equals(this.queryId, o.queryId) && equals(this.sessionId, o.sessionId) && equals(this.query, o.query) && equals(this.queryType, o.queryType) && equals(this.feedbackData, o.feedbackData) && equals(this.extInfo, o.extInfo);
        }
    }

    @Override
    public final int hashCode() {
        // 0 marks the hash as not computed, so a message whose fields all hash to 0, such as an
        // empty one, is recomputed on each call. Changing a public field after the first call
        // leaves the cached value stale.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.templateType != null ? this.templateType.hashCode() : 0);
            result = result * 37 + (this.templateId != null ? this.templateId.hashCode() : 0);
            result = result * 37 + (this.templateConfig != null ? this.templateConfig.hashCode() : 0);
            result = result * 37 + (this.templateData != null ? this.templateData.hashCode() : 0);
            result = result * 37 + (this.itemHistoryId != null ? this.itemHistoryId.hashCode() : 0);
            result = result * 37 + (this.itemType != null ? this.itemType.hashCode() : 0);
            // Long.hashCode folds the two 32-bit halves together with XOR. Example: time 5 adds 5,
            // and time 4294967296 adds 1.
            result = result * 37 + (this.time != null ? this.time.hashCode() : 0);
            result = result * 37 + (this.queryId != null ? this.queryId.hashCode() : 0);
            result = result * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0);
            result = result * 37 + (this.query != null ? this.query.hashCode() : 0);
            result = result * 37 + (this.queryType != null ? this.queryType.hashCode() : 0);
            result = result * 37 + (this.feedbackData != null ? this.feedbackData.hashCode() : 0);
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public final ChatContentVOPB fillTagValue(int tag, Object value) {
        // Tags 1 to 13 each set one field, and any other tag is dropped by default. The cast must
        // match the @ProtoField type, so a tag 7 value must be a Long; an Integer there throws
        // ClassCastException.
        switch (tag) {
            case 1:
                this.templateType = (String)value;
                break;
            case 2:
                this.templateId = (String)value;
                break;
            case 3:
                this.templateConfig = (String)value;
                break;
            case 4:
                this.templateData = (MapStringString)value;
                break;
            case 5:
                this.itemHistoryId = (String)value;
                break;
            case 6:
                this.itemType = (String)value;
                break;
            case 7:
                this.time = (Long)value;
                break;
            case 8:
                this.queryId = (String)value;
                break;
            case 9:
                this.sessionId = (String)value;
                break;
            case 10:
                this.query = (String)value;
                break;
            case 11:
                this.queryType = (String)value;
                break;
            case 12:
                this.feedbackData = (MapStringString)value;
                break;
            case 13:
                this.extInfo = (MapStringString)value;
                break;
            default:
                break;
        }
        return this;
    }
}
