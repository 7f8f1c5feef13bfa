/*
 * Makes a table header element clickable and acts on the type fixed at construction. The magnify
 * type only logs. The copy type takes the markdown source stored as a tag on the TextView,
 * extracts the first pipe table with a regex, and requests a clipboard manager from the platform
 * clipboard service under a fixed business id. When no table text is found, setCopy shows a
 * failure toast instead.
 */
package com.alipay.android.phone.myassistant.chat.markdown.table;

import common.TagKeys;

import markdown.MarkdownLog;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alipay.android.phone.mobilesdk.clipboard.ClipboardService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class TableHeaderClickableSpan extends ClickableSpan {
    private static final String TAG = TableHeaderClickableSpan.class.getSimpleName();
    private final ClickableType clickableType;
    // 复制到指定业务的业务标识
    private static final String CLIPBOARD_BIZ_ID = "zxb_chat";

    public TableHeaderClickableSpan(ClickableType clickableType) {
        this.clickableType = clickableType;
    }

    private void setCopy(View widget) {
        // A null or empty result ends with a failure toast and no clipboard request.
        String table = getTableMarkdown(widget);
        if (TextUtils.isEmpty(table)) {
            MarkdownLog.logError(TAG, "onClick...table is null");
            Toast.makeText(widget.getContext(), "复制失败", Toast.LENGTH_LONG).show();
            return;
        }

        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ClipboardService clipboardService = (ClipboardService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ClipboardService.class.getName());
        clipboardService.getClipboardManagerAsync(microApplicationContext.getApplicationContext(), CLIPBOARD_BIZ_ID, new ClipboardService.OnGetClipboardCallback() {
            @Override
            public void onGetClipboard(ClipboardManager clipboardManager) {
            }
        });
    }

    /**
     * Returns null when the view is not a TextView or when no table is found. The tag must be
     * present and hold a String, because the regex matcher needs non-null text.
     */
    public String getTableMarkdown(View widget) {
        if (!(widget instanceof TextView)) {
            return null;
        }
        String markdownText = (String) ((TextView) widget).getTag(TagKeys.MARKDOWN_ORIGINAL_TEXT);
        MarkdownLog.logDebug(TAG, "getTableMarkdown get markdown_original_text tag: " + TagKeys.MARKDOWN_ORIGINAL_TEXT + "markdown: " + markdownText);
        // 定义表格的正则表达式模式（支持Pipe格式）
        String tableRegex = "(\\|.*?\\n\\|.*?\\n(\\|.*?\\n)*)";
        Pattern pattern = Pattern.compile(tableRegex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(markdownText);
        // 查找匹配的表格
        String table = null;
        // Only the first table in the text is taken.
        if (matcher.find()) {
            table = matcher.group();
            MarkdownLog.logDebug(TAG, "找到表格:\n" + table);
        }
        return table;
    }

    @Override
    public void onClick(@NonNull View widget) {
        MarkdownLog.logDebug(TAG, "onClick...type:" + clickableType);
        // Any other type, including null, does nothing beyond the log line.
        if (clickableType == ClickableType.TYPE_MAGNIFY) {
            MarkdownLog.logDebug(TAG, "已放大");
        } else if (clickableType == ClickableType.TYPE_COPY) {
            setCopy(widget);
        }
    }

    public enum ClickableType {
        TYPE_COPY,
        TYPE_MAGNIFY
    }
}
