/*
 * Holds agent detail data as a Wire protobuf message with fifteen fields: nine strings, one
 * repeated string list, three Boolean flags and two MapStringString maps. fillTagValue sets one
 * field per tag number, and the copy constructor copies another instance. equals and hashCode both
 * walk all fifteen fields in tag order, with the hash cached in the inherited hashCode field. The
 * TAG_ constants must match the tag literals in the @ProtoField annotations, because fillTagValue
 * dispatches on the constants while the annotations use literals.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.model;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AgentDetailVOPB extends Message {

  public static final String DEFAULT_AGENTICON = "";

  public static final String DEFAULT_AGENTID = "";

  public static final String DEFAULT_AGENTNAME = "";

  public static final String DEFAULT_AGENTSUBTITLE = "";

  public static final String DEFAULT_AUTHORNAME = "";

  public static final String DEFAULT_BACKGROUNDIMG = "";

  public static final String DEFAULT_DEFAULTCONVERSATIONMODE = "";

  public static final String DEFAULT_KEEPASKINGMODE = "";

  /**
   * Empty-list default for the repeated field. No constructor here assigns any DEFAULT_ value, so
   * fields never filled stay null.
   */
  public static final List<String> DEFAULT_QUERYSHADEDWORDS = Collections.emptyList();

  public static final String DEFAULT_TTSTONEID = "";

  public static final Boolean DEFAULT_VOICECALLENABLED = Boolean.FALSE;

  /**
   * DEFAULT_VOICEQUERYENABLED and DEFAULT_IMGQUERYENABLED chain off DEFAULT_VOICECALLENABLED, so
   * all three flag defaults are Boolean.FALSE, and changing the first changes the other two.
   */
  public static final Boolean DEFAULT_VOICEQUERYENABLED = DEFAULT_VOICECALLENABLED;

  public static final Boolean DEFAULT_IMGQUERYENABLED = DEFAULT_VOICEQUERYENABLED;

  public static final int TAG_AGENTICON = 5;

  public static final int TAG_AGENTID = 1;

  public static final int TAG_AGENTNAME = 2;

  public static final int TAG_AGENTSUBTITLE = 3;

  public static final int TAG_AUTHORNAME = 4;

  public static final int TAG_BACKGROUNDIMG = 10;

  public static final int TAG_DEFAULTCONVERSATIONMODE = 8;

  public static final int TAG_EXTINFO = 15;

  public static final int TAG_IMGQUERYENABLED = 13;

  public static final int TAG_KEEPASKINGMODE = 7;

  public static final int TAG_QUERYSHADEDWORDS = 6;

  public static final int TAG_SHAREINFO = 14;

  public static final int TAG_TTSTONEID = 9;

  public static final int TAG_VOICECALLENABLED = 11;

  public static final int TAG_VOICEQUERYENABLED = 12;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public java.lang.String agentId;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public java.lang.String agentName;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public java.lang.String agentSubtitle;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public java.lang.String authorName;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public java.lang.String agentIcon;

  /**
   * Both the copy constructor and fillTagValue pass the incoming list through a helper, copyOf or
   * immutableCopyOf, rather than assigning it directly.
   */
  @ProtoField(tag = 6, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
  public List<java.lang.String> queryShadedWords;

  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public java.lang.String keepAskingMode;

  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public java.lang.String defaultConversationMode;

  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public java.lang.String ttsToneId;

  @ProtoField(tag = 10, type = Message.Datatype.STRING)
  public java.lang.String backgroundImg;

  @ProtoField(tag = 11, type = Message.Datatype.BOOL)
  public java.lang.Boolean voiceCallEnabled;

  @ProtoField(tag = 12, type = Message.Datatype.BOOL)
  public java.lang.Boolean voiceQueryEnabled;

  @ProtoField(tag = 13, type = Message.Datatype.BOOL)
  public java.lang.Boolean imgQueryEnabled;

  /**
   * The copy constructor assigns both map fields by reference, so a copy and its source point to
   * the same MapStringString objects.
   */
  @ProtoField(tag = 14)
  public MapStringString shareInfo;

  @ProtoField(tag = 15)
  public MapStringString extInfo;

  public AgentDetailVOPB() {
  }

  public AgentDetailVOPB(AgentDetailVOPB builder) {
    // super(builder) runs before the null check, so a null source still reaches the parent
    // constructor and then leaves every field null.
    super(builder);
    if (builder == null) {
      return;
    }
    agentId = builder.agentId;
    agentName = builder.agentName;
    agentSubtitle = builder.agentSubtitle;
    authorName = builder.authorName;
    agentIcon = builder.agentIcon;
    queryShadedWords = copyOf(builder.queryShadedWords);
    keepAskingMode = builder.keepAskingMode;
    defaultConversationMode = builder.defaultConversationMode;
    ttsToneId = builder.ttsToneId;
    backgroundImg = builder.backgroundImg;
    voiceCallEnabled = builder.voiceCallEnabled;
    voiceQueryEnabled = builder.voiceQueryEnabled;
    imgQueryEnabled = builder.imgQueryEnabled;
    shareInfo = builder.shareInfo;
    extInfo = builder.extInfo;
  }

  @Override public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AgentDetailVOPB)) {
      return false;
    }
    AgentDetailVOPB other = (AgentDetailVOPB) obj;
    // Compares the fifteen fields in tag order and stops at the first mismatch. Because the class
    // is final, the instanceof check above admits only AgentDetailVOPB itself.
    return equals(agentId, other.agentId)
        && equals(agentName, other.agentName)
        && equals(agentSubtitle, other.agentSubtitle)
        && equals(authorName, other.authorName)
        && equals(agentIcon, other.agentIcon)
        && equals(queryShadedWords, other.queryShadedWords)
        && equals(keepAskingMode, other.keepAskingMode)
        && equals(defaultConversationMode, other.defaultConversationMode)
        && equals(ttsToneId, other.ttsToneId)
        && equals(backgroundImg, other.backgroundImg)
        && equals(voiceCallEnabled, other.voiceCallEnabled)
        && equals(voiceQueryEnabled, other.voiceQueryEnabled)
        && equals(imgQueryEnabled, other.imgQueryEnabled)
        && equals(shareInfo, other.shareInfo)
        && equals(extInfo, other.extInfo);
  }

  @Override public final int hashCode() {
    // A stored 0 means the hash is not yet computed. Worked case with every field null: the first
    // five steps stay 0, the null list adds 1 rather than 0, and nine more multiplications by 37
    // give 37^9. That value wraps in int arithmetic but stays odd, so it is nonzero and does get
    // cached.
    int result = hashCode;
    if (result == 0) {
      result = (agentId != null ? agentId.hashCode() : 0);
      result = result * 37 + (agentName != null ? agentName.hashCode() : 0);
      result = result * 37 + (agentSubtitle != null ? agentSubtitle.hashCode() : 0);
      result = result * 37 + (authorName != null ? authorName.hashCode() : 0);
      result = result * 37 + (agentIcon != null ? agentIcon.hashCode() : 0);
      result = result * 37 + (queryShadedWords != null ? queryShadedWords.hashCode() : 1);
      result = result * 37 + (keepAskingMode != null ? keepAskingMode.hashCode() : 0);
      result = result * 37 + (defaultConversationMode != null
          ? defaultConversationMode.hashCode() : 0);
      result = result * 37 + (ttsToneId != null ? ttsToneId.hashCode() : 0);
      result = result * 37 + (backgroundImg != null ? backgroundImg.hashCode() : 0);
      result = result * 37 + (voiceCallEnabled != null ? voiceCallEnabled.hashCode() : 0);
      result = result * 37 + (voiceQueryEnabled != null ? voiceQueryEnabled.hashCode() : 0);
      result = result * 37 + (imgQueryEnabled != null ? imgQueryEnabled.hashCode() : 0);
      result = result * 37 + (shareInfo != null ? shareInfo.hashCode() : 0);
      result = result * 37 + (extInfo != null ? extInfo.hashCode() : 0);
      // fillTagValue never clears this cache, so the stored hash reflects the field values at the
      // time of its first nonzero computation.
      hashCode = result;
    }
    return result;
  }

  /**
   * Sets the field whose tag matches and returns this so calls can chain. An unknown tag falls to
   * default and is ignored, and a value of the wrong type fails its cast with ClassCastException.
   * Example: fillTagValue(13, Boolean.TRUE) sets imgQueryEnabled.
   */
  @Override public final AgentDetailVOPB fillTagValue(int tag, Object value) {
    switch (tag) {

      case TAG_AGENTID: agentId = (java.lang.String) value; break;

      case TAG_AGENTNAME: agentName = (java.lang.String) value; break;

      case TAG_AGENTSUBTITLE: agentSubtitle = (java.lang.String) value; break;

      case TAG_AUTHORNAME: authorName = (java.lang.String) value; break;

      case TAG_AGENTICON: agentIcon = (java.lang.String) value; break;

      // The List cast is unchecked, so element types are not verified at this point.
      case TAG_QUERYSHADEDWORDS: queryShadedWords = immutableCopyOf((List<java.lang.String>) value); break;

      case TAG_KEEPASKINGMODE: keepAskingMode = (java.lang.String) value; break;

      case TAG_DEFAULTCONVERSATIONMODE: defaultConversationMode = (java.lang.String) value; break;

      case TAG_TTSTONEID: ttsToneId = (java.lang.String) value; break;

      case TAG_BACKGROUNDIMG: backgroundImg = (java.lang.String) value; break;

      case TAG_VOICECALLENABLED: voiceCallEnabled = (java.lang.Boolean) value; break;

      case TAG_VOICEQUERYENABLED: voiceQueryEnabled = (java.lang.Boolean) value; break;

      case TAG_IMGQUERYENABLED: imgQueryEnabled = (java.lang.Boolean) value; break;

      case TAG_SHAREINFO: shareInfo = (MapStringString) value; break;

      case TAG_EXTINFO: extInfo = (MapStringString) value; break;
      default: break;
    }
    return this;
  }
}
