/*
 * Holds the outcome of a chat-answer query call: a success flag, a result code and a message, plus
 * a nested ChatContentVOPB on tag 4 for the returned content. Fields are filled per tag through
 * fillTagValue or copied from another instance. equals and hashCode cover the four fields in tag
 * order, and hashCode stores its first nonzero result.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.result;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatContentVOPB;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class ChatAnswerQueryResultPB extends Message {
   public static final Boolean DEFAULT_SUCCESS = false;
   public static final Integer DEFAULT_RESULTCODE = 0;
   public static final String DEFAULT_RESULTMSG = "";
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTMSG = 3;
   /**
    * Tag 4 has no DEFAULT_ constant, so chatContent stays null until it is filled.
    */
   public static final int TAG_CHATCONTENT = 4;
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
      tag = 4
   )
   public ChatContentVOPB chatContent;

   /**
    * The copy holds the same chatContent instance as pb rather than a new one. A null pb leaves
    * every field null.
    */
   public ChatAnswerQueryResultPB(ChatAnswerQueryResultPB pb) {
      super(pb);
      if (pb != null) {
         this.success = pb.success;
         this.resultCode = pb.resultCode;
         this.resultMsg = pb.resultMsg;
         this.chatContent = pb.chatContent;
      }

   }

   public ChatAnswerQueryResultPB() {
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof ChatAnswerQueryResultPB)) {
         return false;
      } else {
         ChatAnswerQueryResultPB other = (ChatAnswerQueryResultPB)o;
         // chatContent is compared through ChatContentVOPB's own equals, so two results match only
         // if their nested content matches too.
         return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultMsg, other.resultMsg) && equals(this.chatContent, other.chatContent);
      }
   }

   @Override
   public final int hashCode() {
      // The hash is stored after the first nonzero result, and later fillTagValue calls do not
      // reset it. chatContent's hash is added last without the 37 factor.
      int hash = this.hashCode;
      if (hash == 0) {
         Boolean success = this.success;
         hash = (success != null ? success.hashCode() : 0) * 37;
         Integer resultCode = this.resultCode;
         hash = (hash + (resultCode != null ? resultCode.hashCode() : 0)) * 37;
         String resultMsg = this.resultMsg;
         hash = (hash + (resultMsg != null ? resultMsg.hashCode() : 0)) * 37;
         ChatContentVOPB chatContent = this.chatContent;
         hash += chatContent != null ? chatContent.hashCode() : 0;
         this.hashCode = hash;
      }

      return hash;
   }

   @Override
   public final ChatAnswerQueryResultPB fillTagValue(int tag, Object value) {
      // Tag 4 casts the value to ChatContentVOPB, and a value of another type throws
      // ClassCastException. Tags outside 1 to 4 are ignored.
      if (tag != 1) {
         if (tag != 2) {
            if (tag != 3) {
               if (tag == 4) {
                  this.chatContent = (ChatContentVOPB)value;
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
