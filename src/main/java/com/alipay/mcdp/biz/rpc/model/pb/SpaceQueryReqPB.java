/*
 * Carries a space query request as a Wire protobuf message: a repeated list of space codes at tag
 * 1, then user, product, device and location strings, and a repeated extInfo list at tag 11.
 * fillTagValue fills one field per tag, and the copy constructor duplicates a request. equals and
 * hashCode compare and hash the same eleven fields, with the hash cached in the inherited hashCode
 * field once it is non-zero.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SpaceQueryReqPB extends Message {
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_MOBILEBRAND = "";
    public static final String DEFAULT_MOBILEMODEL = "";
    public static final String DEFAULT_OSVERSION = "";
    public static final String DEFAULT_PRODUCTID = "";
    public static final String DEFAULT_PRODUCTVERSION = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_UTDID = "";
    public static final int TAG_EXTINFO = 11;
    public static final int TAG_LATITUDE = 10;
    public static final int TAG_LONGITUDE = 9;
    public static final int TAG_MOBILEBRAND = 7;
    public static final int TAG_MOBILEMODEL = 8;
    public static final int TAG_OSVERSION = 6;
    public static final int TAG_PRODUCTID = 4;
    public static final int TAG_PRODUCTVERSION = 5;
    public static final int TAG_SPACECODELIST = 1;
    public static final int TAG_USERID = 2;
    public static final int TAG_UTDID = 3;
    /**
     * Empty-list defaults for the two repeated fields; the fields themselves start null and are
     * not set from these.
     */
    public static final List<String> DEFAULT_SPACECODELIST = Collections.emptyList();
    public static final List<EntryPBPB> DEFAULT_EXTINFO = Collections.emptyList();

    /**
     * Latitude and longitude are kept as strings at tags 10 and 9, so no numeric form or range is
     * checked here.
     */
    @ProtoField(
            tag = 10,
            type = Datatype.STRING
    )
    public String latitude;
    @ProtoField(
            tag = 9,
            type = Datatype.STRING
    )
    public String longitude;
    @ProtoField(
            tag = 7,
            type = Datatype.STRING
    )
    public String mobileBrand;
    @ProtoField(
            tag = 8,
            type = Datatype.STRING
    )
    public String mobileModel;
    @ProtoField(
            tag = 6,
            type = Datatype.STRING
    )
    public String osVersion;
    @ProtoField(
            tag = 4,
            type = Datatype.STRING
    )
    public String productId;
    @ProtoField(
            tag = 5,
            type = Datatype.STRING
    )
    public String productVersion;
    /**
     * Repeated STRING at tag 1; case 1 of fillTagValue stores it through immutableCopyOf.
     */
    @ProtoField(
            label = Label.REPEATED,
            tag = 1,
            type = Datatype.STRING
    )
    public List<String> spaceCodeList;
    @ProtoField(
            tag = 2,
            type = Datatype.STRING
    )
    public String userId;
    @ProtoField(
            tag = 3,
            type = Datatype.STRING
    )
    public String utdid;
    /**
     * Repeated entries with no Datatype given; hashCode counts this field as 1 when it is null.
     */
    @ProtoField(
            label = Label.REPEATED,
            tag = 11
    )
    public List<EntryPBPB> extInfo;

    /**
     * Leaves every field null until fillTagValue or direct assignment sets it.
     */
    public SpaceQueryReqPB() {
    }

    /**
     * A null source leaves all fields null. Otherwise the two lists go through copyOf and the nine
     * strings are assigned directly, which suffices because strings are immutable.
     */
    public SpaceQueryReqPB(SpaceQueryReqPB source) {
        super(source);
        if (source != null) {
            this.spaceCodeList = copyOf(source.spaceCodeList);
            this.userId = source.userId;
            this.utdid = source.utdid;
            this.productId = source.productId;
            this.productVersion = source.productVersion;
            this.osVersion = source.osVersion;
            this.mobileBrand = source.mobileBrand;
            this.mobileModel = source.mobileModel;
            this.longitude = source.longitude;
            this.latitude = source.latitude;
            this.extInfo = copyOf(source.extInfo);
        }

    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SpaceQueryReqPB)) {
            return false;
        } else {
            SpaceQueryReqPB that = (SpaceQueryReqPB) other;
            // Short-circuits at the first differing field, from spaceCodeList through extInfo in
            // tag order.
            return equals(this.spaceCodeList, that.spaceCodeList) && equals(this.userId, that.userId) && equals(this.utdid, that.utdid) && equals(this.productId, that.productId) && equals(this.productVersion, that.productVersion) && equals(this.osVersion, that.osVersion) && equals(this.mobileBrand, that.mobileBrand) && equals(this.mobileModel, that.mobileModel) && equals(this.longitude, that.longitude) && equals(this.latitude, that.latitude) && equals(this.extInfo, that.extInfo);
        }
    }

    @Override
    public final int hashCode() {
        // The fold below runs on each call until a non-zero result is stored; fields set after
        // that are not seen by later calls.
        int result = this.hashCode;
        if (result == 0) {
            // Null lists count 1 and null strings count 0, and each step is (result + fieldHash) *
            // 37.
            int fieldHash = this.spaceCodeList != null ? this.spaceCodeList.hashCode() : 1;
            result = fieldHash * 37;
            fieldHash = this.userId != null ? this.userId.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.utdid != null ? this.utdid.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.productId != null ? this.productId.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.productVersion != null ? this.productVersion.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.osVersion != null ? this.osVersion.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.mobileBrand != null ? this.mobileBrand.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.mobileModel != null ? this.mobileModel.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.longitude != null ? this.longitude.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.latitude != null ? this.latitude.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.extInfo != null ? this.extInfo.hashCode() : 1;
            // extInfo is added last, without a trailing multiply.
            result = result + fieldHash;
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public final SpaceQueryReqPB fillTagValue(int tag, Object value) {
        // Sets the field for a wire tag and returns this; tags other than 1 to 11 leave the
        // request untouched, and a value of the wrong type fails at its cast.
        switch (tag) {
            case 1:
                // The raw List cast leaves element types unchecked before immutableCopyOf.
                this.spaceCodeList = (List) immutableCopyOf((List) value);
                break;
            case 2:
                this.userId = (String) value;
                break;
            case 3:
                this.utdid = (String) value;
                break;
            case 4:
                this.productId = (String) value;
                break;
            case 5:
                this.productVersion = (String) value;
                break;
            case 6:
                this.osVersion = (String) value;
                break;
            case 7:
                this.mobileBrand = (String) value;
                break;
            case 8:
                this.mobileModel = (String) value;
                break;
            case 9:
                this.longitude = (String) value;
                break;
            case 10:
                this.latitude = (String) value;
                break;
            case 11:
                // Last case, so no break is needed.
                this.extInfo = (List) immutableCopyOf((List) value);
        }

        return this;
    }
}
