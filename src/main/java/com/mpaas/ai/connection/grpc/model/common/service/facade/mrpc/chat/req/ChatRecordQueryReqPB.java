/*
 * Request message for paging through chat records, selected by scene code, user id, session id and
 * a latest-time value, with a MapStringString and an Integer page size. fillTagValue writes each
 * decoded value by tag, the copy constructor assigns fields one by one, and equals and hashCode
 * cover all six. Unlike the sibling requests, the map sits at tag 5 and is followed by pageSize at
 * tag 6.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

//查询会话聊天记录对象

public final class ChatRecordQueryReqPB extends Message {

    public static final String DEFAULT_SCENECODE = "";

    //场景码
    public static final int TAG_SCENECODE = 1;

    public static final String DEFAULT_USERID = "";

    //用户id
    public static final int TAG_USERID = 2;

    public static final String DEFAULT_SESSIONID = "";

    //会话id
    public static final int TAG_SESSIONID = 3;

    public static final Long DEFAULT_LATESTTIME = 0L;

    //最新时间戳
    public static final int TAG_LATESTTIME = 4;

    //扩展信息
    public static final int TAG_PARAMS = 5;

    public static final Integer DEFAULT_PAGESIZE = 0;

    //查询分页大小
    public static final int TAG_PAGESIZE = 6;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String userId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String sessionId;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long latestTime;

    @ProtoField(tag = 5)
    public MapStringString params;

    /**
     * INT32 maps to Integer and INT64 latestTime maps to Long. Both start null, and this class
     * never fills in the DEFAULT_ values.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer pageSize;

    public ChatRecordQueryReqPB() {
    }

    public ChatRecordQueryReqPB(ChatRecordQueryReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.sceneCode = other.sceneCode;
        this.userId = other.userId;
        this.sessionId = other.sessionId;
        this.latestTime = other.latestTime;
        // params is assigned by reference, so the copy and the source share one map message.
        this.params = other.params;
        this.pageSize = other.pageSize;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatRecordQueryReqPB)) {
            return false;
        }
        ChatRecordQueryReqPB o = (ChatRecordQueryReqPB) other;
        return equals(this.sceneCode, o.sceneCode) && equals(this.userId, o.userId) && equals(this.sessionId, o.sessionId) && equals(this.latestTime, o.latestTime) && equals(this.params, o.params) && equals(this.pageSize, o.pageSize);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Multiplies by 37 before sessionId is added in the next step, so the weights end up
            // as 37^5 for sceneCode, 37^4 for userId, 37^3 for sessionId, 37^2 for latestTime, 37
            // for params and 1 for pageSize.
            result = 37 * ((this.sceneCode != null ? this.sceneCode.hashCode() : 0) * 37 + (this.userId != null ? this.userId.hashCode() : 0));
            // With only pageSize = 20 set, every other term is 0, so the hash is 20. With all
            // fields null the hash is 0, and it is recomputed on each call instead of cached.
            result = 37 * (37 * (37 * (result + (this.sessionId != null ? this.sessionId.hashCode() : 0)) + (this.latestTime != null ? this.latestTime.hashCode() : 0)) + (this.params != null ? this.params.hashCode() : 0)) + (this.pageSize != null ? this.pageSize.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public final ChatRecordQueryReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.sceneCode = (String) value;
                break;
            case 2:
                this.userId = (String) value;
                break;
            case 3:
                this.sessionId = (String) value;
                break;
            case 4:
                this.latestTime = (Long) value;
                break;
            case 5:
                this.params = (MapStringString) value;
                break;
            case 6:
                // A value that is not an Integer throws ClassCastException here.
                this.pageSize = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }
}
