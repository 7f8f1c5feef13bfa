/*
 * Carries a batch agent lookup as a Wire message: a repeated list of agent id strings under tag 1
 * and an extension parameter map under tag 2. Both the copy constructor and fillTagValue route the
 * list through static Message helpers instead of storing the incoming list directly, and hashCode
 * treats a null list differently from a null map.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BatchAgentQueryReqPB extends Message
{
    public static final int TAG_AGENTIDLIST = 1;
    public static final int TAG_EXTPARAMS = 2;
    public static final List<String> DEFAULT_AGENTIDLIST = Collections.emptyList();
    /**
     * Declared REPEATED, so each agent id is one string element on the wire, gathered into this
     * list.
     */
    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REPEATED) public List<String> agentIdList;
    @ProtoField(tag = 2) public MapStringString extParams;
    
    public BatchAgentQueryReqPB()
    {
    }
    
    public BatchAgentQueryReqPB(BatchAgentQueryReqPB other) {
        super(other);
        if (other == null)
            return;
        // The list goes through Message.copyOf, while extParams is assigned by reference and stays
        // shared with other.
        this.agentIdList = Message.<String>copyOf(other.agentIdList);
        this.extParams = other.extParams;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof BatchAgentQueryReqPB))
            return false;
        final BatchAgentQueryReqPB agentAppPB = (BatchAgentQueryReqPB)obj;
        return this.equals(this.agentIdList, agentAppPB.agentIdList) && this.equals(this.extParams, agentAppPB.extParams);
    }
    
    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null list contributes 1 rather than 0; with both fields null the result is 1*37 +
            // 0 = 37, which is nonzero, so it is cached on the first call.
            hashCode = ((this.agentIdList != null) ? this.agentIdList.hashCode() : 1);
            hashCode = hashCode * 37 + ((this.extParams != null) ? this.extParams.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
    
    @Override
    public final BatchAgentQueryReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: {
                // The raw List cast checks no element types, so non-String elements are not caught
                // here; whatever Message.immutableCopyOf returns for value becomes agentIdList,
                // not value itself.
                this.agentIdList = Message.immutableCopyOf((List)value);
                break;
            }
            case 2: {
                this.extParams = (MapStringString)value;
                break;
            }
        }
        return this;
    }
}
