/*
 * Request message for deleting chat records, addressed by scene code, session id and query id,
 * with a MapStringString at tag 4. fillTagValue assigns fields by tag, the copy constructor
 * assigns each one from the source, and equals and hashCode cover all four fields.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

//删除会话聊天记录对象

public final class ChatRecordDeleteReqPB extends Message {

    public static final String DEFAULT_SCENECODE = "";

    //场景码
    public static final int TAG_SCENECODE = 1;

    public static final String DEFAULT_SESSIONID = "";

    //会话id
    public static final int TAG_SESSIONID = 2;

    public static final String DEFAULT_QUERYID = "";

    //问题id
    public static final int TAG_QUERYID = 3;

    //扩展信息
    public static final int TAG_PARAMS = 4;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String sessionId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String queryId;

    @ProtoField(tag = 4)
    public MapStringString params;

    public ChatRecordDeleteReqPB() {
    }

    public ChatRecordDeleteReqPB(ChatRecordDeleteReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.sceneCode = other.sceneCode;
        this.sessionId = other.sessionId;
        this.queryId = other.queryId;
        // params is shared with the source, not duplicated.
        this.params = other.params;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Rejects null and any other type. Because the class is final, no subclass instance can
        // pass this check.
        if (!(other instanceof ChatRecordDeleteReqPB)) {
            return false;
        }
        ChatRecordDeleteReqPB o = (ChatRecordDeleteReqPB) other;
        return equals(this.sceneCode, o.sceneCode) && equals(this.sessionId, o.sessionId) && equals(this.queryId, o.queryId) && equals(this.params, o.params);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With only queryId "a" set (hash 97), this gives 37 * 0 + 97 = 97, and the next step
            // gives 37 * 97 = 3589.
            result = 37 * ((this.sceneCode != null ? this.sceneCode.hashCode() : 0) * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0)) + (this.queryId != null ? this.queryId.hashCode() : 0);
            result = 37 * result + (this.params != null ? this.params.hashCode() : 0);
            // Because the hash is cached in the inherited field, a message whose hash is 0, such
            // as one with every field null, is rehashed on every call.
            hashCode = result;
        }
        return result;
    }

    @Override
    public final ChatRecordDeleteReqPB fillTagValue(int tag, Object value) {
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
                // A value that is not a MapStringString makes the cast throw before the field
                // changes.
                this.params = (MapStringString) value;
                break;
            default:
                break;
        }
        return this;
    }
}
