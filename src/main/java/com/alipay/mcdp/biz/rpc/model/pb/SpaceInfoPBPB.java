/*
 * Wire protobuf message for one space as the server describes it. Decoding calls fillTagValue once
 * per field read; it casts the value to the field's type and stores it. The three repeated fields
 * are stored through the inherited immutableCopyOf. Unlike the entry message, this class defines
 * no copy constructor and no equals or hashCode of its own.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.cdp.type.Position;
import com.mpaas.cdp.type.SpaceType;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.List;

/**
 * A space (刊位) as the server sends it: zoneCode tag 1, androidViewId 2, h5ViewId 3,
 * rotationTime 4, width 5, displayMaxCount 6, height 7, location 8, reqRpcTime 9, multiStyle 10,
 * extInfo 11, localRuleList 12, spaceObjectList 13.
 */
public final class SpaceInfoPBPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String zoneCode;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String androidViewId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String h5ViewId;

    /**
     * Scalar fields are primitives, so an absent value reads as 0, never null.
     */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public int rotationTime;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public int width;

    @ProtoField(tag = 6, type = Datatype.INT32)
    public int displayMaxCount;

    @ProtoField(tag = 7, type = Datatype.INT32)
    public int height;

    @ProtoField(tag = 8, type = Datatype.ENUM)
    public Position location;

    @ProtoField(tag = 9, type = Datatype.INT64)
    public long reqRpcTime;

    @ProtoField(tag = 10, type = Datatype.ENUM)
    public SpaceType multiStyle;

    /**
     * The repeated fields stay null until their tag is filled.
     */
    @ProtoField(tag = 11, label = Label.REPEATED)
    public List<EntryPBPB> extInfo;

    @ProtoField(tag = 12, label = Label.REPEATED)
    public List<SpaceRuleInfoPBPB> localRuleList;

    @ProtoField(tag = 13, label = Label.REPEATED)
    public List<SpaceObjectInfoPBPB> spaceObjectList;

    public SpaceInfoPBPB() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public final SpaceInfoPBPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: zoneCode = (String) value; break;
            case 2: androidViewId = (String) value; break;
            case 3: h5ViewId = (String) value; break;
            // These cases unbox. A null value throws NullPointerException and a value of another
            // type throws ClassCastException; neither is skipped.
            case 4: rotationTime = (Integer) value; break;
            case 5: width = (Integer) value; break;
            case 6: displayMaxCount = (Integer) value; break;
            case 7: height = (Integer) value; break;
            case 8: location = (Position) value; break;
            case 9: reqRpcTime = (Long) value; break;
            case 10: multiStyle = (SpaceType) value; break;
            // List values pass through immutableCopyOf before they are stored. The unchecked casts
            // rely on the decoder handing over lists of the right element type.
            case 11: extInfo = immutableCopyOf((List<EntryPBPB>) value); break;
            case 12: localRuleList = immutableCopyOf((List<SpaceRuleInfoPBPB>) value); break;
            case 13: spaceObjectList = immutableCopyOf((List<SpaceObjectInfoPBPB>) value); break;
            // An unknown tag leaves the message unchanged.
            default: break;
        }
        return this;
    }
}
