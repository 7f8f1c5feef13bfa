/*
 * Carries a recommendation request as a Wire message: a scene code, a user id and an extension
 * map, each bound to a wire tag. Fields are filled tag by tag through fillTagValue or copied from
 * another instance, and equals and hashCode cover the same three fields in tag order.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class AgentRecReqPB extends Message
{
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final int TAG_EXTINFO = 3;
    public static final int TAG_SCENECODE = 1;
    public static final int TAG_USERID = 2;
    @ProtoField(tag = 1, type = Datatype.STRING) public String sceneCode;
    @ProtoField(tag = 2, type = Datatype.STRING) public String userId;
    @ProtoField(tag = 3) public MapStringString extInfo;
    
    public AgentRecReqPB()
    {
    }
    
    /**
     * Shallow copy: extInfo is assigned by reference, so both requests share one map message; a
     * null other skips the copying.
     */
    public AgentRecReqPB(AgentRecReqPB other) {
        super(other);
        if (other == null)
            return;
        this.sceneCode = other.sceneCode;
        this.userId = other.userId;
        this.extInfo = other.extInfo;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof AgentRecReqPB))
            return false;
        final AgentRecReqPB agentAppPB = (AgentRecReqPB)obj;
        return this.equals(this.sceneCode, agentAppPB.sceneCode) && this.equals(this.userId, agentAppPB.userId) && this.equals(this.extInfo, agentAppPB.extInfo);
    }
    
    /**
     * Example: with all three fields null the fold gives 0, then 0*37+0, then 0*37+0, ending at 0,
     * which is also the not-computed marker, so an empty request recomputes its hash on every
     * call.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.sceneCode != null) ? this.sceneCode.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.userId != null) ? this.userId.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.extInfo != null) ? this.extInfo.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
    
    /**
     * Tags follow the TAG_ constants: 1 is sceneCode, 2 is userId, 3 is extInfo; any other tag is
     * ignored, and a mistyped value throws ClassCastException.
     */
    @Override
    public final AgentRecReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: {
                this.sceneCode = (String)value;
                break;
            }
            case 2: {
                this.userId = (String)value;
                break;
            }
            case 3: {
                this.extInfo = (MapStringString)value;
                break;
            }
        }
        return this;
    }
}
