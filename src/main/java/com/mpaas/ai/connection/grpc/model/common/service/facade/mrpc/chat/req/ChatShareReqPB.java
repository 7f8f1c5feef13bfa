/*
 * Holds a chat-share request as a protobuf message: a scene code, a repeated list of
 * ChatContentVOPB entries and a string map of extra params, on tags 1 to 3. fillTagValue sets
 * fields per tag, or the copy constructor copies them from another instance. equals and hashCode
 * use all three fields, and hashCode keeps its first nonzero result.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.ChatContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatShareReqPB extends Message {
   public static final List<ChatContentVOPB> DEFAULT_CHATLIST = Collections.emptyList();
   public static final String DEFAULT_SCENECODE = "";
   public static final int TAG_CHATLIST = 2;
   public static final int TAG_SCENECODE = 1;
   public static final int TAG_EXTPARAMS = 3;
   @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
   )
   public String sceneCode;
   @ProtoField(
      tag = 2,
      label = Message.Label.REPEATED
   )
   public List<ChatContentVOPB> chatList;
   @ProtoField(
      tag = 3
   )
   public MapStringString extParams;

   /**
    * A null pb leaves every field null. extParams is shared with the source, and chatList goes
    * through copyOf.
    */
   public ChatShareReqPB(ChatShareReqPB pb) {
      super(pb);
      if (pb != null) {
         this.sceneCode = pb.sceneCode;
         this.chatList = copyOf(pb.chatList);
         this.extParams = pb.extParams;
      }

   }

   public ChatShareReqPB() {
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof ChatShareReqPB)) {
         return false;
      } else {
         ChatShareReqPB other = (ChatShareReqPB)o;
         return equals(this.sceneCode, other.sceneCode) && equals(this.chatList, other.chatList) && equals(this.extParams, other.extParams);
      }
   }

   @Override
   public final int hashCode() {
      // The hash is rebuilt whenever the stored value is 0. A null chatList adds 1, the same as an
      // empty list would.
      int hash = this.hashCode;
      if (hash == 0) {
         String sceneCode = this.sceneCode;
         hash = (sceneCode != null ? sceneCode.hashCode() : 0) * 37;
         List<ChatContentVOPB> chatList = this.chatList;
         hash = (hash + (chatList != null ? chatList.hashCode() : 1)) * 37;
         MapStringString extParams = this.extParams;
         hash += extParams != null ? extParams.hashCode() : 0;
         this.hashCode = hash;
      }

      return hash;
   }

   @Override
   public final ChatShareReqPB fillTagValue(int tag, Object value) {
      // The nested checks send tag 1 to sceneCode, tag 2 to chatList and tag 3 to extParams. Any
      // other tag is ignored and this is still returned.
      if (tag != 1) {
         if (tag != 2) {
            if (tag == 3) {
               this.extParams = (MapStringString)value;
            }
         } else {
            // The raw List cast is unchecked, so non-ChatContentVOPB elements are not caught here.
            this.chatList = immutableCopyOf((List)value);
         }
      } else {
         this.sceneCode = (String)value;
      }

      return this;
   }

}
