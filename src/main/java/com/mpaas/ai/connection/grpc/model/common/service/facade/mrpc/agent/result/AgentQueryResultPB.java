/*
 * Holds one agent query reply as a protobuf message built on the wire Message base. It carries a
 * success flag, a result code and message, two string maps, agent display strings, a repeated list
 * of shaded query words and three feature flags. Each field's ProtoField tag is mirrored by a TAG_
 * constant and by a case in fillTagValue, which sets one field per call. The copy constructor,
 * equals and hashCode each cover all eighteen fields in tag order, so a new field has to be added
 * to every one of these places.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.result;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AgentQueryResultPB extends Message {

    /**
     * Defaults for the string fields. Nothing in this class assigns them, so a field that was
     * never set stays null rather than empty.
     */
    public static final String DEFAULT_AGENTICON = "";
    public static final String DEFAULT_AGENTID = "";
    public static final String DEFAULT_AGENTNAME = "";
    public static final String DEFAULT_AGENTSUBTITLE = "";
    public static final String DEFAULT_AUTHORNAME = "";
    public static final String DEFAULT_BACKGROUNDIMG = "";
    public static final String DEFAULT_DEFAULTCONVERSATIONMODE = "";
    public static final String DEFAULT_KEEPASKINGMODE = "";
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_TTSTONEID = "";
    /**
     * Each number matches the tag in the field's ProtoField annotation and the fillTagValue case
     * that sets that field. They run from 1 to 18 with no repeats.
     */
    public static final int TAG_AGENTICON = 10;
    public static final int TAG_AGENTID = 6;
    public static final int TAG_AGENTNAME = 7;
    public static final int TAG_AGENTSUBTITLE = 8;
    public static final int TAG_AUTHORNAME = 9;
    public static final int TAG_BACKGROUNDIMG = 15;
    public static final int TAG_DEFAULTCONVERSATIONMODE = 13;
    public static final int TAG_EXTINFO = 5;
    public static final int TAG_IMGQUERYENABLED = 18;
    public static final int TAG_KEEPASKINGMODE = 12;
    public static final int TAG_QUERYSHADEDWORDS = 11;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_SHAREINFO = 4;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TTSTONEID = 14;
    public static final int TAG_VOICECALLENABLED = 16;
    public static final int TAG_VOICEQUERYENABLED = 17;
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final List<String> DEFAULT_QUERYSHADEDWORDS = Collections.emptyList();
    /**
     * Each of these refers to the constant just above it, so all three end up Boolean.FALSE.
     * Static fields initialize from top to bottom, so moving one above the constant it names would
     * leave it null.
     */
    public static final Boolean DEFAULT_VOICECALLENABLED = AgentQueryResultPB.DEFAULT_SUCCESS;
    public static final Boolean DEFAULT_VOICEQUERYENABLED = AgentQueryResultPB.DEFAULT_VOICECALLENABLED;
    public static final Boolean DEFAULT_IMGQUERYENABLED = AgentQueryResultPB.DEFAULT_VOICEQUERYENABLED;
    /**
     * Fields are declared out of tag order. The tag in each annotation identifies a field in
     * encoded data, so the numbers must stay fixed.
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String agentSubtitle;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String authorName;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String backgroundImg;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String defaultConversationMode;
    @ProtoField(tag = 5)
    public MapStringString extInfo;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String agentId;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String agentIcon;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String agentName;
    @ProtoField(tag = 18, type = Message.Datatype.BOOL)
    public Boolean imgQueryEnabled;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String keepAskingMode;
    /**
     * A repeated string field. A null list adds 1 to hashCode, which is the same as the hashCode
     * of an empty List.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 11, type = Message.Datatype.STRING)
    public List<String> queryShadedWords;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 4)
    public MapStringString shareInfo;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String ttsToneId;
    @ProtoField(tag = 16, type = Message.Datatype.BOOL)
    public Boolean voiceCallEnabled;
    @ProtoField(tag = 17, type = Message.Datatype.BOOL)
    public Boolean voiceQueryEnabled;

    /**
     * Copies another message field by field. A null source leaves every field null after the super
     * call. Scalars, strings and both MapStringString references are assigned directly, so the
     * copy shares those map objects with the source.
     */
    public AgentQueryResultPB(AgentQueryResultPB agentQueryResultPB) {
        super(agentQueryResultPB);
        if (agentQueryResultPB == null) {
            return;
        }
        this.success = agentQueryResultPB.success;
        this.resultCode = agentQueryResultPB.resultCode;
        this.resultMsg = agentQueryResultPB.resultMsg;
        this.shareInfo = agentQueryResultPB.shareInfo;
        this.extInfo = agentQueryResultPB.extInfo;
        this.agentId = agentQueryResultPB.agentId;
        this.agentName = agentQueryResultPB.agentName;
        this.agentSubtitle = agentQueryResultPB.agentSubtitle;
        this.authorName = agentQueryResultPB.authorName;
        this.agentIcon = agentQueryResultPB.agentIcon;
        // The list goes through Message.copyOf, while fillTagValue stores lists through
        // Message.immutableCopyOf.
        this.queryShadedWords = Message.copyOf(agentQueryResultPB.queryShadedWords);
        this.keepAskingMode = agentQueryResultPB.keepAskingMode;
        this.defaultConversationMode = agentQueryResultPB.defaultConversationMode;
        this.ttsToneId = agentQueryResultPB.ttsToneId;
        this.backgroundImg = agentQueryResultPB.backgroundImg;
        this.voiceCallEnabled = agentQueryResultPB.voiceCallEnabled;
        this.voiceQueryEnabled = agentQueryResultPB.voiceQueryEnabled;
        this.imgQueryEnabled = agentQueryResultPB.imgQueryEnabled;
    }

    /**
     * Leaves every field null until it is assigned directly or set through fillTagValue.
     */
    public AgentQueryResultPB() {
    }

    @Override 
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AgentQueryResultPB)) {
            return false;
        }
        AgentQueryResultPB o = (AgentQueryResultPB) other;
        // Compares the fields in tag order with the inherited two-argument equals helper and stops
        // at the first mismatch.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultMsg, o.resultMsg) && equals(this.shareInfo, o.shareInfo) && equals(this.extInfo, o.extInfo) && equals(this.agentId, o.agentId) && equals(this.agentName, o.agentName) && equals(this.agentSubtitle, o.agentSubtitle) && equals(this.authorName, o.authorName) && equals(this.agentIcon, o.agentIcon) && equals(this.queryShadedWords, o.queryShadedWords) && equals(this.keepAskingMode, o.keepAskingMode) && equals(this.defaultConversationMode, o.defaultConversationMode) && equals(this.ttsToneId, o.ttsToneId) && equals(this.backgroundImg, o.backgroundImg) && equals(this.voiceCallEnabled, o.voiceCallEnabled) && equals(this.voiceQueryEnabled, o.voiceQueryEnabled) && equals(this.imgQueryEnabled, o.imgQueryEnabled);
    }

    @Override 
    public final int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a message whose hash
        // really is 0 recomputes it on every call. Nothing here clears the cache when a field
        // changes, so set fields before the first call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i = 0;
        Boolean bool = this.success;
        // Each step adds one field's hash and multiplies by 37. A null scalar adds 0, and the int
        // arithmetic wraps on overflow.
        int result2 = (bool != null ? bool.hashCode() : 0) * 37;
        Integer num = this.resultCode;
        int hashCode = (result2 + (num != null ? num.hashCode() : 0)) * 37;
        String str = this.resultMsg;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        MapStringString mapStringString = this.shareInfo;
        int hashCode3 = (hashCode2 + (mapStringString != null ? mapStringString.hashCode() : 0)) * 37;
        MapStringString mapStringString2 = this.extInfo;
        int hashCode4 = (hashCode3 + (mapStringString2 != null ? mapStringString2.hashCode() : 0)) * 37;
        String str2 = this.agentId;
        int hashCode5 = (hashCode4 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.agentName;
        int hashCode6 = (hashCode5 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.agentSubtitle;
        int hashCode7 = (hashCode6 + (str4 != null ? str4.hashCode() : 0)) * 37;
        String str5 = this.authorName;
        int hashCode8 = (hashCode7 + (str5 != null ? str5.hashCode() : 0)) * 37;
        String str6 = this.agentIcon;
        int hashCode9 = (hashCode8 + (str6 != null ? str6.hashCode() : 0)) * 37;
        List<String> list = this.queryShadedWords;
        // With every field null, the running value first becomes nonzero here, as (0 + 1) * 37 =
        // 37. Six more multiplications give 37 to the 7th, which wraps to 442596621 and is the
        // final result, since a null imgQueryEnabled adds 0.
        int hashCode10 = (hashCode9 + (list != null ? list.hashCode() : 1)) * 37;
        String str7 = this.keepAskingMode;
        int hashCode11 = (hashCode10 + (str7 != null ? str7.hashCode() : 0)) * 37;
        String str8 = this.defaultConversationMode;
        int hashCode12 = (hashCode11 + (str8 != null ? str8.hashCode() : 0)) * 37;
        String str9 = this.ttsToneId;
        int hashCode13 = (hashCode12 + (str9 != null ? str9.hashCode() : 0)) * 37;
        String str10 = this.backgroundImg;
        int hashCode14 = (hashCode13 + (str10 != null ? str10.hashCode() : 0)) * 37;
        Boolean bool2 = this.voiceCallEnabled;
        int hashCode15 = (hashCode14 + (bool2 != null ? bool2.hashCode() : 0)) * 37;
        Boolean bool3 = this.voiceQueryEnabled;
        int hashCode16 = (hashCode15 + (bool3 != null ? bool3.hashCode() : 0)) * 37;
        Boolean bool4 = this.imgQueryEnabled;
        // The last field is added without a trailing multiply, and i stays 0 when the field is
        // null.
        if (bool4 != null) {
            i = bool4.hashCode();
        }
        int result3 = hashCode16 + i;
        this.hashCode = result3;
        return result3;
    }

    /**
     * Sets the one field named by tag and returns this, so calls can be chained. A value of the
     * wrong type fails the cast with ClassCastException. A tag outside 1 to 18 matches no case and
     * leaves the message unchanged.
     */
    @Override 
    public final AgentQueryResultPB fillTagValue(int tag, Object value) {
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
                this.shareInfo = (MapStringString) value;
                break;
            case 5:
                this.extInfo = (MapStringString) value;
                break;
            case 6:
                this.agentId = (String) value;
                break;
            case 7:
                this.agentName = (String) value;
                break;
            case 8:
                this.agentSubtitle = (String) value;
                break;
            case 9:
                this.authorName = (String) value;
                break;
            case 10:
                this.agentIcon = (String) value;
                break;
            case 11:
                // Stores the list through Message.immutableCopyOf rather than keeping the object
                // that was passed in.
                this.queryShadedWords = Message.immutableCopyOf((List) value);
                break;
            case 12:
                this.keepAskingMode = (String) value;
                break;
            case 13:
                this.defaultConversationMode = (String) value;
                break;
            case 14:
                this.ttsToneId = (String) value;
                break;
            case 15:
                this.backgroundImg = (String) value;
                break;
            case 16:
                this.voiceCallEnabled = (Boolean) value;
                break;
            case 17:
                this.voiceQueryEnabled = (Boolean) value;
                break;
            case 18:
                this.imgQueryEnabled = (Boolean) value;
                break;
        }
        return this;
    }
}
