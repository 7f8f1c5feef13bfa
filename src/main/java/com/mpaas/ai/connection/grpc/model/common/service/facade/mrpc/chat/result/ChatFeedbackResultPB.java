/*
 * Holds the outcome of a chat feedback call as a protobuf message: a success flag, an INT32 result
 * code, a result message and a feedbackId string, on tags 1 to 4. Fields are filled per tag
 * through fillTagValue or copied from another instance. equals and hashCode cover all four fields
 * in tag order, and hashCode stores its first nonzero result in the inherited field.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class ChatFeedbackResultPB extends Message {
   public static final Boolean DEFAULT_SUCCESS = false;
   public static final Integer DEFAULT_RESULTCODE = 0;
   public static final String DEFAULT_RESULTMSG = "";
   /**
    * feedbackId starts null rather than "", because the constructors do not assign these defaults.
    */
   public static final String DEFAULT_FEEDBACKID = "";
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTMSG = 3;
   public static final int TAG_FEEDBACKID = 4;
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
   @ProtoField(
      tag = 4,
      type = Message.Datatype.STRING
   )
   public String feedbackId;

   /**
    * A null pb leaves all four fields null. Otherwise each field is copied across by assignment.
    */
   public ChatFeedbackResultPB(ChatFeedbackResultPB pb) {
      super(pb);
      if (pb != null) {
         this.success = pb.success;
         this.resultCode = pb.resultCode;
         this.resultMsg = pb.resultMsg;
         this.feedbackId = pb.feedbackId;
      }

   }

   public ChatFeedbackResultPB() {
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof ChatFeedbackResultPB)) {
         return false;
      } else {
         ChatFeedbackResultPB other = (ChatFeedbackResultPB)o;
         return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultMsg, other.resultMsg) && equals(this.feedbackId, other.feedbackId);
      }
   }

   @Override
   public final int hashCode() {
      // Worked example with success false and the other fields null: 1237 * 37 = 45769, then 45769
      // * 37 = 1693453, then 1693453 * 37 = 62657761, plus 0 for feedbackId. The result is stored
      // for later calls.
      int hash = this.hashCode;
      if (hash == 0) {
         Boolean success = this.success;
         hash = (success != null ? success.hashCode() : 0) * 37;
         Integer resultCode = this.resultCode;
         hash = (hash + (resultCode != null ? resultCode.hashCode() : 0)) * 37;
         String resultMsg = this.resultMsg;
         hash = (hash + (resultMsg != null ? resultMsg.hashCode() : 0)) * 37;
         String feedbackId = this.feedbackId;
         hash += feedbackId != null ? feedbackId.hashCode() : 0;
         this.hashCode = hash;
      }

      return hash;
   }

   @Override
   public final ChatFeedbackResultPB fillTagValue(int tag, Object value) {
      // Tags 1 to 4 set success, resultCode, resultMsg and feedbackId in that order. Other tags
      // are ignored, and this is returned so calls can be chained.
      if (tag != 1) {
         if (tag != 2) {
            if (tag != 3) {
               if (tag == 4) {
                  this.feedbackId = (String)value;
               }
            } else {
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
