/*
 * Holds a chat request as a protobuf message with nine nullable fields: ids, scene code, query
 * type and text, a string map of params, a repeated list of QueryItemPB, and an agent id. Each
 * field is bound to a wire tag by @ProtoField. fillTagValue sets fields one tag at a time, and the
 * copy constructor clones another instance. equals and hashCode walk all nine fields in the same
 * tag order. hashCode keeps its result in the inherited hashCode field, so every field should be
 * set before hashCode is first called.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatReqPB extends Message {
   /**
    * Neither constructor assigns the DEFAULT_ values, so a new instance starts with every field
    * null until it is filled.
    */
   public static final String DEFAULT_QUERYID = "";
   public static final String DEFAULT_SCENECODE = "";
   public static final String DEFAULT_SESSIONID = "";
   public static final String DEFAULT_USERID = "";
   public static final String DEFAULT_QUERYTYPE = "";
   public static final String DEFAULT_QUERY = "";
   public static final List<QueryItemPB> DEFAULT_QUERYLIST = Collections.emptyList();
   public static final String DEFAULT_AGENTID = "";
   public static final int TAG_QUERYID = 1;
   public static final int TAG_SCENECODE = 2;
   public static final int TAG_SESSIONID = 3;
   public static final int TAG_USERID = 4;
   public static final int TAG_QUERYTYPE = 5;
   public static final int TAG_QUERY = 6;
   public static final int TAG_PARAMS = 7;
   public static final int TAG_QUERYLIST = 8;
   public static final int TAG_AGENTID = 9;
   @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
   )
   public String queryId;
   @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
   )
   public String sceneCode;
   @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
   )
   public String sessionId;
   @ProtoField(
      tag = 4,
      type = Message.Datatype.STRING
   )
   public String userId;
   @ProtoField(
      tag = 5,
      type = Message.Datatype.STRING
   )
   public String queryType;
   @ProtoField(
      tag = 6,
      type = Message.Datatype.STRING
   )
   public String query;
   @ProtoField(
      tag = 7
   )
   public MapStringString params;
   @ProtoField(
      tag = 8,
      label = Message.Label.REPEATED
   )
   public List<QueryItemPB> queryList;
   @ProtoField(
      tag = 9,
      type = Message.Datatype.STRING
   )
   public String agentId;

   /**
    * A null pb leaves all fields null. params is shared by reference with the source, while
    * queryList goes through copyOf.
    */
   public ChatReqPB(ChatReqPB pb) {
      super(pb);
      if (pb != null) {
         this.queryId = pb.queryId;
         this.sceneCode = pb.sceneCode;
         this.sessionId = pb.sessionId;
         this.userId = pb.userId;
         this.queryType = pb.queryType;
         this.query = pb.query;
         this.params = pb.params;
         this.queryList = copyOf(pb.queryList);
         this.agentId = pb.agentId;
      }

   }

   public ChatReqPB() {
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof ChatReqPB)) {
         return false;
      } else {
         ChatReqPB other = (ChatReqPB)o;
         // Fields are compared pairwise in tag order, and && stops at the first mismatch. Because
         // the class is final, only another ChatReqPB can reach this branch.
         return equals(this.queryId, other.queryId) && equals(this.sceneCode, other.sceneCode) && equals(this.sessionId, other.sessionId) && equals(this.userId, other.userId) && equals(this.queryType, other.queryType) && equals(this.query, other.query) && equals(this.params, other.params) && equals(this.queryList, other.queryList) && equals(this.agentId, other.agentId);
      }
   }

   @Override
   public final int hashCode() {
      // A stored 0 means not yet computed, so a hash that works out to exactly 0 is rebuilt on
      // every call. Each step adds one field's hash and multiplies by 37, and agentId is added
      // last without the factor. With queryId "a", the first step gives 97 * 37 = 3589.
      int hash = this.hashCode;
      if (hash == 0) {
         hash = (this.queryId != null ? this.queryId.hashCode() : 0) * 37;
         hash = (hash + (this.sceneCode != null ? this.sceneCode.hashCode() : 0)) * 37;
         hash = (hash + (this.sessionId != null ? this.sessionId.hashCode() : 0)) * 37;
         hash = (hash + (this.userId != null ? this.userId.hashCode() : 0)) * 37;
         hash = (hash + (this.queryType != null ? this.queryType.hashCode() : 0)) * 37;
         hash = (hash + (this.query != null ? this.query.hashCode() : 0)) * 37;
         hash = (hash + (this.params != null ? this.params.hashCode() : 0)) * 37;
         // A null queryList counts as 1, which equals an empty List's hashCode, so a null list and
         // an empty list hash alike.
         hash = (hash + (this.queryList != null ? this.queryList.hashCode() : 1)) * 37;
         hash += this.agentId != null ? this.agentId.hashCode() : 0;
         this.hashCode = hash;
      }

      return hash;
   }

   @Override
   public final ChatReqPB fillTagValue(int tag, Object value) {
      // Tags outside 1 to 9 fall through and change nothing. A value of the wrong type throws
      // ClassCastException. The method returns this so calls can be chained.
      switch(tag) {
      case 1:
         this.queryId = (String)value;
         break;
      case 2:
         this.sceneCode = (String)value;
         break;
      case 3:
         this.sessionId = (String)value;
         break;
      case 4:
         this.userId = (String)value;
         break;
      case 5:
         this.queryType = (String)value;
         break;
      case 6:
         this.query = (String)value;
         break;
      case 7:
         this.params = (MapStringString)value;
         break;
      case 8:
         // The cast to raw List is unchecked, so the element types are not verified at this point.
         this.queryList = immutableCopyOf((List)value);
         break;
      case 9:
         this.agentId = (String)value;
      }

      return this;
   }

}
