/*
 * Wire protobuf message holding a content object's display rule and its counters. The copy
 * constructor takes every field from a source. fillTagValue stores each decoded field by its tag
 * number.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.cdp.type.CloseType;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

/**
 * The display rule of a content object and its counters: behavior tag 1, showTimes 2,
 * hadShowedTimes 3, behaviorUpdateTime 4, closedByUser 5, jumpedByUser 6.
 */
public final class SpaceObjectBehaviorInfoPBPB extends Message {
    @ProtoField(tag = 1, type = Datatype.ENUM)
    public CloseType behavior;

    /**
     * showTimes is a boxed Integer, unlike the other counters, so an unset value stays null and
     * can be told apart from 0. hadShowedTimes is an int and reads 0 when absent.
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer showTimes;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public int hadShowedTimes;

    @ProtoField(tag = 4, type = Datatype.INT64)
    public long behaviorUpdateTime;

    @ProtoField(tag = 5, type = Datatype.BOOL)
    public boolean closedByUser;

    @ProtoField(tag = 6, type = Datatype.BOOL)
    public boolean jumpedByUser;

    public SpaceObjectBehaviorInfoPBPB() {
    }

    /**
     * A null source leaves every field at its default: null for behavior and showTimes, 0 or false
     * for the others.
     */
    public SpaceObjectBehaviorInfoPBPB(SpaceObjectBehaviorInfoPBPB source) {
        super(source);
        if (source != null) {
            this.behavior = source.behavior;
            this.showTimes = source.showTimes;
            this.hadShowedTimes = source.hadShowedTimes;
            this.behaviorUpdateTime = source.behaviorUpdateTime;
            this.closedByUser = source.closedByUser;
            this.jumpedByUser = source.jumpedByUser;
        }
    }

    @Override
    public final SpaceObjectBehaviorInfoPBPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                behavior = (CloseType) value;
                break;
            case 2:
                // Stored boxed as it is, so a null value leaves showTimes unset. The int, long and
                // boolean cases below unbox and need a non-null value.
                showTimes = (Integer) value;
                break;
            case 3:
                hadShowedTimes = (Integer) value;
                break;
            case 4:
                behaviorUpdateTime = (Long) value;
                break;
            case 5:
                closedByUser = (Boolean) value;
                break;
            case 6:
                jumpedByUser = (Boolean) value;
                break;
            // An unknown tag leaves the message unchanged.
            default:
                break;
        }
        return this;
    }
}
