package com.alipay.android.phone.markwon_ext;

import android.content.Context;
import android.graphics.Color;

import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;

import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.ext.tables.TableSetting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The markdown fork's table entry points: Markwon's table plugin themed from the registered
 * TableSetting, and the table streaming state that MarkwonExtPluginUtils keeps.
 */
public abstract class TablePlugin {

    /** True while an answer with tables is being printed. */
    public static volatile boolean isStreamingOutput;

    /** Table layouts of the answer being printed; emptied when printing ends. */
    public static final Map<String, Object> streamingTableLayouts = new ConcurrentHashMap<>();

    /** The query id of the answer being printed, or null. */
    public static volatile String currentStreamQueryId;

    /** The query id last reported. */
    public static volatile String lastQueryId;

    public static MarkwonPlugin create(Context context) {
        return create(context, false);
    }

    /**
     * Colours come from the registered TableSetting (its defaults when none is registered). With
     * hideHeader the header row is drawn like a body row.
     */
    public static MarkwonPlugin create(Context context, final boolean hideHeader) {
        TableSetting registered = (TableSetting) MarkdownSettingManager.getInstance().getSetting(TableSetting.class.getSimpleName());
        final TableSetting setting = registered != null ? registered : new TableSetting();
        return io.noties.markwon.ext.tables.TablePlugin.create(builder -> {
            int body = Color.parseColor(setting.getBodyRowBackgroundColor());
            builder.tableBorderColor(Color.parseColor(setting.getTableBorderColor()))
                    .tableOddRowBackgroundColor(body)
                    .tableEvenRowBackgroundColor(body)
                    .tableHeaderRowBackgroundColor(hideHeader ? body : Color.parseColor(setting.getHeaderRowBackgroundColor()));
        });
    }
}
