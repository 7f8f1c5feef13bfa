/*
 * Carries one card template as a Wire message: type, id, version and config strings, a
 * MapStringString of template data and an ext string. A decoder fills it one tag at a time through
 * fillTagValue, whose cases 1 to 6 match the TAG_ constants and @ProtoField tags. The copy
 * constructor, equals and hashCode walk the same six fields in the same order, so a field added
 * here must be added to each of them. All fields are public and mutable, and hashCode caches its
 * result.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.base.model;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class CardAtomicTemplateVOPB extends Message {
    public static final int TAG_TEMPLATETYPE = 1;

    public static final int TAG_TEMPLATEID = 2;

    public static final int TAG_TEMPLATEVERSION = 3;

    public static final int TAG_TEMPLATECONFIG = 4;

    public static final int TAG_TEMPLATEDATA = 5;

    public static final int TAG_EXT = 6;

    /**
     * There is no DEFAULT_ for templateData. The fields have no initializer, so a new message
     * holds null in all six, not these empty strings.
     */
    public static final String DEFAULT_TEMPLATETYPE = "";

    public static final String DEFAULT_TEMPLATEID = "";

    public static final String DEFAULT_TEMPLATEVERSION = "";

    public static final String DEFAULT_TEMPLATECONFIG = "";

    public static final String DEFAULT_EXT = "";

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

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String ext;

    /**
     * Every field is assigned by reference, so the copy and other point at the same templateData
     * object. A null other leaves all six fields null.
     */
    public CardAtomicTemplateVOPB(CardAtomicTemplateVOPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.templateType = other.templateType;
        this.templateId = other.templateId;
        this.templateVersion = other.templateVersion;
        this.templateConfig = other.templateConfig;
        this.templateData = other.templateData;
        this.ext = other.ext;
    }

    public CardAtomicTemplateVOPB() {
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof CardAtomicTemplateVOPB)) {
            return false;
        } else {
            CardAtomicTemplateVOPB o = (CardAtomicTemplateVOPB)other;
            // The comparison goes through the fields in declaration order and stops at the first
            // one that differs. The class is final, so the instanceof test is enough to rule out
            // subclasses.
            return equals(this.templateType, o.templateType) && equals(this.templateId, o.templateId) && equals(this.templateVersion, o.templateVersion) && equals(this.templateConfig, o.templateConfig) && equals(this.templateData, o.templateData) && equals(this.ext, o.ext);
        }
    }

    @Override
    public final int hashCode() {
        // Zero doubles as "not computed", so the sum is redone whenever it comes out 0. Example:
        // with all six fields null, every step gives 0, so an empty message is recomputed on each
        // call. Set the fields before the first call, because later changes leave the cached value
        // stale.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.templateType != null ? this.templateType.hashCode() : 0);
            result = result * 37 + (this.templateId != null ? this.templateId.hashCode() : 0);
            result = result * 37 + (this.templateVersion != null ? this.templateVersion.hashCode() : 0);
            result = result * 37 + (this.templateConfig != null ? this.templateConfig.hashCode() : 0);
            result = result * 37 + (this.templateData != null ? this.templateData.hashCode() : 0);
            result = result * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public final CardAtomicTemplateVOPB fillTagValue(int tag, Object value)
    {
        // Tags outside 1 to 6 fall through to default and are dropped. A value whose type does not
        // match its case throws ClassCastException.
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
                this.ext = (String)value;
                break;
            default:
                break;
        }
        return this;
    }
}
