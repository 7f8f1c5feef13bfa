/*
 * Routes a URL by its prefix: app-scheme URLs go to the framework's SchemeService, http and https
 * URLs open in an app started with a fixed app id, and anything else is reported as unhandled.
 */
package app.util;

import markdown.MarkdownLog;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

public class SchemeHandler {

    /**
     * @param uri uri
     * @return 是否已被处理
     */
    public static boolean handleUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            MarkdownLog.logDebug("SchemeHandler", "openUrl url is null");
            return false;
        }

        // Returns true as soon as the URL is passed on, without checking what the receiver does
        // with it.
        if (uri.startsWith("alipays://") || uri.startsWith("zhixiaobao://")) {
            SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            schemeService.process(Uri.parse(uri));
            return true;
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            openWebUrl(uri);
            return true;
        }

        return false;
    }


    public static void openWebUrl(String uri) {
        // Accepts any string that starts with "http", which is looser than the check in handleUrl;
        // the URL reaches the started app under the "url" bundle key.
        if (!TextUtils.isEmpty(uri) && uri.startsWith("http")) {
            Bundle params = new Bundle();
            params.putString("url", uri);
            if (!TextUtils.isEmpty("20000067")) {
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp((String) null, "20000067", params);
            } else {
                MarkdownLog.logWarning("SchemeHandler", "The argument appid can't be empty.");
            }
        } else {
            MarkdownLog.logWarning("SchemeHandler", String.format("url: %s ", uri));
        }
    }

}
