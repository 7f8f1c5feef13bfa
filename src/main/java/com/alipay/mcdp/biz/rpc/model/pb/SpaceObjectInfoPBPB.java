/*
 * Holds one object of a space as a Wire protobuf message, with each public field bound to a wire
 * tag by its @ProtoField annotation. fillTagValue sets a field from its tag number, so the
 * annotation, the TAG_ constant and the switch case for a field must all agree. The copy
 * constructor, equals and hashCode each walk the same twenty-one fields. hashCode caches its
 * result in the inherited hashCode field, so fields should be filled before the first hash is
 * taken. The DEFAULT_ constants are separate values, and every field starts null.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.cdp.type.ContentType;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Final, so the instanceof test in equals can only match this exact class.
 */
public final class SpaceObjectInfoPBPB extends Message {
    /**
     * Empty-string defaults for the string fields; no field is initialised from them, so a freshly
     * built message reads null, not these values.
     */
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_CLIENTMAXVERSION = "";
    public static final String DEFAULT_CLIENTMINVERSION = "";
    public static final String DEFAULT_CONTENT = "";
    public static final ContentType DEFAULT_CONTENTTYPE = ContentType.ALL;
    public static final String DEFAULT_HREFURL = "";
    public static final String DEFAULT_LEFTCORNER = "";
    public static final String DEFAULT_RIGHTCORNER = "";
    public static final String DEFAULT_SHORTIMGURL = "";
    public static final int TAG_ACTIONURL = 7;
    public static final int TAG_BEHAVIORS = 3;
    public static final int TAG_BIZEXTINFO = 12;
    public static final int TAG_CLIENTMAXVERSION = 16;
    public static final int TAG_CLIENTMINVERSION = 15;
    public static final int TAG_COLORS = 10;
    public static final int TAG_CONTENT = 4;
    public static final int TAG_CONTENTHEIGHT = 13;
    public static final int TAG_CONTENTTYPE = 2;
    public static final int TAG_CRONTABLIST = 14;
    public static final int TAG_FEEDSTYLETYPE = 21;
    public static final int TAG_GMTEND = 9;
    public static final int TAG_GMTSTART = 8;
    public static final int TAG_HREFURL = 5;
    public static final int TAG_LEFTCORNER = 19;
    public static final int TAG_LOGEXTINFO = 17;
    public static final int TAG_OBJECTID = 1;
    public static final int TAG_PRIORITY = 11;
    public static final int TAG_RIGHTCORNER = 20;
    public static final int TAG_SELFADAPT = 18;
    public static final int TAG_SHORTIMGURL = 6;
    /**
     * Boxed zero; as a non-constant static it is set during class initialisation in declaration
     * order, before the defaults below that reuse it.
     */
    public static final Long DEFAULT_OBJECTID = 0L;
    public static final List<SpaceObjectBehaviorInfoPBPB> DEFAULT_BEHAVIORS = Collections.emptyList();
    /**
     * Both time defaults reuse DEFAULT_OBJECTID, so all three are the same 0L, and they must stay
     * declared after it.
     */
    public static final Long DEFAULT_GMTSTART = DEFAULT_OBJECTID;
    public static final Long DEFAULT_GMTEND = DEFAULT_OBJECTID;
    public static final List<EntryPBPB> DEFAULT_COLORS = Collections.emptyList();
    public static final Integer DEFAULT_PRIORITY = 0;
    public static final List<EntryPBPB> DEFAULT_BIZEXTINFO = Collections.emptyList();
    /**
     * DEFAULT_CONTENTHEIGHT takes DEFAULT_PRIORITY and DEFAULT_FEEDSTYLETYPE takes
     * DEFAULT_CONTENTHEIGHT, so all three chain back to the same Integer 0.
     */
    public static final Integer DEFAULT_CONTENTHEIGHT = DEFAULT_PRIORITY;
    public static final List<String> DEFAULT_CRONTABLIST = Collections.emptyList();
    public static final List<EntryPBPB> DEFAULT_LOGEXTINFO = Collections.emptyList();
    public static final Boolean DEFAULT_SELFADAPT = false;
    public static final Integer DEFAULT_FEEDSTYLETYPE = DEFAULT_CONTENTHEIGHT;

    /**
     * The tag, not the order of fields here, decides where a value lands: actionUrl carries tag 7
     * and is filled by case 7 of fillTagValue.
     */
    @ProtoField(
            tag = 7,
            type = Datatype.STRING
    )
    public String actionUrl;
    @ProtoField(
            tag = 16,
            type = Datatype.STRING
    )
    public String clientMaxVersion;
    @ProtoField(
            tag = 15,
            type = Datatype.STRING
    )
    public String clientMinVersion;
    @ProtoField(
            tag = 4,
            type = Datatype.STRING
    )
    public String content;
    /**
     * Enum field at tag 2; DEFAULT_CONTENTTYPE is ContentType.ALL, but the field itself starts
     * null.
     */
    @ProtoField(
            tag = 2,
            type = Datatype.ENUM
    )
    public ContentType contentType;
    @ProtoField(
            tag = 5,
            type = Datatype.STRING
    )
    public String hrefUrl;
    @ProtoField(
            tag = 6,
            type = Datatype.STRING
    )
    public String shortImgUrl;
    /**
     * objectId, gmtStart and gmtEnd are boxed Long, so an absent value is null rather than 0.
     */
    @ProtoField(
            tag = 1,
            type = Datatype.INT64
    )
    public Long objectId;
    /**
     * Repeated fields give no Datatype. In fillTagValue they pass through immutableCopyOf, and in
     * hashCode a null list counts as 1 instead of 0.
     */
    @ProtoField(
            label = Label.REPEATED,
            tag = 3
    )
    public List<SpaceObjectBehaviorInfoPBPB> behaviors;
    @ProtoField(
            tag = 8,
            type = Datatype.INT64
    )
    public Long gmtStart;
    @ProtoField(
            tag = 9,
            type = Datatype.INT64
    )
    public Long gmtEnd;
    @ProtoField(
            label = Label.REPEATED,
            tag = 10
    )
    public List<EntryPBPB> colors;
    @ProtoField(
            tag = 11,
            type = Datatype.INT32
    )
    public Integer priority;
    @ProtoField(
            label = Label.REPEATED,
            tag = 12
    )
    public List<EntryPBPB> bizExtInfo;
    @ProtoField(
            tag = 13,
            type = Datatype.INT32
    )
    public Integer contentHeight;
    /**
     * The one repeated field here that names a scalar type, STRING, so its elements are plain
     * strings.
     */
    @ProtoField(
            label = Label.REPEATED,
            tag = 14,
            type = Datatype.STRING
    )
    public List<String> crontabList;
    @ProtoField(
            label = Label.REPEATED,
            tag = 17
    )
    public List<EntryPBPB> logExtInfo;
    /**
     * Boxed Boolean, so an unset value is null, which differs from DEFAULT_SELFADAPT's false.
     */
    @ProtoField(
            tag = 18,
            type = Datatype.BOOL
    )
    public Boolean selfAdapt;
    @ProtoField(
            tag = 19,
            type = Datatype.STRING
    )
    public String leftCorner;
    @ProtoField(
            tag = 20,
            type = Datatype.STRING
    )
    public String rightCorner;
    @ProtoField(
            tag = 21,
            type = Datatype.INT32
    )
    public Integer feedStyleType;

    /**
     * Leaves every field null; values arrive through fillTagValue or by assigning the public
     * fields directly.
     */
    public SpaceObjectInfoPBPB() {
    }

    /**
     * Hands the source to the Message constructor, then copies it field by field; a null source
     * leaves every field null, as the no-arg constructor does.
     */
    public SpaceObjectInfoPBPB(SpaceObjectInfoPBPB source) {
        super(source);
        if (source != null) {
            this.objectId = source.objectId;
            this.contentType = source.contentType;
            // List fields go through copyOf while scalar fields are assigned directly. String,
            // Long, Integer, Boolean and the enum are immutable, so sharing those references
            // cannot let one message alter the other.
            this.behaviors = copyOf(source.behaviors);
            this.content = source.content;
            this.hrefUrl = source.hrefUrl;
            this.shortImgUrl = source.shortImgUrl;
            this.actionUrl = source.actionUrl;
            this.gmtStart = source.gmtStart;
            this.gmtEnd = source.gmtEnd;
            this.colors = copyOf(source.colors);
            this.priority = source.priority;
            this.bizExtInfo = copyOf(source.bizExtInfo);
            this.contentHeight = source.contentHeight;
            this.crontabList = copyOf(source.crontabList);
            this.clientMinVersion = source.clientMinVersion;
            this.clientMaxVersion = source.clientMaxVersion;
            this.logExtInfo = copyOf(source.logExtInfo);
            this.selfAdapt = source.selfAdapt;
            this.leftCorner = source.leftCorner;
            this.rightCorner = source.rightCorner;
            this.feedStyleType = source.feedStyleType;
        }

    }

    /**
     * Equal only to another SpaceObjectInfoPBPB whose twenty-one fields all match, stopping at the
     * first mismatch. The same fields feed hashCode, which keeps the two methods consistent.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SpaceObjectInfoPBPB)) {
            return false;
        } else {
            SpaceObjectInfoPBPB that = (SpaceObjectInfoPBPB) other;
            // Casting scalar fields to Object makes Java pick the two-Object equals helper, while
            // the list fields are passed with their List type.
            return equals((Object) this.objectId, (Object) that.objectId) && equals((Object) this.contentType, (Object) that.contentType) && equals(this.behaviors, that.behaviors) && equals((Object) this.content, (Object) that.content) && equals((Object) this.hrefUrl, (Object) that.hrefUrl) && equals((Object) this.shortImgUrl, (Object) that.shortImgUrl) && equals((Object) this.actionUrl, (Object) that.actionUrl) && equals((Object) this.gmtStart, (Object) that.gmtStart) && equals((Object) this.gmtEnd, (Object) that.gmtEnd) && equals(this.colors, that.colors) && equals((Object) this.priority, (Object) that.priority) && equals(this.bizExtInfo, that.bizExtInfo) && equals((Object) this.contentHeight, (Object) that.contentHeight) && equals(this.crontabList, that.crontabList) && equals((Object) this.clientMinVersion, (Object) that.clientMinVersion) && equals((Object) this.clientMaxVersion, (Object) that.clientMaxVersion) && equals(this.logExtInfo, that.logExtInfo) && equals((Object) this.selfAdapt, (Object) that.selfAdapt) && equals((Object) this.leftCorner, (Object) that.leftCorner) && equals((Object) this.rightCorner, (Object) that.rightCorner) && equals((Object) this.feedStyleType, (Object) that.feedStyleType);
        }
    }

    /**
     * Zero in the inherited hashCode field means not yet computed, so a message whose hash really
     * comes out as 0 is recomputed on each call. A field changed after a non-zero hash is cached
     * is not reflected in later results.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Folds the fields in order as result = (result + fieldHash) * 37, with a null scalar
            // adding 0; for example, objectId 2 gives 2 * 37 = 74 before contentType is added.
            int fieldHash = this.objectId != null ? this.objectId.hashCode() : 0;
            result = fieldHash * 37;
            fieldHash = this.contentType != null ? this.contentType.hashCode() : 0;
            result = (result + fieldHash) * 37;
            // A null list adds 1, which is also the hash java.util.List gives an empty list, so
            // null and empty behaviors contribute the same value.
            fieldHash = this.behaviors != null ? this.behaviors.hashCode() : 1;
            result = (result + fieldHash) * 37;
            fieldHash = this.content != null ? this.content.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.hrefUrl != null ? this.hrefUrl.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.shortImgUrl != null ? this.shortImgUrl.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.actionUrl != null ? this.actionUrl.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.gmtStart != null ? this.gmtStart.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.gmtEnd != null ? this.gmtEnd.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.colors != null ? this.colors.hashCode() : 1;
            result = (result + fieldHash) * 37;
            fieldHash = this.priority != null ? this.priority.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.bizExtInfo != null ? this.bizExtInfo.hashCode() : 1;
            result = (result + fieldHash) * 37;
            fieldHash = this.contentHeight != null ? this.contentHeight.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.crontabList != null ? this.crontabList.hashCode() : 1;
            result = (result + fieldHash) * 37;
            fieldHash = this.clientMinVersion != null ? this.clientMinVersion.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.clientMaxVersion != null ? this.clientMaxVersion.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.logExtInfo != null ? this.logExtInfo.hashCode() : 1;
            result = (result + fieldHash) * 37;
            fieldHash = this.selfAdapt != null ? this.selfAdapt.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.leftCorner != null ? this.leftCorner.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.rightCorner != null ? this.rightCorner.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.feedStyleType != null ? this.feedStyleType.hashCode() : 0;
            // The last field is added without the trailing multiply by 37.
            result = result + fieldHash;
            // Stored so later calls return at once through the zero check above.
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Sets the field with the given wire tag, casting value to that field's type, and returns this
     * so calls can be chained; a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public final SpaceObjectInfoPBPB fillTagValue(int tag, Object value) {
        // A tag outside 1 to 21 matches no case, leaves the message unchanged and still returns
        // this.
        switch (tag) {
            case 1:
                this.objectId = (Long) value;
                break;
            case 2:
                this.contentType = (ContentType) value;
                break;
            case 3:
                // Each repeated tag stores the result of immutableCopyOf; the raw List casts drop
                // the element type, so elements are not type-checked here.
                this.behaviors = (List) immutableCopyOf((List) value);
                break;
            case 4:
                this.content = (String) value;
                break;
            case 5:
                this.hrefUrl = (String) value;
                break;
            case 6:
                this.shortImgUrl = (String) value;
                break;
            case 7:
                this.actionUrl = (String) value;
                break;
            case 8:
                this.gmtStart = (Long) value;
                break;
            case 9:
                this.gmtEnd = (Long) value;
                break;
            case 10:
                this.colors = (List) immutableCopyOf((List) value);
                break;
            case 11:
                this.priority = (Integer) value;
                break;
            case 12:
                this.bizExtInfo = (List) immutableCopyOf((List) value);
                break;
            case 13:
                this.contentHeight = (Integer) value;
                break;
            case 14:
                this.crontabList = (List) immutableCopyOf((List) value);
                break;
            case 15:
                this.clientMinVersion = (String) value;
                break;
            case 16:
                this.clientMaxVersion = (String) value;
                break;
            case 17:
                this.logExtInfo = (List) immutableCopyOf((List) value);
                break;
            case 18:
                this.selfAdapt = (Boolean) value;
                break;
            case 19:
                this.leftCorner = (String) value;
                break;
            case 20:
                this.rightCorner = (String) value;
                break;
            case 21:
                // No break is needed because the switch ends here.
                this.feedStyleType = (Integer) value;
        }

        return this;
    }
}
