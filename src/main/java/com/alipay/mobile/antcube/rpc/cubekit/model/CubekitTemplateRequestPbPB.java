/*
 * Protobuf message, built on the Wire library, that carries one template-resource request. It has
 * ten string fields for platform, app, user, device and network, plus a repeated list of
 * TemplateRequestParamPB entries. The ProtoField annotation on each public field binds it to a tag
 * number, and the TAG_ constants repeat those numbers. fillTagValue sets one field chosen by tag,
 * the copy constructor duplicates another message, and equals and hashCode cover all eleven
 * fields, with the hash cached once computed.
 */
package com.alipay.mobile.antcube.rpc.cubekit.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public final class CubekitTemplateRequestPbPB extends Message {

    /**
     * Each constant must equal the ProtoField tag on the field of the same name; changing one
     * without the other makes them disagree.
     */
    public static final int TAG_CUBESDKVERSION = 10;
    public static final int TAG_EXTRAPARAM = 8;
    public static final int TAG_NETTYPE = 7;
    public static final int TAG_OSVERSION = 6;
    public static final int TAG_PHONEBRAND = 4;
    public static final int TAG_PHONEMODEL = 5;
    public static final int TAG_PLATFORM = 1;
    public static final int TAG_PRODUCTVERSION = 2;
    public static final int TAG_TEMPLATEREQUESTPARAMS = 11;
    public static final int TAG_USERID = 3;
    public static final int TAG_UTDID = 9;
    /**
     * Default values are empty strings and an empty list, but the fields are not initialised from
     * them, so an unset field stays null.
     */
    public static final String DEFAULT_CUBESDKVERSION = "";
    public static final String DEFAULT_EXTRAPARAM = "";
    public static final String DEFAULT_NETTYPE = "";
    public static final String DEFAULT_OSVERSION = "";
    public static final String DEFAULT_PHONEBRAND = "";
    public static final String DEFAULT_PHONEMODEL = "";
    public static final String DEFAULT_PLATFORM = "";
    public static final String DEFAULT_PRODUCTVERSION = "";
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_USERID = "";
    public static final List<TemplateRequestParamPB> DEFAULT_TEMPLATEREQUESTPARAMS =
        Collections.emptyList();

    @ProtoField(tag = 1, type = STRING)
    public String platform;

    @ProtoField(tag = 2, type = STRING)
    public String productVersion;

    @ProtoField(tag = 3, type = STRING)
    public String userId;

    @ProtoField(tag = 4, type = STRING)
    public String phoneBrand;

    @ProtoField(tag = 5, type = STRING)
    public String phoneModel;

    @ProtoField(tag = 6, type = STRING)
    public String osVersion;

    @ProtoField(tag = 7, type = STRING)
    public String netType;

    @ProtoField(tag = 8, type = STRING)
    public String extraParam;

    @ProtoField(tag = 9, type = STRING)
    public String utdid;

    @ProtoField(tag = 10, type = STRING)
    public String cubeSdkVersion;

    @ProtoField(tag = 11, label = REPEATED)
    public List<TemplateRequestParamPB> templateRequestParams;

    /**
     * Strings are shared by reference, and the list goes through copyOf from the Message base
     * class. A null other still reaches super(other) and leaves every field null.
     */
    public CubekitTemplateRequestPbPB(CubekitTemplateRequestPbPB other) {
        super(other);
        if (other != null) {
            this.platform = other.platform;
            this.productVersion = other.productVersion;
            this.userId = other.userId;
            this.phoneBrand = other.phoneBrand;
            this.phoneModel = other.phoneModel;
            this.osVersion = other.osVersion;
            this.netType = other.netType;
            this.extraParam = other.extraParam;
            this.utdid = other.utdid;
            this.cubeSdkVersion = other.cubeSdkVersion;
            this.templateRequestParams = copyOf(other.templateRequestParams);
        }
    }

    public CubekitTemplateRequestPbPB() {
    }

    /**
     * Checks identity first, then type, then all eleven fields in declaration order with the base
     * class's two-argument equals; the && chain stops at the first field that differs.
     */
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof CubekitTemplateRequestPbPB)) {
            return false;
        } else {
            CubekitTemplateRequestPbPB that = (CubekitTemplateRequestPbPB)object;
            return this.equals(this.platform, that.platform) && this.equals(this.productVersion,
                that.productVersion) && this.equals(this.userId, that.userId) && this.equals(this.phoneBrand,
                that.phoneBrand) && this.equals(this.phoneModel, that.phoneModel) && this.equals(this.osVersion,
                that.osVersion) && this.equals(this.netType, that.netType) && this.equals(this.extraParam,
                that.extraParam) && this.equals(this.utdid, that.utdid) && this.equals(this.cubeSdkVersion,
                that.cubeSdkVersion) && this.equals(this.templateRequestParams,
                that.templateRequestParams);
        }
    }

    /**
     * Tags 1 to 10 cast value to String, and tag 11 wraps the List with immutableCopyOf; an
     * unknown tag changes nothing, and a value of the wrong type throws ClassCastException. It
     * returns this so calls can be chained, e.g. fillTagValue(1, "ANDROID").fillTagValue(9, id).
     */
    public final CubekitTemplateRequestPbPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.platform = (String)value;
                break;
            case 2:
                this.productVersion = (String)value;
                break;
            case 3:
                this.userId = (String)value;
                break;
            case 4:
                this.phoneBrand = (String)value;
                break;
            case 5:
                this.phoneModel = (String)value;
                break;
            case 6:
                this.osVersion = (String)value;
                break;
            case 7:
                this.netType = (String)value;
                break;
            case 8:
                this.extraParam = (String)value;
                break;
            case 9:
                this.utdid = (String)value;
                break;
            case 10:
                this.cubeSdkVersion = (String)value;
                break;
            case 11:
                this.templateRequestParams = immutableCopyOf((List)value);
                break;
            default:
                break;
        }

        return this;
    }

    /**
     * A value of 0 in the inherited hashCode field means the hash has not been computed yet. For
     * each field, the running total is multiplied by 37 and the field's hash is added, with 0 for
     * a null string and 1 for a null list. With only platform set to "A" (hash 65) the result is
     * 65·37^10 + 1, wrapping on overflow. A message whose hash comes out as 0 is recomputed on
     * every call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.platform != null ? this.platform.hashCode() : 0;
            result = result * 37 + (this.productVersion != null ? this.productVersion.hashCode() : 0);
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.phoneBrand != null ? this.phoneBrand.hashCode() : 0);
            result = result * 37 + (this.phoneModel != null ? this.phoneModel.hashCode() : 0);
            result = result * 37 + (this.osVersion != null ? this.osVersion.hashCode() : 0);
            result = result * 37 + (this.netType != null ? this.netType.hashCode() : 0);
            result = result * 37 + (this.extraParam != null ? this.extraParam.hashCode() : 0);
            result = result * 37 + (this.utdid != null ? this.utdid.hashCode() : 0);
            result = result * 37 + (this.cubeSdkVersion != null ? this.cubeSdkVersion.hashCode() : 0);
            result = result * 37 + (this.templateRequestParams != null ? this.templateRequestParams.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }
}
