// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the map component's controller.
package com.alibaba.ariver.commonability.map.app.ui;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;

public class H5MapContainer {
    private Context context;
    private Page page;

    public void onCreate(Context context, Page page) {
        this.context = context;
        this.page = page;
    }

    public Page getPage() {
        return page;
    }
}
