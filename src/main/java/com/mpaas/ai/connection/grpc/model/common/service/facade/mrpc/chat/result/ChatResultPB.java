/*
 * Holds the reply to a chat request as a wire protobuf message. It carries a success flag, result
 * texts, session and query identifiers, a streaming flag, three repeated lists of reply content
 * (chatList, sugList and appendToolList), two map messages (extInfo and feedbackData), an error
 * code, an opType string and a nested agent info message. The wire runtime decodes into an empty
 * instance by calling fillTagValue once per field with the matching tag number. The copy
 * constructor clones an instance, and equals and hashCode cover all fifteen fields, with the hash
 * cached in the inherited hashCode field.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.AgentInfoVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatReplyContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatResultPB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTMSG = 2;
    public static final int TAG_SCENECODE = 3;
    public static final int TAG_SESSIONID = 4;
    public static final int TAG_RESULTTYPE = 5;
    public static final int TAG_QUERYID = 6;
    public static final int TAG_HASSTREAM = 7;
    public static final int TAG_CHATLIST = 8;
    public static final int TAG_SUGLIST = 9;
    public static final int TAG_EXTINFO = 10;
    public static final int TAG_ERRORCODE = 11;
    public static final int TAG_FEEDBACKDATA = 12;
    public static final int TAG_APPENDTOOLLIST = 13;
    public static final int TAG_OPTYPE = 14;
    public static final int TAG_AGENTINFO = 15;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String sceneCode;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String sessionId;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String resultType;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String queryId;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean hasStream;
    /**
     * The three repeated fields share the element type ChatReplyContentVOPB and differ only by
     * tag: 8, 9 and 13.
     */
    @ProtoField(tag = 8, label = Label.REPEATED)
    public List<ChatReplyContentVOPB> chatList;
    @ProtoField(tag = 9, label = Label.REPEATED)
    public List<ChatReplyContentVOPB> sugList;
    @ProtoField(tag = 10)
    public MapStringString extInfo;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String errorCode;
    /**
     * feedbackData and extInfo are both MapStringString, and only their tags (12 versus 10) tell
     * them apart on the wire.
     */
    @ProtoField(tag = 12)
    public MapStringString feedbackData;
    @ProtoField(tag = 13, label = Label.REPEATED)
    public List<ChatReplyContentVOPB> appendToolList;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String opType;
    @ProtoField(tag = 15)
    public AgentInfoVOPB agentInfo;
    /**
     * Nothing in this class assigns the DEFAULT_ constants to the fields, so any field that was
     * never filled stays null.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final String DEFAULT_SESSIONID = "";
    public static final String DEFAULT_RESULTTYPE = "";
    public static final String DEFAULT_QUERYID = "";
    /**
     * Reuses DEFAULT_SUCCESS, so this is Boolean.FALSE.
     */
    public static final Boolean DEFAULT_HASSTREAM = DEFAULT_SUCCESS;
    public static final List<ChatReplyContentVOPB> DEFAULT_CHATLIST = Collections.emptyList();
    public static final List<ChatReplyContentVOPB> DEFAULT_SUGLIST = Collections.emptyList();
    public static final String DEFAULT_ERRORCODE = "";
    public static final List<ChatReplyContentVOPB> DEFAULT_APPENDTOOLLIST = Collections.emptyList();
    public static final String DEFAULT_OPTYPE = "";

    /**
     * Given null, only the superclass constructor runs and all fifteen fields stay null.
     */
    public ChatResultPB(ChatResultPB chatResultPB) {
        super(chatResultPB);
        if (chatResultPB != null) {
            this.success = chatResultPB.success;
            this.resultMsg = chatResultPB.resultMsg;
            this.sceneCode = chatResultPB.sceneCode;
            this.sessionId = chatResultPB.sessionId;
            this.resultType = chatResultPB.resultType;
            this.queryId = chatResultPB.queryId;
            this.hasStream = chatResultPB.hasStream;
            // Each of the three lists goes through Message.copyOf.
            this.chatList = Message.copyOf(chatResultPB.chatList);
            this.sugList = Message.copyOf(chatResultPB.sugList);
            // extInfo, feedbackData and agentInfo are assigned by reference, so the copy and the
            // source point at the same nested message objects.
            this.extInfo = chatResultPB.extInfo;
            this.errorCode = chatResultPB.errorCode;
            this.feedbackData = chatResultPB.feedbackData;
            this.appendToolList = Message.copyOf(chatResultPB.appendToolList);
            this.opType = chatResultPB.opType;
            this.agentInfo = chatResultPB.agentInfo;
        }
    }

    public ChatResultPB() {
    }

    @Override
    public ChatResultPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.resultMsg = (String) obj;
                break;
            case 3:
                this.sceneCode = (String) obj;
                break;
            case 4:
                this.sessionId = (String) obj;
                break;
            case 5:
                this.resultType = (String) obj;
                break;
            case 6:
                this.queryId = (String) obj;
                break;
            case 7:
                this.hasStream = (Boolean) obj;
                break;
            case 8:
                // Each list tag (8, 9, 13) stores an immutable copy of the incoming list instead
                // of the list object itself.
                this.chatList = Message.immutableCopyOf((List) obj);
                break;
            case 9:
                this.sugList = Message.immutableCopyOf((List) obj);
                break;
            case 10:
                this.extInfo = (MapStringString) obj;
                break;
            case 11:
                this.errorCode = (String) obj;
                break;
            case 12:
                this.feedbackData = (MapStringString) obj;
                break;
            case 13:
                this.appendToolList = Message.immutableCopyOf((List) obj);
                break;
            case 14:
                this.opType = (String) obj;
                break;
            case 15:
                this.agentInfo = (AgentInfoVOPB) obj;
                break;
            // Returning here gives the same result as falling through to the return after the
            // switch; an unknown tag simply changes nothing.
            default:
                return this;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChatResultPB)) {
            return false;
        }
        ChatResultPB other = (ChatResultPB) obj;
        // Fields are compared in declaration order and evaluation stops at the first unequal pair.
        // Because the class is final, the instanceof check above admits only this exact type.
        return equals(this.success, other.success) && equals(this.resultMsg, other.resultMsg)
                && equals(this.sceneCode, other.sceneCode) && equals(this.sessionId, other.sessionId)
                && equals(this.resultType, other.resultType) && equals(this.queryId, other.queryId)
                && equals(this.hasStream, other.hasStream) && equals(this.chatList, other.chatList)
                && equals(this.sugList, other.sugList) && equals(this.extInfo, other.extInfo)
                && equals(this.errorCode, other.errorCode) && equals(this.feedbackData, other.feedbackData)
                && equals(this.appendToolList, other.appendToolList) && equals(this.opType, other.opType)
                && equals(this.agentInfo, other.agentInfo);
    }

    @Override
    public int hashCode() {
        // A stored 0 is treated as not yet computed. Once a value is cached it is returned
        // unchanged, so later writes to the public fields do not alter it.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = this.success != null ? this.success.hashCode() : 0;
        int i3 = (i2 * 37) + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
        int i4 = (i3 * 37) + (this.sceneCode != null ? this.sceneCode.hashCode() : 0);
        int i5 = (i4 * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0);
        int i6 = (i5 * 37) + (this.resultType != null ? this.resultType.hashCode() : 0);
        int i7 = (i6 * 37) + (this.queryId != null ? this.queryId.hashCode() : 0);
        int i8 = (i7 * 37) + (this.hasStream != null ? this.hasStream.hashCode() : 0);
        // Null lists contribute 1, the same as an empty list's hashCode. With every field null,
        // the value stays 0 until this step gives 1; it becomes 38 after sugList and 71218119
        // after appendToolList, then overflows int twice and ends at -1286642897.
        int i9 = (i8 * 37) + (this.chatList != null ? this.chatList.hashCode() : 1);
        int i10 = (i9 * 37) + (this.sugList != null ? this.sugList.hashCode() : 1);
        int i11 = (i10 * 37) + (this.extInfo != null ? this.extInfo.hashCode() : 0);
        int i12 = (i11 * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0);
        int i13 = (i12 * 37) + (this.feedbackData != null ? this.feedbackData.hashCode() : 0);
        int i14 = (i13 * 37) + (this.appendToolList != null ? this.appendToolList.hashCode() : 1);
        int i15 = (i14 * 37) + (this.opType != null ? this.opType.hashCode() : 0);
        int i16 = (i15 * 37) + (this.agentInfo != null ? this.agentInfo.hashCode() : 0);
        // The result is cached before it is returned. A final value of 0 would never stay cached
        // and would be recomputed on every call.
        this.hashCode = i16;
        return i16;
    }
}
