// Stand-in for the card render engine (not served, not rebuilt): the options of one card (template id and version, data, size).
package com.dalvebex.cube.antcrystal.api;

import com.alibaba.fastjson.JSONObject;

public class c_2 {
    private JSONObject data;
    private String templateId;
    private String version;
    private int width;
    private int height;

    /** The card data. */
    public JSONObject a() { return data; }

    /** The height, 0 when not set. */
    public int b() { return height; }

    /** The template id. */
    public String c() { return templateId; }

    /** The template version. */
    public String d() { return version; }

    public void e(JSONObject data) { this.data = data; }

    public void f(int height) { this.height = height; }

    public void g(String templateId) { this.templateId = templateId; }

    public void h(String version) { this.version = version; }

    public void i(int width) { this.width = width; }

    public int getWidth() { return width; }
}
