/*
 * Holds one entry of ChatReqPB's repeated queryList: an INT64 item id, a query type and text, a
 * string map of extra params and a file URL, on tags 1 to 5. Instances are filled per tag through
 * fillTagValue or copied from another item. equals and hashCode cover all five fields in tag
 * order. hashCode stores its first nonzero result in the inherited field, so fields set after that
 * call do not change the hash.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class QueryItemPB extends Message {
   /**
    * DEFAULT_ITEMID is a boxed 0L. Like the other defaults, the constructors do not assign it, so
    * itemId starts null.
    */
   public static final Long DEFAULT_ITEMID = 0L;
   public static final String DEFAULT_QUERYTYPE = "";
   public static final String DEFAULT_QUERY = "";
   public static final String DEFAULT_FILEURL = "";
   public static final int TAG_ITEMID = 1;
   public static final int TAG_QUERYTYPE = 2;
   public static final int TAG_QUERY = 3;
   public static final int TAG_EXTPARAMS = 4;
   public static final int TAG_FILEURL = 5;
   @ProtoField(
      tag = 1,
      type = Message.Datatype.INT64
   )
   public Long itemId;
   @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
   )
   public String queryType;
   @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
   )
   public String query;
   @ProtoField(
      tag = 4
   )
   public MapStringString extParams;
   @ProtoField(
      tag = 5,
      type = Message.Datatype.STRING
   )
   public String fileUrl;

   /**
    * All five values, including the extParams map, are shared by reference with pb. A null pb
    * leaves every field null.
    */
   public QueryItemPB(QueryItemPB pb) {
      super(pb);
      if (pb != null) {
         this.itemId = pb.itemId;
         this.queryType = pb.queryType;
         this.query = pb.query;
         this.extParams = pb.extParams;
         this.fileUrl = pb.fileUrl;
      }

   }

   public QueryItemPB() {
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof QueryItemPB)) {
         return false;
      } else {
         QueryItemPB other = (QueryItemPB)o;
         return equals(this.itemId, other.itemId) && equals(this.queryType, other.queryType) && equals(this.query, other.query) && equals(this.extParams, other.extParams) && equals(this.fileUrl, other.fileUrl);
      }
   }

   @Override
   public final int hashCode() {
      // Worked example with itemId 2 and the rest null: 2 * 37 = 74, 74 * 37 = 2738, 2738 * 37 =
      // 101306, 101306 * 37 = 3748322, plus 0 for fileUrl. A total of 0 is not kept and is rebuilt
      // on the next call.
      int hash = this.hashCode;
      if (hash == 0) {
         Long itemId = this.itemId;
         hash = (itemId != null ? itemId.hashCode() : 0) * 37;
         String queryType = this.queryType;
         hash = (hash + (queryType != null ? queryType.hashCode() : 0)) * 37;
         String query = this.query;
         hash = (hash + (query != null ? query.hashCode() : 0)) * 37;
         MapStringString extParams = this.extParams;
         hash = (hash + (extParams != null ? extParams.hashCode() : 0)) * 37;
         String fileUrl = this.fileUrl;
         hash += fileUrl != null ? fileUrl.hashCode() : 0;
         this.hashCode = hash;
      }

      return hash;
   }

   @Override
   public final QueryItemPB fillTagValue(int tag, Object value) {
      // Tag 1 must carry a Long, and an Integer there throws ClassCastException. Tags other than 1
      // to 5 are ignored, and this is returned either way.
      if (tag != 1) {
         if (tag != 2) {
            if (tag != 3) {
               if (tag != 4) {
                  if (tag == 5) {
                     this.fileUrl = (String)value;
                  }
               } else {
                  this.extParams = (MapStringString)value;
               }
            } else {
               this.query = (String)value;
            }
         } else {
            this.queryType = (String)value;
         }
      } else {
         this.itemId = (Long)value;
      }

      return this;
   }

}
