/*
 * Carries an agent search request as a Wire message: a keyword, a user id, a scene code and an
 * extension map under tags 1 to 4. Values enter through fillTagValue, one tag per call, or through
 * the copy constructor. equals and hashCode both read the four fields in that same tag order, with
 * the hash cached in the inherited hashCode field.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class AgentSearchReqPB extends Message
{
    public static final String DEFAULT_KEYWORD = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final int TAG_EXTMAP = 4;
    public static final int TAG_KEYWORD = 1;
    public static final int TAG_SCENECODE = 3;
    public static final int TAG_USERID = 2;
    @ProtoField(tag = 1, type = Datatype.STRING) public String keyword;
    @ProtoField(tag = 2, type = Datatype.STRING) public String userId;
    @ProtoField(tag = 3, type = Datatype.STRING) public String sceneCode;
    @ProtoField(tag = 4) public MapStringString extMap;
    
    public AgentSearchReqPB()
    {
    }
    
    /**
     * Copies all four fields by reference; the strings are immutable, but extMap is the same
     * object in both messages. A null argument skips the copying.
     */
    public AgentSearchReqPB(AgentSearchReqPB other) {
        super(other);
        if (other == null)
            return;
        this.keyword = other.keyword;
        this.userId = other.userId;
        this.sceneCode = other.sceneCode;
        this.extMap = other.extMap;
    }
    
    /**
     * Comparison follows tag order and stops at the first unequal field, so two requests with
     * different keywords are rejected without looking at the rest.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof AgentSearchReqPB))
            return false;
        final AgentSearchReqPB agentAppPB = (AgentSearchReqPB)obj;
        return this.equals(this.keyword, agentAppPB.keyword) && this.equals(this.userId, agentAppPB.userId) && this.equals(this.sceneCode, agentAppPB.sceneCode) && this.equals(this.extMap, agentAppPB.extMap);
    }
    
    @Override
    public final int hashCode() {
        // Example: for a request holding only keyword "a" (hashCode 97), the fold gives 97, then
        // 97*37 = 3589, then 3589*37 = 132793, then 132793*37 = 4913341, with the three null
        // fields each adding 0.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.keyword != null) ? this.keyword.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.userId != null) ? this.userId.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.sceneCode != null) ? this.sceneCode.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.extMap != null) ? this.extMap.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
    
    /**
     * Each case casts value to the target field's type; an unlisted tag leaves the message
     * unchanged and still returns this.
     */
    @Override
    public final AgentSearchReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: {
                this.keyword = (String)value;
                break;
            }
            case 2: {
                this.userId = (String)value;
                break;
            }
            case 3: {
                this.sceneCode = (String)value;
                break;
            }
            case 4: {
                this.extMap = (MapStringString)value;
                break;
            }
        }
        return this;
    }
}
