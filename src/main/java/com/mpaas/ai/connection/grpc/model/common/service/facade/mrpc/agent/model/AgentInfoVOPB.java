/*
 * Holds a shorter agent summary as a Wire protobuf message with eight fields: seven strings and
 * one MapStringString map. fillTagValue sets a field by tag number, and the copy constructor
 * copies another instance field by field. equals and hashCode cover all eight fields in tag order,
 * with the hash cached in the inherited hashCode field. Tag numbers are per class: extInfo is tag
 * 6 here but tag 15 in AgentDetailVOPB.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.model;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class AgentInfoVOPB extends Message {

  public static final String DEFAULT_AGENTICON = "";

  public static final String DEFAULT_AGENTID = "";

  public static final String DEFAULT_AGENTNAME = "";

  public static final String DEFAULT_AGENTSUBTITLE = "";

  public static final String DEFAULT_AUTHORNAME = "";

  public static final String DEFAULT_COMMANDS = "";

  public static final String DEFAULT_WELCOME = "";

  public static final int TAG_AGENTICON = 5;

  public static final int TAG_AGENTID = 1;

  public static final int TAG_AGENTNAME = 2;

  public static final int TAG_AGENTSUBTITLE = 3;

  public static final int TAG_AUTHORNAME = 4;

  public static final int TAG_COMMANDS = 8;

  public static final int TAG_EXTINFO = 6;

  public static final int TAG_WELCOME = 7;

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
   * extInfo sits at tag 6, between the string fields. The copy constructor assigns it by
   * reference, so a copy shares the map with its source.
   */
  @ProtoField(tag = 6)
  public MapStringString extInfo;

  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public java.lang.String welcome;

  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public java.lang.String commands;

  public AgentInfoVOPB() {
  }

  public AgentInfoVOPB(AgentInfoVOPB builder) {
    // super(builder) is called before the null check, so a null source passes through the parent
    // constructor and leaves all eight fields null.
    super(builder);
    if (builder == null) {
      return;
    }
    agentId = builder.agentId;
    agentName = builder.agentName;
    agentSubtitle = builder.agentSubtitle;
    authorName = builder.authorName;
    agentIcon = builder.agentIcon;
    extInfo = builder.extInfo;
    welcome = builder.welcome;
    commands = builder.commands;
  }

  @Override public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AgentInfoVOPB)) {
      return false;
    }
    AgentInfoVOPB other = (AgentInfoVOPB) obj;
    // Compares all eight fields in tag order and stops at the first mismatch. Because the class is
    // final, only AgentInfoVOPB instances pass the instanceof check.
    return equals(agentId, other.agentId)
        && equals(agentName, other.agentName)
        && equals(agentSubtitle, other.agentSubtitle)
        && equals(authorName, other.authorName)
        && equals(agentIcon, other.agentIcon)
        && equals(extInfo, other.extInfo)
        && equals(welcome, other.welcome)
        && equals(commands, other.commands);
  }

  @Override public final int hashCode() {
    // Worked case with every field null: each step computes 0 * 37 + 0, so the result stays 0. A
    // stored 0 cannot be told apart from "not computed", so the hash is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = (agentId != null ? agentId.hashCode() : 0);
      result = result * 37 + (agentName != null ? agentName.hashCode() : 0);
      result = result * 37 + (agentSubtitle != null ? agentSubtitle.hashCode() : 0);
      result = result * 37 + (authorName != null ? authorName.hashCode() : 0);
      result = result * 37 + (agentIcon != null ? agentIcon.hashCode() : 0);
      result = result * 37 + (extInfo != null ? extInfo.hashCode() : 0);
      result = result * 37 + (welcome != null ? welcome.hashCode() : 0);
      result = result * 37 + (commands != null ? commands.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Unknown tags are ignored and this is returned. A value of the wrong type throws
   * ClassCastException at its cast. Example: fillTagValue(7, "hi") sets welcome.
   */
  @Override public final AgentInfoVOPB fillTagValue(int tag, Object value) {
    switch (tag) {

      case TAG_AGENTID: agentId = (java.lang.String) value; break;

      case TAG_AGENTNAME: agentName = (java.lang.String) value; break;

      case TAG_AGENTSUBTITLE: agentSubtitle = (java.lang.String) value; break;

      case TAG_AUTHORNAME: authorName = (java.lang.String) value; break;

      case TAG_AGENTICON: agentIcon = (java.lang.String) value; break;

      case TAG_EXTINFO: extInfo = (MapStringString) value; break;

      case TAG_WELCOME: welcome = (java.lang.String) value; break;

      case TAG_COMMANDS: commands = (java.lang.String) value; break;
      default: break;
    }
    return this;
  }
}
