/*
 * Request message for feedback on a query, holding four string fields, a repeated string tag list,
 * a feedback text and a MapStringString at tags 1 to 7. fillTagValue stores decoded values by tag,
 * the copy constructor copies each field, and equals and hashCode include all seven in tag order.
 * The tag list is the only field that passes through copyOf and immutableCopyOf.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

//问答意见反馈对象

public final class ChatFeedbackReqPB extends Message {

    public static final String DEFAULT_SCENECODE = "";

    //场景码
    public static final int TAG_SCENECODE = 1;

    public static final String DEFAULT_QUERYID = "";

    //问题id
    public static final int TAG_QUERYID = 2;

    public static final String DEFAULT_SESSIONID = "";

    //会话id
    public static final int TAG_SESSIONID = 3;

    public static final String DEFAULT_FEEDBACKVALUE = "";

    //反馈值
    public static final int TAG_FEEDBACKVALUE = 4;

    public static final List<String> DEFAULT_FEEDBACKTAGLIST = Collections.emptyList();

    //反馈标签列表
    public static final int TAG_FEEDBACKTAGLIST = 5;

    public static final String DEFAULT_FEEDBACKCONTENT = "";

    //反馈内容
    public static final int TAG_FEEDBACKCONTENT = 6;

    //扩展信息
    public static final int TAG_PARAMS = 7;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String queryId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String sessionId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String feedbackValue;

    /**
     * REPEATED STRING, so tag 5 carries a list of strings. The field starts null rather than
     * DEFAULT_FEEDBACKTAGLIST.
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> feedbackTagList;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String feedbackContent;

    @ProtoField(tag = 7)
    public MapStringString params;

    public ChatFeedbackReqPB() {
    }

    public ChatFeedbackReqPB(ChatFeedbackReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.sceneCode = other.sceneCode;
        this.queryId = other.queryId;
        this.sessionId = other.sessionId;
        this.feedbackValue = other.feedbackValue;
        // The tag list goes through copyOf, while params is assigned by reference and stays shared
        // with the source.
        this.feedbackTagList = copyOf(other.feedbackTagList);
        this.feedbackContent = other.feedbackContent;
        this.params = other.params;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatFeedbackReqPB)) {
            return false;
        }
        ChatFeedbackReqPB o = (ChatFeedbackReqPB) other;
        // Checks all seven fields and stops at the first one that differs.
        return equals(this.sceneCode, o.sceneCode) && equals(this.queryId, o.queryId) && equals(this.sessionId, o.sessionId) && equals(this.feedbackValue, o.feedbackValue) && equals(this.feedbackTagList, o.feedbackTagList) && equals(this.feedbackContent, o.feedbackContent) && equals(this.params, o.params);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (this.sceneCode != null ? this.sceneCode.hashCode() : 0) * 37 + (this.queryId != null ? this.queryId.hashCode() : 0);
            // A null tag list adds 1 rather than 0, which matches the hash of an empty list. With
            // every field null, the list term gives 1, feedbackContent turns it into 37, and
            // params into 37 * 37 = 1369. So an all-null message hashes to 1369 and is cached.
            result = 37 * (37 * (37 * (37 * (37 * result + (this.sessionId != null ? this.sessionId.hashCode() : 0)) + (this.feedbackValue != null ? this.feedbackValue.hashCode() : 0)) + (this.feedbackTagList != null ? this.feedbackTagList.hashCode() : 1)) + (this.feedbackContent != null ? this.feedbackContent.hashCode() : 0)) + (this.params != null ? this.params.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public final ChatFeedbackReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.sceneCode = (String) value;
                break;
            case 2:
                this.queryId = (String) value;
                break;
            case 3:
                this.sessionId = (String) value;
                break;
            case 4:
                this.feedbackValue = (String) value;
                break;
            case 5:
                // Stores the immutableCopyOf result rather than the list passed in. A value that
                // is not a List fails the cast.
                this.feedbackTagList = immutableCopyOf((List<String>) value);
                break;
            case 6:
                this.feedbackContent = (String) value;
                break;
            case 7:
                this.params = (MapStringString) value;
                break;
            default:
                // Any other tag is skipped, and the same instance is returned.
                break;
        }
        return this;
    }
}
