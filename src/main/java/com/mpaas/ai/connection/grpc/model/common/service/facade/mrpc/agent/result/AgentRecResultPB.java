/*
 * Holds one agent recommendation reply as a wire protobuf message. It carries a success flag, a
 * result code and message, a hasMore flag, a string map, and repeated lists of template and
 * content messages. Each field's ProtoField tag is mirrored by a TAG_ constant and a fillTagValue
 * case. The copy constructor, equals and hashCode each cover all seven fields in tag order.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.model.AgentRecContentVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.base.model.CardAtomicTemplateVOPB;
import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AgentRecResultPB extends Message {

    public static final String DEFAULT_RESULTMSG = "";
    public static final int TAG_CONTENTLIST = 7;
    public static final int TAG_EXTINFO = 5;
    public static final int TAG_HASMORE = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TEMPLATEINFOS = 6;
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final Integer DEFAULT_RESULTCODE = 0;
    /**
     * Equals DEFAULT_SUCCESS, so it is Boolean.FALSE. It depends on that constant being
     * initialized above it. This class never assigns any DEFAULT_ constant to a field.
     */
    public static final Boolean DEFAULT_HASMORE = AgentRecResultPB.DEFAULT_SUCCESS;
    public static final List<CardAtomicTemplateVOPB> DEFAULT_TEMPLATEINFOS = Collections.emptyList();
    public static final List<AgentRecContentVOPB> DEFAULT_CONTENTLIST = Collections.emptyList();
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean hasMore;
    @ProtoField(tag = 5)
    public MapStringString extInfo;
    /**
     * Repeated message fields give only the REPEATED label and a tag, with no Datatype.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 7)
    public List<AgentRecContentVOPB> contentList;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(label = Message.Label.REPEATED, tag = 6)
    public List<CardAtomicTemplateVOPB> templateInfos;
    /**
     * A null source leaves every field null. The lists pass through Message.copyOf, while extInfo
     * is assigned directly, so the copy shares that map with the source.
     */
    public AgentRecResultPB(AgentRecResultPB agentRecResultPB) {
        super(agentRecResultPB);
        if (agentRecResultPB == null) {
            return;
        }
        this.success = agentRecResultPB.success;
        this.resultCode = agentRecResultPB.resultCode;
        this.resultMsg = agentRecResultPB.resultMsg;
        this.hasMore = agentRecResultPB.hasMore;
        this.extInfo = agentRecResultPB.extInfo;
        this.templateInfos = Message.copyOf(agentRecResultPB.templateInfos);
        this.contentList = Message.copyOf(agentRecResultPB.contentList);
    }

    public AgentRecResultPB() {
    }

    @Override 
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AgentRecResultPB)) {
            return false;
        }
        AgentRecResultPB o = (AgentRecResultPB) other;
        // Field-by-field comparison in tag order using the inherited null-aware helper.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultMsg, o.resultMsg) && equals(this.hasMore, o.hasMore) && equals(this.extInfo, o.extInfo) && equals(this.templateInfos, o.templateInfos) && equals(this.contentList, o.contentList);
    }

    @Override 
    public final int hashCode() {
        // A value of 0 means the hash has not been computed yet, so it is recomputed on each call
        // until it comes out nonzero.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // i starts at 1 because the final term is a list, and a null list adds 1 rather than 0.
        // With every field null, the running value stays 0 through extInfo, becomes (0 + 1) * 37 =
        // 37 after templateInfos, and the result is 37 + 1 = 38.
        int i = 1;
        Boolean bool = this.success;
        int result2 = (bool != null ? bool.hashCode() : 0) * 37;
        Integer num = this.resultCode;
        int hashCode = (result2 + (num != null ? num.hashCode() : 0)) * 37;
        String str = this.resultMsg;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        Boolean bool2 = this.hasMore;
        int hashCode3 = (hashCode2 + (bool2 != null ? bool2.hashCode() : 0)) * 37;
        MapStringString mapStringString = this.extInfo;
        int hashCode4 = (hashCode3 + (mapStringString != null ? mapStringString.hashCode() : 0)) * 37;
        List<CardAtomicTemplateVOPB> list = this.templateInfos;
        int hashCode5 = (hashCode4 + (list != null ? list.hashCode() : 1)) * 37;
        List<AgentRecContentVOPB> list2 = this.contentList;
        if (list2 != null) {
            i = list2.hashCode();
        }
        int result3 = hashCode5 + i;
        this.hashCode = result3;
        return result3;
    }

    @Override 
    public final AgentRecResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (Integer) value;
                break;
            case 3:
                this.resultMsg = (String) value;
                break;
            case 4:
                this.hasMore = (Boolean) value;
                break;
            case 5:
                this.extInfo = (MapStringString) value;
                break;
            case 6:
                // Both lists are stored through Message.immutableCopyOf instead of keeping the
                // caller's list object.
                this.templateInfos = Message.immutableCopyOf((List) value);
                break;
            case 7:
                this.contentList = Message.immutableCopyOf((List) value);
                break;
        }
        return this;
    }
}
