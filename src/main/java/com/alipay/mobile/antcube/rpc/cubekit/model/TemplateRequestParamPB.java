/*
 * Holds a template request as a Wire protobuf message with two string fields, templateId under tag
 * 1 and requestVersion under tag 2. Instances can be copied, filled by tag number through
 * fillTagValue and compared by value, and hashCode caches its result in the inherited hashCode
 * field.
 */
package com.alipay.mobile.antcube.rpc.cubekit.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(
   BundleName = "com-mpaas-cube-adapter-cubeadapter",
   ExportJarName = "unknown",
   Level = "product",
   Product = ":com-mpaas-cube-adapter-cubeadapter"
)
public final class TemplateRequestParamPB extends Message {
   public static final String DEFAULT_REQUESTVERSION = "";
   public static final String DEFAULT_TEMPLATEID = "";
   public static final int TAG_REQUESTVERSION = 2;
   public static final int TAG_TEMPLATEID = 1;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String requestVersion;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String templateId;

   /**
    * A null source leaves both fields null.
    */
   public TemplateRequestParamPB(TemplateRequestParamPB other) {
      super(other);
      if (other != null) {
         this.templateId = other.templateId;
         this.requestVersion = other.requestVersion;
      }

   }

   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof TemplateRequestParamPB)) {
         return false;
      } else {
         TemplateRequestParamPB other = (TemplateRequestParamPB)obj;
         return this.equals(this.templateId, other.templateId) && this.equals(this.requestVersion, other.requestVersion);
      }
   }

   /**
    * Tag 1 sets templateId, tag 2 sets requestVersion and any other tag is ignored. The value is
    * cast to String, so a non-String value throws ClassCastException. Returns this so calls can be
    * chained.
    */
   public final TemplateRequestParamPB fillTagValue(int tag, Object value) {
      if (tag != 1) {
         if (tag == 2) {
            this.requestVersion = (String)value;
         }
      } else {
         this.templateId = (String)value;
      }

      return this;
   }

   public final int hashCode() {
      int result = this.hashCode;
      // Zero means not yet computed. When both fields are null the result is zero again, so it is
      // recomputed on every call.
      if (result == 0) {
         String field = this.templateId;
         int versionHash = 0;
         int idHash;
         if (field != null) {
            idHash = field.hashCode();
         } else {
            idHash = 0;
         }

         // Combined as idHash * 37 + versionHash; for example, a templateId hash of 2 and a
         // requestVersion hash of 5 give 79.
         result = idHash * 37;
         field = this.requestVersion;
         if (field != null) {
            versionHash = field.hashCode();
         }

         result += versionHash;
         this.hashCode = result;
      }

      return result;
   }

   public TemplateRequestParamPB() {
   }
}
