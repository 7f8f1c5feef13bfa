/*
 * Holds a protobuf message with a rule type enum under tag 1 and a repeated list of EntryPBPB
 * under tag 2. Fields are filled either by the copy constructor or by one fillTagValue call per
 * decoded tag. equals compares both fields. hashCode combines them and stores the result in the
 * inherited hashCode field for reuse.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.cdp.type.RuleTypeEnum;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SpaceRuleInfoPBPB extends Message
{

    /**
     * Default used for tag 1, set in the static block below.
     */
    public static final RuleTypeEnum DEFAULT_RULETYPE;

    public static final List<EntryPBPB> DEFAULT_EXTINFO;

    public static final int TAG_RULETYPE = 1;

    public static final int TAG_EXTINFO = 2;

    /**
     * 规则类型
     */
    @ProtoField(
        tag = 1,
        type = Message.Datatype.ENUM
    )
    public RuleTypeEnum ruleType;

    @ProtoField(
        label = Message.Label.REPEATED,
        tag = 2
    )
    public List<EntryPBPB> extInfo;

    public SpaceRuleInfoPBPB()
    {
    }

    public SpaceRuleInfoPBPB(SpaceRuleInfoPBPB spaceruleinfopbpb)
    {
        super(spaceruleinfopbpb);
        // A null source leaves both fields null.
        if(spaceruleinfopbpb == null)
        {
            return;
        } else
        {
            ruleType = spaceruleinfopbpb.ruleType;
            extInfo = copyOf(spaceruleinfopbpb.extInfo);
            return;
        }
    }

    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(!(obj instanceof SpaceRuleInfoPBPB))
        {
            return false;
        } else
        {
            SpaceRuleInfoPBPB spaceruleinfopbpb = (SpaceRuleInfoPBPB)obj;
            return equals(ruleType, spaceruleinfopbpb.ruleType) && equals(extInfo, spaceruleinfopbpb.extInfo);
        }
    }

    public final int hashCode()
    {
        // Zero means the hash has not been computed yet, so it is rebuilt on each call. For
        // example, null ruleType and null extInfo give 0 * 37 + 1 = 1.
        int i = hashCode;
        if(i != 0)
            return i;
        int j;
        if(ruleType != null)
            j = ruleType.hashCode();
        else
            j = 0;
        i = j * 37;
        int k;
        if(extInfo != null)
            k = extInfo.hashCode();
        else
            k = 1;
        i = k + i;
        hashCode = i;
        return i;
    }

    public final SpaceRuleInfoPBPB fillTagValue(int i, Object obj)
    {
        switch(i)
        {
        // Unknown tags are ignored. Returning this lets calls be chained.
        default:
            break;

        case 1: // '\001'
            ruleType = (RuleTypeEnum)obj;
            break;

        case 2: // '\002'
            // The incoming list goes through immutableCopyOf rather than being stored as is.
            extInfo = (List)immutableCopyOf((List)obj);
            break;
        }
        return this;
    }

    static 
    {
        DEFAULT_RULETYPE = RuleTypeEnum.LBS;
        DEFAULT_EXTINFO = Collections.emptyList();
    }
}
