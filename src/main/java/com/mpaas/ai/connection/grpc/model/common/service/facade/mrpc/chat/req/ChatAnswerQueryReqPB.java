/*
 * Request message for looking up an answer by scene code, session id, query id and item id, with a
 * MapStringString at tag 5. fillTagValue writes fields by tag, the copy constructor assigns them
 * from the source, and equals and hashCode cover all five.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

//答案查询对象
public final class ChatAnswerQueryReqPB extends Message {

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

    //扩展信息
    public static final int TAG_EXTPARAMS = 5;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String sessionId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String queryId;

    /**
     * itemId stays null until it is set, because DEFAULT_ITEMID is not applied anywhere in this
     * class.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long itemId;

    @ProtoField(tag = 5)
    public MapStringString extParams;

    public ChatAnswerQueryReqPB() {
    }

    public ChatAnswerQueryReqPB(ChatAnswerQueryReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.sceneCode = other.sceneCode;
        this.sessionId = other.sessionId;
        this.queryId = other.queryId;
        this.itemId = other.itemId;
        // extParams is assigned by reference, so the copy and the source share that message.
        this.extParams = other.extParams;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatAnswerQueryReqPB)) {
            return false;
        }
        ChatAnswerQueryReqPB o = (ChatAnswerQueryReqPB) other;
        return equals(this.sceneCode, o.sceneCode) && equals(this.sessionId, o.sessionId) && equals(this.queryId, o.queryId) && equals(this.itemId, o.itemId) && equals(this.extParams, o.extParams);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Hashes the string fields as 37 * (37 * h(sceneCode) + h(sessionId)) + h(queryId),
            // with null counting as 0.
            result = 37 * ((this.sceneCode != null ? this.sceneCode.hashCode() : 0) * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0)) + (this.queryId != null ? this.queryId.hashCode() : 0);
            // With only itemId = 1L set, the previous step gives 0 and this one gives 37 * (0 + 1)
            // + 0 = 37. The result is stored in the inherited hashCode field, so fields must not
            // change after the first call.
            result = 37 * (37 * result + (this.itemId != null ? this.itemId.hashCode() : 0)) + (this.extParams != null ? this.extParams.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public final ChatAnswerQueryReqPB fillTagValue(int tag, Object value) {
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
                this.itemId = (Long) value;
                break;
            case 5:
                this.extParams = (MapStringString) value;
                break;
            // Tags outside 1 to 5 leave the message unchanged.
            default:
                break;
        }
        return this;
    }
}
