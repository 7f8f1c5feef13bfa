/*
 * Protobuf message describing one downloadable template resource: an MD5 value, a file URL, a
 * template id, a resource version and extra info, all strings on tags 1 to 5. CKRpcHandler reads
 * these five fields to build a ContentCard. The copy constructor, equals, fillTagValue and
 * hashCode follow the request message's pattern, over five fields instead of eleven.
 */
package com.alipay.mobile.antcube.rpc.cubekit.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public final class CubekitTemplateResourcePB extends Message {

    public static final int TAG_EXTENDINFO = 5;
    public static final int TAG_FILEMD5 = 1;
    public static final int TAG_FILEURL = 2;
    public static final int TAG_TEMPLATEID = 3;
    public static final int TAG_TEMPLATERESOURCEVERSION = 4;
    /**
     * Empty-string defaults; the fields start as null and are not set from these.
     */
    public static final String DEFAULT_EXTENDINFO = "";
    public static final String DEFAULT_FILEMD5 = "";
    public static final String DEFAULT_FILEURL = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_TEMPLATERESOURCEVERSION = "";

    @ProtoField(tag = 1, type = STRING)
    public String fileMD5;

    @ProtoField(tag = 2, type = STRING)
    public String fileUrl;

    @ProtoField(tag = 3, type = STRING)
    public String templateId;

    @ProtoField(tag = 4, type = STRING)
    public String templateResourceVersion;

    @ProtoField(tag = 5, type = STRING)
    public String extendInfo;

    public CubekitTemplateResourcePB(CubekitTemplateResourcePB other) {
        super(other);
        if (other != null) {
            this.fileMD5 = other.fileMD5;
            this.fileUrl = other.fileUrl;
            this.templateId = other.templateId;
            this.templateResourceVersion = other.templateResourceVersion;
            this.extendInfo = other.extendInfo;
        }
    }

    public CubekitTemplateResourcePB() {
    }

    /**
     * Compares the five fields in declaration order and returns false at the first one that
     * differs.
     */
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof CubekitTemplateResourcePB)) {
            return false;
        } else {
            CubekitTemplateResourcePB that = (CubekitTemplateResourcePB)object;
            return this.equals(this.fileMD5, that.fileMD5) && this.equals(this.fileUrl,
                that.fileUrl) && this.equals(this.templateId, that.templateId) && this.equals(this.templateResourceVersion,
                that.templateResourceVersion) && this.equals(this.extendInfo,
                that.extendInfo);
        }
    }

    /**
     * Tags 1 to 5 each set one string field through a cast. Any other tag is ignored and the
     * unchanged message is still returned, so chaining keeps working.
     */
    public final CubekitTemplateResourcePB fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.fileMD5 = (String)value;
                break;
            case 2:
                this.fileUrl = (String)value;
                break;
            case 3:
                this.templateId = (String)value;
                break;
            case 4:
                this.templateResourceVersion = (String)value;
                break;
            case 5:
                this.extendInfo = (String)value;
                break;
            default:
                break;
        }

        return this;
    }

    /**
     * Null fields add 0, so a resource with every field null hashes to 0. Because 0 marks an
     * uncached value, that resource is recomputed on each call. With only templateId set, hashing
     * to h, the result is h·37².
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.fileMD5 != null ? this.fileMD5.hashCode() : 0;
            result = result * 37 + (this.fileUrl != null ? this.fileUrl.hashCode() : 0);
            result = result * 37 + (this.templateId != null ? this.templateId.hashCode() : 0);
            result = result * 37 + (this.templateResourceVersion != null ? this.templateResourceVersion.hashCode() : 0);
            result = result * 37 + (this.extendInfo != null ? this.extendInfo.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
