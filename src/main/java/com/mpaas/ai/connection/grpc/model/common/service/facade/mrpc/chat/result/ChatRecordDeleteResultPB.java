/*
 * Holds the outcome of a chat-record delete call as a protobuf message: a success flag, an INT32
 * result code and a result message, on tags 1 to 3. fillTagValue sets fields per tag, or the copy
 * constructor copies them from another instance. equals and hashCode use all three fields, and
 * hashCode stores its first nonzero result.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class ChatRecordDeleteResultPB extends Message {
   /**
    * None of these defaults is applied by the constructors, so success is null, not false, until
    * tag 1 is filled.
    */
   public static final Boolean DEFAULT_SUCCESS = false;
   public static final Integer DEFAULT_RESULTCODE = 0;
   public static final String DEFAULT_RESULTMSG = "";
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTMSG = 3;
   @ProtoField(
      tag = 1,
      type = Message.Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 2,
      type = Message.Datatype.INT32
   )
   public Integer resultCode;
   @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
   )
   public String resultMsg;

   /**
    * A null pb leaves every field null. Otherwise the three values are copied across by
    * assignment.
    */
   public ChatRecordDeleteResultPB(ChatRecordDeleteResultPB pb) {
      super(pb);
      if (pb != null) {
         this.success = pb.success;
         this.resultCode = pb.resultCode;
         this.resultMsg = pb.resultMsg;
      }

   }

   public ChatRecordDeleteResultPB() {
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof ChatRecordDeleteResultPB)) {
         return false;
      } else {
         ChatRecordDeleteResultPB other = (ChatRecordDeleteResultPB)o;
         return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultMsg, other.resultMsg);
      }
   }

   @Override
   public final int hashCode() {
      // Worked example with success false, resultCode 5 and resultMsg null: 1237 * 37 = 45769,
      // then (45769 + 5) * 37 = 1693638, plus 0. A total of 0 would not be stored and would be
      // rebuilt on each call.
      int hash = this.hashCode;
      if (hash == 0) {
         Boolean success = this.success;
         hash = (success != null ? success.hashCode() : 0) * 37;
         Integer resultCode = this.resultCode;
         hash = (hash + (resultCode != null ? resultCode.hashCode() : 0)) * 37;
         String resultMsg = this.resultMsg;
         hash += resultMsg != null ? resultMsg.hashCode() : 0;
         this.hashCode = hash;
      }

      return hash;
   }

   @Override
   public final ChatRecordDeleteResultPB fillTagValue(int tag, Object value) {
      // Tag 2 must carry an Integer, or a ClassCastException is thrown. Tags other than 1 to 3
      // leave the message unchanged.
      if (tag != 1) {
         if (tag != 2) {
            if (tag == 3) {
               this.resultMsg = (String)value;
            }
         } else {
            this.resultCode = (Integer)value;
         }
      } else {
         this.success = (Boolean)value;
      }

      return this;
   }

}
