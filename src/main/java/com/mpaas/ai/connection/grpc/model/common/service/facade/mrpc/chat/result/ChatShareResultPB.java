/*
 * Holds the result of a chat share request as a wire protobuf message: a success flag, an integer
 * result code, a result message and a share id. The wire runtime fills an empty instance through
 * fillTagValue using tags 1 to 4. The copy constructor clones an instance, and equals and hashCode
 * cover all four fields, with the hash cached in the inherited hashCode field.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class ChatShareResultPB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_SHAREID = 4;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String shareId;
    /**
     * These defaults are never assigned to the fields, so an unfilled field stays null rather than
     * FALSE, 0 or an empty string.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_SHAREID = "";

    /**
     * Given null, only the superclass constructor runs and all four fields stay null.
     */
    public ChatShareResultPB(ChatShareResultPB chatShareResultPB) {
        super(chatShareResultPB);
        if (chatShareResultPB != null) {
            this.success = chatShareResultPB.success;
            this.resultCode = chatShareResultPB.resultCode;
            this.resultMsg = chatShareResultPB.resultMsg;
            this.shareId = chatShareResultPB.shareId;
        }
    }

    public ChatShareResultPB() {
    }

    @Override
    public ChatShareResultPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            this.success = (Boolean) obj;
        } else if (i == 2) {
            this.resultCode = (Integer) obj;
        } else if (i == 3) {
            this.resultMsg = (String) obj;
        } else if (i == 4) {
            this.shareId = (String) obj;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChatShareResultPB)) {
            return false;
        }
        ChatShareResultPB other = (ChatShareResultPB) obj;
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode)
                && equals(this.resultMsg, other.resultMsg) && equals(this.shareId, other.shareId);
    }

    @Override
    public int hashCode() {
        // A stored 0 means not yet computed. An instance with every field null hashes to 0, so its
        // hash is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example: with only success = FALSE set, the steps give 1237, 45769, 1693453 and finally
        // 62657761.
        int i2 = this.success != null ? this.success.hashCode() : 0;
        int i3 = (i2 * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0);
        int i4 = (i3 * 37) + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
        int i5 = (i4 * 37) + (this.shareId != null ? this.shareId.hashCode() : 0);
        this.hashCode = i5;
        return i5;
    }
}
