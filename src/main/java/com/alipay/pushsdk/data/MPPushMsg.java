/*
 * Parses a push message JSON string into a value object and carries it between Android components
 * as a Parcelable. The static create methods build it from JSON: they read each field with lenient
 * opt getters and pick which key feeds customId. They also move the five fixed analytics keys into
 * the analytics string, taken either from an "analysis" object or out of "params". Parceling
 * writes and reads the same thirteen fields in one fixed order, and the extensions JSON is only
 * parsed into an Extensions object when first requested.
 */
package com.alipay.pushsdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MPPushMsg implements Parcelable {

    /**
     * Not read from the JSON body; create takes it as a separate argument, and it is empty only on
     * the fallback path.
     */
    protected String id;
    // 是否为静默消息
    protected boolean silent;

    // 消息内容
    protected String title;
    protected String content;


    protected String action;
    protected String url;
    protected int pushStyle;
    // 消息icon
    protected String iconUrl;
    // 推送的图片
    protected String imageUrl;

    /**
     * Filled from the "customId" key or the "id" key, depending on the isFillById flag passed to
     * create.
     */
    protected String customId;

    // 业务参数列表
    protected String params;

    protected String analytics; //上报用的参数，固定key
    protected String extensions;

    /**
     * Lazily built cache of the parsed extensions string; it is neither parcelled nor copied, so
     * each copy re-parses on first access.
     */
    protected Extensions extensionsObj;

    /**
     * Holds the revoke instruction decoded from the extensions JSON: the "revoke" int and the
     * "msg_key" string.
     */
    public static class Extensions {
        private int revoke;
        private String revokeMsgId;

        public String getRevokeMsgId() {
            return revokeMsgId;
        }

        /**
         * Only the exact value 1 counts; a missing key leaves revoke at 0, which reads as false.
         */
        public boolean isRevoke() {
            return revoke == 1;
        }

        public void setRevoke(int revoke) {
            this.revoke = revoke;
        }

        public void setRevokeMsgId(String revokeMsgId) {
            this.revokeMsgId = revokeMsgId;
        }

        @Override
        public String toString() {
            return "Extensions{" +
                    "revoke=" + revoke +
                    ", revokeMsgId='" + revokeMsgId + '\'' +
                    '}';
        }
    }

    public static final String ANALYTICS_KEY_TASK_ID = "ALIMpsTaskId"; // 任务Id
    public static final String ANALYTICS_KEY_CHANNEL = "ALIMpsChannel"; // 推送的渠道
    public static final String ANALYTICS_KEY_PUSH_TYPE = "ALIMpsPushType"; // 推送的消息类型
    public static final String ANALYTICS_KEY_TEMPLATE_CODE = "ALIMpsTemplateCode"; // 模板id
    public static final String ANALYTICS_KEY_SCENE = "ALIMpsScene"; // 场景

    /**
     * The fixed set of keys that create moves out of the incoming data into the analytics JSON;
     * any other key stays where it was.
     */
    private static String[] analyticsKeys = {ANALYTICS_KEY_TASK_ID, ANALYTICS_KEY_CHANNEL, ANALYTICS_KEY_PUSH_TYPE, ANALYTICS_KEY_TEMPLATE_CODE, ANALYTICS_KEY_SCENE};

    /**
     * Consumers such as NotificationHandler treat 0 (also the value when the JSON lacks pushStyle)
     * as a plain system notification, 1 as the custom layout without images, and 2 as the custom
     * layout that also downloads the image and icon.
     */
    public static final int PUSH_STYLE_COMMON = 0;
    public static final int PUSH_STYLE_LONG_TEXT = 1;
    public static final int PUSH_STYLE_IMAGE_TEXT = 2;

    private MPPushMsg() {
    }

    /**
     * Shorthand with removeAnalytis false and isFillById true, so analytics keys are split out of
     * params and customId comes from "customId".
     */
    public static MPPushMsg create(String jsonStr, String id) {
        return create(jsonStr, id, false, true);
    }

    public String getAction() {
        return action;
    }

    public String getAnalytics() {
        return analytics;
    }

    public String getContent() {
        return content;
    }

    public String getCustomId() {
        return customId;
    }

    public String getExtensions() {
        return extensions;
    }

    /**
     * Parses extensions once and caches the result; on an empty string or malformed JSON the
     * returned object keeps revoke 0 and a null revokeMsgId.
     */
    public Extensions getExtensionsObj() {
        if (extensionsObj == null) {
            extensionsObj = new Extensions();
            try {
                if (!TextUtils.isEmpty(extensions)) {
                    JSONObject jsonObject = new JSONObject(extensions);
                    extensionsObj.setRevoke(jsonObject.optInt("revoke"));
                    extensionsObj.setRevokeMsgId(jsonObject.optString("msg_key"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return extensionsObj;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getParams() {
        return params;
    }

    public int getPushStyle() {
        return pushStyle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only when action is exactly the string "1"; null or "" give false.
     */
    public boolean isActionDeepLink() {
        return TextUtils.equals(action, "1");
    }

    public boolean isSilent() {
        return silent;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAnalytics(String analytics) {
        this.analytics = analytics;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPushStyle(int pushStyle) {
        this.pushStyle = pushStyle;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MPPushMsg{" +
                "id='" + id + '\'' +
                ", silent=" + silent +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", action='" + action + '\'' +
                ", url='" + url + '\'' +
                ", pushStyle=" + pushStyle +
                ", iconUrl='" + iconUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", customId='" + customId + '\'' +
                ", params='" + params + '\'' +
                ", analytics='" + analytics + '\'' +
                ", extensions='" + extensions + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, since the parcel carries no
     * names; silent travels as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeByte(this.silent ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.action);
        dest.writeString(this.url);
        dest.writeInt(this.pushStyle);
        dest.writeString(this.iconUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.customId);
        dest.writeString(this.params);
        dest.writeString(this.analytics);
        dest.writeString(this.extensions);
    }

    /**
     * Copies the thirteen parcelled fields; extensionsObj is left null and rebuilt on demand.
     */
    protected MPPushMsg(MPPushMsg msg) {
        this.id = msg.id;
        this.silent = msg.silent;
        this.title = msg.title;
        this.content = msg.content;
        this.action = msg.action;
        this.url = msg.url;
        this.pushStyle = msg.pushStyle;
        this.iconUrl = msg.iconUrl;
        this.imageUrl = msg.imageUrl;
        this.customId = msg.customId;
        this.params = msg.params;
        this.analytics = msg.analytics;
        this.extensions = msg.extensions;
    }

    /**
     * Never returns null: an empty jsonStr or any parse exception yields a blank instance whose
     * fields are all null, false or 0.
     */
    public static MPPushMsg create(String jsonStr, String id, boolean removeAnalytis, boolean isFillById) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                MPPushMsg mpPushMsg = new MPPushMsg();
                mpPushMsg.id = id;
                // optString returns "" rather than null for absent keys, so a parsed message has
                // empty strings where the JSON lacks a field.
                mpPushMsg.silent = jsonObject.optBoolean("silent");
                mpPushMsg.title = jsonObject.optString("title");
                mpPushMsg.content = jsonObject.optString("content");
                mpPushMsg.action = jsonObject.optString("action");
                mpPushMsg.url = jsonObject.optString("url");
                mpPushMsg.pushStyle = jsonObject.optInt("pushStyle");
                mpPushMsg.iconUrl = jsonObject.optString("iconUrl");
                mpPushMsg.imageUrl = jsonObject.optString("imageUrl");

                // isFillById true reads "customId"; false reads the payload's own "id" key into
                // customId, while the id field always comes from the argument.
                if (isFillById) {
                    mpPushMsg.customId = jsonObject.optString("customId");
                } else {
                    mpPushMsg.customId = jsonObject.optString("id");
                }
                mpPushMsg.extensions = jsonObject.optString("extensions");

                boolean hasAnalType = false;
                String params = jsonObject.optString("params");
                String strAnal = jsonObject.optString("analysis");
                // When "analysis" is present, only the fixed keys it contains are copied into
                // analytics, and the remaining analysis keys are dropped.
                if (!TextUtils.isEmpty(strAnal)) {
                    hasAnalType = true;
                    JSONObject jsonAnal = new JSONObject(strAnal);
                    JSONObject oneDestJsonObj = new JSONObject();
                    for (String key : analyticsKeys) {
                        Object oneAnal = jsonAnal.remove(key);
                        if (oneAnal != null) {
                            oneDestJsonObj.put(key, oneAnal);
                        }
                    }
                    LogCatUtil.debug("mppushmsg", "msg.analytics = " + oneDestJsonObj.toString());
                    mpPushMsg.analytics = oneDestJsonObj.toString();
                }

                // With removeAnalytis set, params is stored untouched, even when it contains
                // analytics keys.
                if (removeAnalytis) {
                    mpPushMsg.params = params;
                } else if (!hasAnalType && !TextUtils.isEmpty(params)) {
                    // 从业务参数中取出上报用的固定key
                    JSONObject jsonParams = new JSONObject(params);
                    JSONObject oneDestJsonObj = new JSONObject();

                    for (String key : analyticsKeys) {
                        // Keys missing from params give null from remove, and JSONObject.put with
                        // null adds nothing. For example, params {"ALIMpsTaskId":"7","k":"v"}
                        // yields analytics {"ALIMpsTaskId":"7"} and params {"k":"v"}.
                        oneDestJsonObj.put(key, jsonParams.remove(key));
                    }
                    mpPushMsg.analytics = oneDestJsonObj.toString();
                    mpPushMsg.params = jsonParams.toString();
                }

                LogUtil.d("pushMsg", "msg=" + mpPushMsg.toString());
                return mpPushMsg;
            }
        } catch (Exception e) {
            LogUtil.e("create MPPushMsg error: ", e);
        }

        // Reached both for an empty input and after a caught exception.
        return new MPPushMsg();
    }

    public static final Parcelable.Creator<MPPushMsg> CREATOR = new Parcelable.Creator<MPPushMsg>() {
        @Override
        public MPPushMsg createFromParcel(Parcel source) {
            return new MPPushMsg(source);
        }

        @Override
        public MPPushMsg[] newArray(int size) {
            return new MPPushMsg[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes; any nonzero byte restores silent as true.
     */
    protected MPPushMsg(Parcel in) {
        this.id = in.readString();
        this.silent = in.readByte() != 0;
        this.title = in.readString();
        this.content = in.readString();
        this.action = in.readString();
        this.url = in.readString();
        this.pushStyle = in.readInt();
        this.iconUrl = in.readString();
        this.imageUrl = in.readString();
        this.customId = in.readString();
        this.params = in.readString();
        this.analytics = in.readString();
        this.extensions = in.readString();
    }
}
