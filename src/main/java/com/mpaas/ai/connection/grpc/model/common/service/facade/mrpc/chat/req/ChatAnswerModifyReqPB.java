/*
 * Request message for changing an answer, holding three string ids, a Long item id, a template id
 * and two MapStringString fields at tags 1 to 7. fillTagValue routes decoded values by tag, the
 * copy constructor assigns each field from the source, and equals and hashCode fold all seven
 * fields in tag order. The TAG_ constants, the @ProtoField tags and the case labels must stay in
 * step.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

//修改会话答案对象

public final class ChatAnswerModifyReqPB extends Message {

    public static final String DEFAULT_SCENECODE = "";

    //场景码
    public static final int TAG_SCENECODE = 1;

    public static final String DEFAULT_SESSIONID = "";

    //会话id
    public static final int TAG_SESSIONID = 2;

    public static final String DEFAULT_QUERYID = "";

    //问题id
    public static final int TAG_QUERYID = 3;

    public static final Long DEFAULT_ITEMID = 0L;

    //条目id
    public static final int TAG_ITEMID = 4;

    public static final String DEFAULT_TEMPLATEID = "";

    //模板id
    public static final int TAG_TEMPLATEID = 5;

    //模板数据
    public static final int TAG_TEMPLATEDATA = 6;

    //扩展信息
    public static final int TAG_EXTPARAMS = 7;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String sessionId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String queryId;

    /**
     * INT64 maps to a boxed Long. itemId starts null, and nothing in this class puts
     * DEFAULT_ITEMID in its place.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long itemId;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String templateId;

    @ProtoField(tag = 6)
    public MapStringString templateData;

    @ProtoField(tag = 7)
    public MapStringString extParams;

    public ChatAnswerModifyReqPB() {
    }

    public ChatAnswerModifyReqPB(ChatAnswerModifyReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.sceneCode = other.sceneCode;
        this.sessionId = other.sessionId;
        this.queryId = other.queryId;
        this.itemId = other.itemId;
        this.templateId = other.templateId;
        // templateData and extParams are assigned by reference, so the copy shares those map
        // messages with the source.
        this.templateData = other.templateData;
        this.extParams = other.extParams;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Because the class is final, instanceof accepts only this exact type, and it also rejects
        // null.
        if (!(other instanceof ChatAnswerModifyReqPB)) {
            return false;
        }
        ChatAnswerModifyReqPB o = (ChatAnswerModifyReqPB) other;
        // Fields are compared in tag order, and the chain stops at the first mismatch.
        return equals(this.sceneCode, o.sceneCode) && equals(this.sessionId, o.sessionId) && equals(this.queryId, o.queryId) && equals(this.itemId, o.itemId) && equals(this.templateId, o.templateId) && equals(this.templateData, o.templateData) && equals(this.extParams, o.extParams);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 37 * ((this.sceneCode != null ? this.sceneCode.hashCode() : 0) * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0)) + (this.queryId != null ? this.queryId.hashCode() : 0);
            // Continues the 37-multiplier chain over the last four fields. With only itemId = 1L
            // set (hash 1), the result is 37 * 37 * 37 * 1 = 50653. An all-null message yields 0,
            // which is never cached and so is recomputed on each call.
            result = 37 * (37 * (37 * (37 * result + (this.itemId != null ? this.itemId.hashCode() : 0)) + (this.templateId != null ? this.templateId.hashCode() : 0)) + (this.templateData != null ? this.templateData.hashCode() : 0)) + (this.extParams != null ? this.extParams.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public final ChatAnswerModifyReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.sceneCode = (String) value;
                break;
            case 2:
                this.sessionId = (String) value;
                break;
            case 3:
                this.queryId = (String) value;
                break;
            case 4:
                // A value of another type makes the cast throw ClassCastException before the field
                // is written.
                this.itemId = (Long) value;
                break;
            case 5:
                this.templateId = (String) value;
                break;
            case 6:
                this.templateData = (MapStringString) value;
                break;
            case 7:
                this.extParams = (MapStringString) value;
                break;
            default:
                break;
        }
        return this;
    }
}
