/*
 * Request message with an agent id string at tag 1 and a MapStringString at tag 2. fillTagValue
 * writes decoded values by tag, the copy constructor copies both fields, and equals and hashCode
 * cover both.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

//查询agent请求对象

public final class AgentQueryReqPB extends Message {

    public static final String DEFAULT_AGENTID = "";

    //智能体id
    public static final int TAG_AGENTID = 1;

    //扩展信息
    public static final int TAG_EXTINFO = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String agentId;

    @ProtoField(tag = 2)
    public MapStringString extInfo;

    public AgentQueryReqPB() {
    }

    public AgentQueryReqPB(AgentQueryReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.agentId = other.agentId;
        // Assigns the reference, so the copy and the source share one MapStringString instance.
        this.extInfo = other.extInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AgentQueryReqPB)) {
            return false;
        }
        AgentQueryReqPB o = (AgentQueryReqPB) other;
        return equals(this.agentId, o.agentId) && equals(this.extInfo, o.extInfo);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A computed 0 cannot be told apart from "not yet computed", so it is worked out again
            // on each call. For example, agentId "a" (hash 97) with a null extInfo gives 97 * 37 =
            // 3589, which is then cached.
            result = (this.agentId != null ? this.agentId.hashCode() : 0) * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public final AgentQueryReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.agentId = (String) value;
                break;
            case 2:
                this.extInfo = (MapStringString) value;
                break;
            // Unknown tags are ignored, and the same instance is returned for chaining.
            default:
                break;
        }
        return this;
    }
}
