/*
 * Carries the reply to a space query as a Wire protobuf message: a list of SpaceInfoPBPB at tag 1
 * plus resultCode and resultDesc strings at tags 2 and 3. fillTagValue fills these one tag at a
 * time.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SpaceQueryRespPB extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SPACEINFOLIST = 1;
    /**
     * Empty default for the repeated list; spaceInfoList itself starts null.
     */
    public static final List<SpaceInfoPBPB> DEFAULT_SPACEINFOLIST = Collections.emptyList();

    @ProtoField(
            tag = 2,
            type = Datatype.STRING
    )
    public String resultCode;
    @ProtoField(
            tag = 3,
            type = Datatype.STRING
    )
    public String resultDesc;
    @ProtoField(
            label = Label.REPEATED,
            tag = 1
    )
    public List<SpaceInfoPBPB> spaceInfoList;

    public SpaceQueryRespPB() {
    }

    /**
     * A null source leaves all three fields null; otherwise the list goes through copyOf and the
     * two strings are assigned directly.
     */
    public SpaceQueryRespPB(SpaceQueryRespPB source) {
        super(source);
        if (source != null) {
            this.spaceInfoList = copyOf(source.spaceInfoList);
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
        }

    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SpaceQueryRespPB)) {
            return false;
        } else {
            SpaceQueryRespPB that = (SpaceQueryRespPB) other;
            // Compares the list first, then both strings, stopping at the first mismatch.
            return equals(this.spaceInfoList, that.spaceInfoList) && equals(this.resultCode, that.resultCode) && equals(this.resultDesc, that.resultDesc);
        }
    }

    @Override
    public final int hashCode() {
        // Cached once non-zero. With every field null, the list adds 1 to give 37, resultCode then
        // gives (37 + 0) * 37 = 1369, and resultDesc adds 0, so an empty reply hashes to 1369.
        int result = this.hashCode;
        if (result == 0) {
            int fieldHash = this.spaceInfoList != null ? this.spaceInfoList.hashCode() : 1;
            result = fieldHash * 37;
            fieldHash = this.resultCode != null ? this.resultCode.hashCode() : 0;
            result = (result + fieldHash) * 37;
            fieldHash = this.resultDesc != null ? this.resultDesc.hashCode() : 0;
            result += fieldHash;
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public final SpaceQueryRespPB fillTagValue(int tag, Object value) {
        // Tags other than 1 to 3 are ignored, and this is still returned.
        switch (tag) {
            case 1:
                this.spaceInfoList = (List) immutableCopyOf((List) value);
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
        }

        return this;
    }
}
