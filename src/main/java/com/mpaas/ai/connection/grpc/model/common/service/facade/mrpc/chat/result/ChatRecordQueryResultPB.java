/*
 * Holds the result of a chat-record query as a wire protobuf message: a success flag, a result
 * message, a scene code, a repeated list of chat content entries, an extInfo map message, an error
 * code and a hasNext flag. During decoding the wire runtime fills a fresh instance one field at a
 * time through fillTagValue, keyed by the tag numbers that the TAG_ constants and @ProtoField
 * annotations share. The copy constructor clones an existing instance. equals and hashCode both
 * cover all seven fields, and the hash is cached in the inherited hashCode field.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatRecordQueryResultPB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTMSG = 2;
    public static final int TAG_SCENECODE = 3;
    public static final int TAG_CHATLIST = 4;
    public static final int TAG_EXTINFO = 5;
    public static final int TAG_ERRORCODE = 6;
    public static final int TAG_HASNEXT = 7;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String sceneCode;
    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<ChatContentVOPB> chatList;
    @ProtoField(tag = 5)
    public MapStringString extInfo;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String errorCode;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean hasNext;
    /**
     * Nothing here assigns the DEFAULT_ constants to the fields, so a field whose tag was never
     * filled stays null.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final List<ChatContentVOPB> DEFAULT_CHATLIST = Collections.emptyList();
    public static final String DEFAULT_ERRORCODE = "";
    /**
     * Reuses DEFAULT_SUCCESS, so this is also Boolean.FALSE.
     */
    public static final Boolean DEFAULT_HASNEXT = DEFAULT_SUCCESS;

    /**
     * Given null, only the superclass constructor runs and every field stays null.
     */
    public ChatRecordQueryResultPB(ChatRecordQueryResultPB chatRecordQueryResultPB) {
        super(chatRecordQueryResultPB);
        if (chatRecordQueryResultPB != null) {
            this.success = chatRecordQueryResultPB.success;
            this.resultMsg = chatRecordQueryResultPB.resultMsg;
            this.sceneCode = chatRecordQueryResultPB.sceneCode;
            // Only the list passes through Message.copyOf; extInfo on the next line is assigned by
            // reference, so both objects point at the same MapStringString.
            this.chatList = Message.copyOf(chatRecordQueryResultPB.chatList);
            this.extInfo = chatRecordQueryResultPB.extInfo;
            this.errorCode = chatRecordQueryResultPB.errorCode;
            this.hasNext = chatRecordQueryResultPB.hasNext;
        }
    }

    public ChatRecordQueryResultPB() {
    }

    @Override
    public ChatRecordQueryResultPB fillTagValue(int i, Object obj) {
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
                // Stores an immutable copy of the decoded list rather than the list object that
                // was passed in.
                this.chatList = Message.immutableCopyOf((List) obj);
                break;
            case 5:
                this.extInfo = (MapStringString) obj;
                break;
            case 6:
                this.errorCode = (String) obj;
                break;
            case 7:
                this.hasNext = (Boolean) obj;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChatRecordQueryResultPB)) {
            return false;
        }
        ChatRecordQueryResultPB other = (ChatRecordQueryResultPB) obj;
        // Fields are compared in declaration order and the chain stops at the first mismatch;
        // because the class is final, the instanceof check admits only this exact type.
        return equals(this.success, other.success) && equals(this.resultMsg, other.resultMsg)
                && equals(this.sceneCode, other.sceneCode) && equals(this.chatList, other.chatList)
                && equals(this.extInfo, other.extInfo) && equals(this.errorCode, other.errorCode)
                && equals(this.hasNext, other.hasNext);
    }

    @Override
    public int hashCode() {
        // A stored 0 means not yet computed. Once a value is stored it is returned as is, so
        // fields written after the first call leave the hash unchanged.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = this.success != null ? this.success.hashCode() : 0;
        int i3 = (i2 * 37) + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
        int i4 = (i3 * 37) + (this.sceneCode != null ? this.sceneCode.hashCode() : 0);
        // A null list adds 1, the same as an empty list's hashCode. With every field null the
        // steps give 0, 0, 0, 1, 37, 1369 and finally 50653.
        int i5 = (i4 * 37) + (this.chatList != null ? this.chatList.hashCode() : 1);
        int i6 = (i5 * 37) + (this.extInfo != null ? this.extInfo.hashCode() : 0);
        int i7 = (i6 * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0);
        int i8 = (i7 * 37) + (this.hasNext != null ? this.hasNext.hashCode() : 0);
        this.hashCode = i8;
        return i8;
    }
}
