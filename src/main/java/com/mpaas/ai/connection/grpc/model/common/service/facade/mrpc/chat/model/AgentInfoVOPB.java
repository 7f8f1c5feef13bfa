/*
 * Carries an agent's id, name and icon strings plus a MapStringString of extra info as a Wire
 * message. A decoder sets the fields by tag through fillTagValue, whose cases match the TAG_
 * constants and @ProtoField tags 1 to 4. equals and hashCode compare and mix the same four fields,
 * and the copy constructor shares extInfo by reference.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class AgentInfoVOPB extends Message {
    public static final int TAG_AGENTID = 1;

    public static final int TAG_AGENTNAME = 2;

    public static final int TAG_AGENTICON = 3;

    public static final int TAG_EXTINFO = 4;

    public static final String DEFAULT_AGENTID = "";

    public static final String DEFAULT_AGENTNAME = "";

    public static final String DEFAULT_AGENTICON = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String agentId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String agentName;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String agentIcon;

    @ProtoField(tag = 4)
    public MapStringString extInfo;

    public AgentInfoVOPB(AgentInfoVOPB other) {
        super(other);
        // A null other leaves all four fields null.
        if (other == null) {
            return;
        }
        this.agentId = other.agentId;
        this.agentName = other.agentName;
        this.agentIcon = other.agentIcon;
        this.extInfo = other.extInfo;
    }

    public AgentInfoVOPB() {
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof AgentInfoVOPB)) {
            return false;
        } else {
            AgentInfoVOPB o = (AgentInfoVOPB)other;
            return equals(this.agentId, o.agentId) && equals(this.agentName, o.agentName) && equals(this.agentIcon, o.agentIcon) && equals(this.extInfo, o.extInfo);
        }
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not computed.
        // Example: with agentId "a" and the rest null, the steps are 97, 3589, 132793 and 4913341,
        // and that last value is stored.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.agentId != null ? this.agentId.hashCode() : 0);
            result = result * 37 + (this.agentName != null ? this.agentName.hashCode() : 0);
            result = result * 37 + (this.agentIcon != null ? this.agentIcon.hashCode() : 0);
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public final AgentInfoVOPB fillTagValue(int tag, Object value) {
        // Unknown tags are ignored, and a value of the wrong type throws ClassCastException. The
        // method returns this so calls can chain.
        switch (tag) {
            case 1:
                this.agentId = (String)value;
                break;
            case 2:
                this.agentName = (String)value;
                break;
            case 3:
                this.agentIcon = (String)value;
                break;
            case 4:
                this.extInfo = (MapStringString)value;
                break;
            default:
                break;
        }
        return this;
    }
}
