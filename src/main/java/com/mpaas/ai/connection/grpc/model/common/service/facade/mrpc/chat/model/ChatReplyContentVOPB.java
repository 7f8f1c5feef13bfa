/*
 * Holds one reply content item as a Wire message: template type, id, version, config and data,
 * feedback and log maps, a Long item id, a hasNext flag and a repeated list of strings. A decoder
 * sets the fields by tag through fillTagValue, with cases 1 to 10 matching the TAG_ constants and
 * @ProtoField tags. The copy constructor, equals and hashCode cover the same ten fields in one
 * order, so a new field needs an edit in each of them. hashCode caches its result in the inherited
 * hashCode field.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatReplyContentVOPB extends Message {
    public static final int TAG_TEMPLATETYPE = 1;

    public static final int TAG_TEMPLATEID = 2;

    public static final int TAG_TEMPLATEVERSION = 3;

    public static final int TAG_TEMPLATECONFIG = 4;

    public static final int TAG_TEMPLATEDATA = 5;

    public static final int TAG_FEEDBACKDATA = 6;

    public static final int TAG_LOGEXT = 7;

    public static final int TAG_ITEMID = 8;

    public static final int TAG_HASNEXT = 9;

    public static final int TAG_SUBLIST = 10;

    /**
     * The three map fields have no default. The fields have no initializer, so a new message holds
     * null in each of them, not these values.
     */
    public static final String DEFAULT_TEMPLATETYPE = "";

    public static final String DEFAULT_TEMPLATEID = "";

    public static final String DEFAULT_TEMPLATEVERSION = "";

    public static final String DEFAULT_TEMPLATECONFIG = "";

    public static final Long DEFAULT_ITEMID = 0L;

    public static final Boolean DEFAULT_HASNEXT = false;

    public static final List<String> DEFAULT_SUBLIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String templateType;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String templateId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String templateVersion;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String templateConfig;

    @ProtoField(tag = 5)
    public MapStringString templateData;

    @ProtoField(tag = 6)
    public MapStringString feedbackData;

    @ProtoField(tag = 7)
    public MapStringString logExt;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public Long itemId;

    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public Boolean hasNext;

    /**
     * subList is the only field that is not assigned directly in the copy constructor or in
     * fillTagValue.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 10, type = Message.Datatype.STRING)
    public List<String> subList;

    /**
     * The maps are shared by reference with other, while subList goes through Message.copyOf. A
     * null other leaves every field null.
     */
    public ChatReplyContentVOPB(ChatReplyContentVOPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.templateType = other.templateType;
        this.templateId = other.templateId;
        this.templateVersion = other.templateVersion;
        this.templateConfig = other.templateConfig;
        this.templateData = other.templateData;
        this.feedbackData = other.feedbackData;
        this.logExt = other.logExt;
        this.itemId = other.itemId;
        this.hasNext = other.hasNext;
        this.subList = Message.copyOf(other.subList);
    }

    public ChatReplyContentVOPB() {
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChatReplyContentVOPB)) {
            return false;
        } else {
            ChatReplyContentVOPB o = (ChatReplyContentVOPB)other;
            return equals(this.templateType, o.templateType) && equals(this.templateId, o.templateId) && equals(this.templateVersion, o.templateVersion) && equals(this.templateConfig, o.templateConfig) && equals(this.templateData, o.templateData) && equals(this.feedbackData, o.feedbackData) && equals(this.logExt, o.logExt) && equals(this.itemId, o.itemId) && equals(this.hasNext, o.hasNext) && equals(this.subList, o.subList);
        }
    }

    @Override
    public final int hashCode() {
        // 0 means not computed, so a result of 0 is recomputed each time. Fields set after the
        // first call do not change the cached value.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.templateType != null ? this.templateType.hashCode() : 0);
            result = result * 37 + (this.templateId != null ? this.templateId.hashCode() : 0);
            result = result * 37 + (this.templateVersion != null ? this.templateVersion.hashCode() : 0);
            result = result * 37 + (this.templateConfig != null ? this.templateConfig.hashCode() : 0);
            result = result * 37 + (this.templateData != null ? this.templateData.hashCode() : 0);
            result = result * 37 + (this.feedbackData != null ? this.feedbackData.hashCode() : 0);
            result = result * 37 + (this.logExt != null ? this.logExt.hashCode() : 0);
            // Long.hashCode XORs the high and low halves, so an itemId of 7 adds 7.
            result = result * 37 + (this.itemId != null ? this.itemId.hashCode() : 0);
            // hasNext true adds 1231 and false adds 1237, so a null flag, which adds 0, and false
            // still hash apart.
            result = result * 37 + (this.hasNext != null ? this.hasNext.hashCode() : 0);
            // A null list adds 1, as does an empty list, because an empty list's hash is 1.
            result = result * 37 + (this.subList != null ? this.subList.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public final ChatReplyContentVOPB fillTagValue(int tag, Object value) {
        // Any tag other than 1 to 10 is ignored. A value of the wrong boxed type, such as an
        // Integer for tag 8, throws ClassCastException.
        switch (tag) {
            case 1:
                this.templateType = (String)value;
                break;
            case 2:
                this.templateId = (String)value;
                break;
            case 3:
                this.templateVersion = (String)value;
                break;
            case 4:
                this.templateConfig = (String)value;
                break;
            case 5:
                this.templateData = (MapStringString)value;
                break;
            case 6:
                this.feedbackData = (MapStringString)value;
                break;
            case 7:
                this.logExt = (MapStringString)value;
                break;
            case 8:
                this.itemId = (Long)value;
                break;
            case 9:
                this.hasNext = (Boolean)value;
                break;
            case 10:
                // The list is stored through Message.immutableCopyOf, while the copy constructor
                // uses Message.copyOf. The raw List cast does not check that the elements are
                // strings.
                this.subList = Message.immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }
}
