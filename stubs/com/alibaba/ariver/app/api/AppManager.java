// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the app stack.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;

import java.util.Stack;

public interface AppManager extends Node {
    App findApp(long token);
    void exitApp(long token);
    Stack<App> getAppStack();
    App findTopApp();
    App findTopAppById(String appId);
    App startApp(String appId, Bundle extras, Bundle startParams);
    App preCreateApp(String appId, Bundle extras, Bundle startParams);
    App findAppByAppId(String appId);
    App findAppByToken(long appToken);
}
