package markdown;

import android.content.Context;
import android.widget.TextView;

import com.alipay.android.phone.markwon_ext.MarkwonExtPluginUtils;

import common.TagKeys;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Renders markdown into a TextView with Markwon: the shared extension plugins (tables, LaTeX, code
 * highlighting, strikethrough, table clicks) that MarkwonExtPluginUtils hands to setPlugins, then
 * this parser's own plugins, with its text setter (for instance the typewriter one).
 */
public class MarkdownParser {

    private static volatile List<MarkwonPlugin> extPlugins = Collections.emptyList();

    private final Context context;
    private final List<MarkwonPlugin> plugins = new ArrayList<>();
    private Markwon.TextSetter textSetter;
    private Markwon markwon;

    private WeakReference<TextView> lastView;
    private String lastMarkdown;
    private boolean lastComplete;
    private String lastQueryId;

    public MarkdownParser(Context context) {
        this.context = context;
        MarkwonExtPluginUtils.initExtPlugins(context);
    }

    public static void setPlugins(List<MarkwonPlugin> plugins) {
        extPlugins = plugins;
    }

    public synchronized void setTextSetter(Markwon.TextSetter textSetter) {
        this.textSetter = textSetter;
        markwon = null;
    }

    public synchronized void usePlugins(List plugins) {
        this.plugins.addAll(plugins);
        markwon = null;
    }

    private synchronized Markwon markwon() {
        if (markwon == null) {
            Markwon.Builder builder = Markwon.builder(context)
                    .usePlugin(MarkwonInlineParserPlugin.create())
                    .usePlugins(extPlugins)
                    .usePlugins(plugins);
            if (textSetter != null) {
                builder.textSetter(textSetter);
            }
            markwon = builder.build();
        }
        return markwon;
    }

    /**
     * Renders markdown into the view. isComplete false means the answer of queryId is still
     * printing: the table and LaTeX streaming state follows it.
     */
    public void render(TextView textView, String markdown, boolean isComplete, String queryId) {
        MarkwonExtPluginUtils.delieverIsAnimationFinish(isComplete, queryId);
        lastView = new WeakReference<>(textView);
        lastMarkdown = markdown;
        lastComplete = isComplete;
        lastQueryId = queryId;
        textView.setTag(TagKeys.MARKDOWN_ORIGINAL_TEXT, markdown);
        markwon().setMarkdown(textView, markdown);
    }

    /**
     * The view applies line height, colour and font size itself; spans measured with the old
     * values (list numbers, tables, formulas) are laid out again by rendering the last text anew.
     */
    public void applyAttributes(Map<String, Object> attributes) {
        TextView view = lastView == null ? null : lastView.get();
        if (view != null && attributes != null && !attributes.isEmpty()) {
            render(view, lastMarkdown, lastComplete, lastQueryId);
        }
    }
}
