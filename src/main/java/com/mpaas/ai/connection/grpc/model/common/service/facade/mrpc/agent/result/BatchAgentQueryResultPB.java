/*
 * Holds the reply to a batch agent query as a Wire message: a success flag, an integer result code
 * and message, a repeated list of AgentDetailVOPB entries and a MapStringString of extra data. A
 * decoder sets the fields one tag at a time through fillTagValue, whose case numbers match the
 * TAG_ constants and the @ProtoField tags. The copy constructor, equals and hashCode each walk the
 * same five fields in the same order, so a new field must be added to all of them. hashCode caches
 * its result in the inherited hashCode field.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.model.AgentDetailVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BatchAgentQueryResultPB extends Message {
    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTMSG = 3;

    public static final int TAG_AGENTLIST = 4;

    public static final int TAG_EXTINFO = 5;

    /**
     * The fields below have no initializer, so a fresh message holds null in each of them, not
     * these defaults.
     */
    public static final Boolean DEFAULT_SUCCESS = false;

    public static final Integer DEFAULT_RESULTCODE = 0;

    public static final String DEFAULT_RESULTMSG = "";

    public static final List<AgentDetailVOPB> DEFAULT_AGENTLIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;

    @ProtoField(label = Message.Label.REPEATED, tag = 4)
    public List<AgentDetailVOPB> agentList;

    @ProtoField(tag = 5)
    public MapStringString extInfo;

    /**
     * The list goes through Message.copyOf, but extInfo is assigned directly, so both messages
     * point at the same MapStringString object. A null other leaves every field null.
     */
    public BatchAgentQueryResultPB(BatchAgentQueryResultPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.success = other.success;
        this.resultCode = other.resultCode;
        this.resultMsg = other.resultMsg;
        this.agentList = Message.copyOf(other.agentList);
        this.extInfo = other.extInfo;
    }

    public BatchAgentQueryResultPB() {
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof BatchAgentQueryResultPB)) {
            return false;
        } else {
            BatchAgentQueryResultPB o = (BatchAgentQueryResultPB) other;
            return equals(this.success, o.success)
                    && equals(this.resultCode, o.resultCode)
                    && equals(this.resultMsg, o.resultMsg)
                    && equals(this.agentList, o.agentList)
                    && equals(this.extInfo, o.extInfo);
        }
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means the hash has not been computed, so a message whose fields hash
        // to 0 is recomputed on every call. Changing a public field after the first call leaves
        // the cached value stale.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            // A null list adds 1, the same as an empty list's hash. Example: with success true,
            // resultCode 0 and the rest null, the steps are 1231, 45547, 1685239 and 62353844, and
            // then 62353844*37 overflows int to -1987875068.
            result = result * 37 + (this.agentList != null ? this.agentList.hashCode() : 1);
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public final BatchAgentQueryResultPB fillTagValue(int tag, Object value) {
        // Tags that are not listed are ignored, and a value of the wrong type throws
        // ClassCastException. Returning this lets a decoder chain calls.
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (Integer) value;
                break;
            case 3:
                this.resultMsg = (String) value;
                break;
            case 4:
                // This path uses Message.immutableCopyOf, while the copy constructor uses
                // Message.copyOf.
                this.agentList = Message.immutableCopyOf((List) value);
                break;
            case 5:
                this.extInfo = (MapStringString) value;
                break;
            default:
                break;
        }
        return this;
    }
}
