/*
 * Maps protobuf enum values from the transport layer onto the SDK's Cdp enums by comparing their
 * integer values, returning the matching constant's name. Each method returns null for a null
 * input. When no constant matches, four of them return an empty string, while
 * getSpaceObjectBehavior falls back to DELIVERY_PER_DAYS.
 */
package com.mpaas.cdp.biz.transport;

import com.mpaas.cdp.CdpAdPosition;
import com.mpaas.cdp.CdpBehaviorEum;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.CdpLocalRule;
import com.mpaas.cdp.CdpMultiStyleEum;
import com.mpaas.cdp.type.RuleTypeEnum;
import com.mpaas.cdp.type.Position;
import com.mpaas.cdp.type.SpaceType;
import com.mpaas.cdp.type.CloseType;
import com.mpaas.cdp.type.ContentType;

public class PBEnumConvertUtil {

    public static String getContentType(ContentType contentType) {
        if (null == contentType) {
            return null;
        }
        int value = contentType.getValue();
        // A linear scan over all constants; the first one whose value matches wins.
        for (CdpContentEum contentEum : CdpContentEum.values()) {
            if (value == contentEum.getValue()) {
                return contentEum.name().toUpperCase();
            }
        }
        return "";
    }

    public static String getLocation(Position pos) {
        if (null == pos) {
            return null;
        }
        int value = pos.getValue();
        // Positions match on the code field rather than getValue, and the name is returned without
        // upper-casing, unlike the other mappers.
        for (CdpAdPosition position : CdpAdPosition.values()) {
            if (position.code == value) {
                return position.name();
            }
        }
        return "";
    }

    public static String getMultiStyle(SpaceType style) {
        if (null == style) {
            return null;
        }
        int type = style.getValue();
        for (CdpMultiStyleEum eumStyle : CdpMultiStyleEum.values()) {
            if (type == eumStyle.getValue()) {
                return eumStyle.name().toUpperCase();
            }
        }
        return "";
    }

    public static String getRuleType(RuleTypeEnum rule) {
        if (null == rule) {
            return null;
        }
        int value = rule.getValue();
        for (CdpLocalRule ruleEum : CdpLocalRule.values()) {
            if (ruleEum.getValue() == value) {
                return ruleEum.name().toUpperCase();
            }
        }
        return "";
    }

    public static String getSpaceObjectBehavior(CloseType behavior) {
        if (null == behavior) {
            return null;
        }
        for (CdpBehaviorEum behaviorEum : CdpBehaviorEum.values()) {
            if (behavior.getValue() == behaviorEum.getValue()) {
                return behaviorEum.name().toUpperCase();
            }
        }
        // An unknown behaviour is not left empty but treated as DELIVERY_PER_DAYS, so a non-null
        // behaviour always maps to some constant name.
        return CdpBehaviorEum.DELIVERY_PER_DAYS.name().toUpperCase();
    }
}
