/*
 * Holds one recommended content item as a Wire protocol-buffer message. Ten nullable fields, each
 * bound to a wire tag through @ProtoField, describe a template (type, id, version, config, data
 * map), a column count, a content type, nested agent info, an extension map and a set-on-top flag.
 * Values arrive one tag at a time through fillTagValue or all at once through the copy
 * constructor. equals and hashCode walk the same ten fields, and hashCode caches its result in the
 * inherited hashCode field, so the tag numbers, the fields and these methods must stay in step.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.agent.model;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class AgentRecContentVOPB extends Message
{
    public static final String DEFAULT_TEMPLATETYPE = "";
    public static final String DEFAULT_TEMPLATECONFIG = "";
    public static final String DEFAULT_CONTENTTYPE = "";
    public static final Integer DEFAULT_COLS = 0;
    public static final Boolean DEFAULT_CANSETTOP = Boolean.FALSE;
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_TEMPLATEVERSION = "";
    public static final int TAG_AGENTINFO = 8;
    public static final int TAG_CANSETTOP = 10;
    public static final int TAG_COLS = 6;
    public static final int TAG_CONTENTTYPE = 7;
    public static final int TAG_EXTINFO = 9;
    public static final int TAG_TEMPLATECONFIG = 4;
    public static final int TAG_TEMPLATEDATA = 5;
    public static final int TAG_TEMPLATEID = 2;
    public static final int TAG_TEMPLATETYPE = 1;
    public static final int TAG_TEMPLATEVERSION = 3;
    @ProtoField(tag = 1, type = Datatype.STRING) public String templateType;
    @ProtoField(tag = 2, type = Datatype.STRING) public String templateId;
    @ProtoField(tag = 3, type = Datatype.STRING) public String templateVersion;
    @ProtoField(tag = 4, type = Datatype.STRING) public String templateConfig;
    /**
     * Fields declared without a Datatype hold message types (MapStringString, AgentInfoVOPB)
     * rather than scalars.
     */
    @ProtoField(tag = 5) public MapStringString templateData;
    @ProtoField(tag = 6, type = Datatype.INT32) public Integer cols;
    @ProtoField(tag = 7, type = Datatype.STRING) public String contentType;
    @ProtoField(tag = 8) public AgentInfoVOPB agentInfo;
    @ProtoField(tag = 9) public MapStringString extInfo;
    @ProtoField(tag = 10, type = Datatype.BOOL) public Boolean canSetTop;
    
    public AgentRecContentVOPB()
    {
    }
    
    /**
     * Copies every field by reference, so the nested MapStringString and AgentInfoVOPB objects are
     * shared with other, and a change made to one of them through either message is seen by both;
     * a null other skips the field copies and leaves every field null.
     */
    public AgentRecContentVOPB(AgentRecContentVOPB other) {
        super(other);
        if (other == null)
            return;
        this.templateType = other.templateType;
        this.templateId = other.templateId;
        this.templateVersion = other.templateVersion;
        this.templateConfig = other.templateConfig;
        this.templateData = other.templateData;
        this.cols = other.cols;
        this.contentType = other.contentType;
        this.agentInfo = other.agentInfo;
        this.extInfo = other.extInfo;
        this.canSetTop = other.canSetTop;
    }
    
    /**
     * Because the class is final, the instanceof test accepts only AgentRecContentVOPB instances
     * and rejects null; the fields are then compared pairwise with the inherited two-argument
     * equals helper, stopping at the first mismatch.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof AgentRecContentVOPB))
            return false;
        final AgentRecContentVOPB agentAppPB = (AgentRecContentVOPB)obj;
        return this.equals(this.templateType, agentAppPB.templateType) && this.equals(this.templateId, agentAppPB.templateId) && this.equals(this.templateVersion, agentAppPB.templateVersion) && this.equals(this.templateConfig, agentAppPB.templateConfig) && this.equals(this.templateData, agentAppPB.templateData) && this.equals(this.cols, agentAppPB.cols) && this.equals(this.contentType, agentAppPB.contentType) && this.equals(this.agentInfo, agentAppPB.agentInfo) && this.equals(this.extInfo, agentAppPB.extInfo) && this.equals(this.canSetTop, agentAppPB.canSetTop);
    }
    
    @Override
    public final int hashCode() {
        // A cached value of 0 means not yet computed; each field adds its own hashCode, or 0 when
        // null, folded in with a multiplier of 37. If every field is null the result is 0, so
        // nothing is effectively cached and the fold reruns on each call. Once a nonzero value is
        // stored, later assignments to the public fields do not change what is returned.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.templateType != null) ? this.templateType.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.templateId != null) ? this.templateId.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.templateVersion != null) ? this.templateVersion.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.templateConfig != null) ? this.templateConfig.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.templateData != null) ? this.templateData.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.cols != null) ? this.cols.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.contentType != null) ? this.contentType.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.agentInfo != null) ? this.agentInfo.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.extInfo != null) ? this.extInfo.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.canSetTop != null) ? this.canSetTop.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
    
    /**
     * Sets the field whose tag matches, casting value to that field's type; a value of the wrong
     * type throws ClassCastException, and an unknown tag changes nothing. Returning this allows
     * calls to be chained.
     */
    @Override
    public final AgentRecContentVOPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: {
                this.templateType = (String)value;
                break;
            }
            case 2: {
                this.templateId = (String)value;
                break;
            }
            case 3: {
                this.templateVersion = (String)value;
                break;
            }
            case 4: {
                this.templateConfig = (String)value;
                break;
            }
            case 5: {
                this.templateData = (MapStringString)value;
                break;
            }
            case 6: {
                // A Long or other Number that is not an Integer fails this cast, even when its
                // value is small.
                this.cols = (Integer)value;
                break;
            }
            case 7: {
                this.contentType = (String)value;
                break;
            }
            case 8: {
                this.agentInfo = (AgentInfoVOPB)value;
                break;
            }
            case 9: {
                this.extInfo = (MapStringString)value;
                break;
            }
            case 10: {
                this.canSetTop = (Boolean)value;
                break;
            }
        }
        return this;
    }
}
