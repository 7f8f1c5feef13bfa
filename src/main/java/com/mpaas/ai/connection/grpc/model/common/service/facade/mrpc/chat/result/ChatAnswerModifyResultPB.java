/*
 * Holds the outcome of a chat-answer modify call as a protobuf message: a success flag, an INT32
 * result code and a result message, on tags 1 to 3. fillTagValue fills fields per tag, or the copy
 * constructor copies them from another instance. equals and hashCode compare all three fields.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class ChatAnswerModifyResultPB extends Message {
   /**
    * The constructors do not apply these defaults (false, 0, empty). A new result has null fields,
    * so code that reads success must handle null.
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
    * A null pb leaves all three fields null. Otherwise each value is copied across by assignment.
    */
   public ChatAnswerModifyResultPB(ChatAnswerModifyResultPB pb) {
      super(pb);
      if (pb != null) {
         this.success = pb.success;
         this.resultCode = pb.resultCode;
         this.resultMsg = pb.resultMsg;
      }

   }

   public ChatAnswerModifyResultPB() {
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof ChatAnswerModifyResultPB)) {
         return false;
      } else {
         ChatAnswerModifyResultPB other = (ChatAnswerModifyResultPB)o;
         return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultMsg, other.resultMsg);
      }
   }

   @Override
   public final int hashCode() {
      // Worked example with success true, resultCode 0 and resultMsg null: 1231 * 37 = 45547, then
      // (45547 + 0) * 37 = 1685239, plus 0. That value is stored for later calls.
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
   public final ChatAnswerModifyResultPB fillTagValue(int tag, Object value) {
      // Tags 1, 2 and 3 set success, resultCode and resultMsg. Any other tag is ignored.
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
