/*
 * Turns the bData JSON text of a push packet into a bean through the static parse, which reads
 * each known key once. The getters only return the parsed values, and nothing in the class changes
 * them afterwards.
 */
package com.alipay.pushsdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message body ("bData") of a push notification packet, a JSON object.
 */
public class BDataBean {
    private String title;
    private String content;
    private String url;
    private String customId;
    private String action;
    private String params;
    private String imageUrl;
    private String iconUrl;
    private boolean silent;

    /** Parses bData; missing keys give "" (action "0", silent false). */
    public static BDataBean parse(String json) throws JSONException {
        // Malformed text throws JSONException to the caller instead of producing a bean.
        JSONObject o = new JSONObject(json);
        BDataBean b = new BDataBean();
        b.title = o.optString("title");
        b.content = o.optString("content");
        b.url = o.optString("url");
        // customId falls back to the "id" key, and to "" when neither key is present. For example,
        // {"id":"a1"} gives customId "a1".
        b.customId = o.optString("customId", o.optString("id"));
        b.action = o.optString("action", "0");
        b.params = o.optString("params");
        b.imageUrl = o.optString("imageUrl");
        b.iconUrl = o.optString("iconUrl");
        b.silent = o.optBoolean("silent");
        return b;
    }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getUrl() { return url; }

    public String getCustomId() { return customId; }

    public String getAction() { return action; }

    public String getParams() { return params; }

    public String getImageUrl() { return imageUrl; }

    public String getIconUrl() { return iconUrl; }

    public boolean isSilent() { return silent; }
}
