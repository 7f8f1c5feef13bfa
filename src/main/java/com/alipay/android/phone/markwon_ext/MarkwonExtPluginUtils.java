/*
 * Builds the Markdown rendering extensions (table, LaTeX math, Prism4j syntax highlighting,
 * strikethrough and a table movement method) and keeps static streaming state on TablePlugin and
 * JLatexMathPlugin in step with a streaming text animation. initExtPlugins builds the plugin list
 * once, given a non-null context, and registers it with MarkdownParser. getExtPlugins builds the
 * same list but does not register it. The delieverIsAnimationFinish methods turn the streaming
 * flags on while an animation runs and clear the LaTeX and table-layout caches when it ends.
 * clearFlagsWhileAppExit puts all of that state back to idle.
 */
package com.alipay.android.phone.markwon_ext;

import io.noties.markwon.MarkwonPlugin;

import latex.JLatexMathPlugin;

import table.TableMovementMethodFactory;

import markdown.MarkdownParser;

import io.noties.markwon.syntax.SyntaxHighlightPlugin;

import markdown.MarkdownUtils;

import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;

import io.noties.markwon.movement.MovementMethodPlugin;

import io.noties.prism4j.Prism4j;

import grammar.GrammarLocator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class MarkwonExtPluginUtils {

    private static final String TAG = "MarkwonExtPluginUtils";

    /**
     * Becomes true after plugins are registered with a non-null context; while it is true,
     * initExtPlugins returns at once, so plugins are built once for the life of this class.
     */
    private static AtomicBoolean sInitialized = new AtomicBoolean(false) ;

    /**
     * Puts all static streaming state back to idle values and empties both caches. This applies
     * the same values as an animation-end call, and also clears TablePlugin.currentStreamQueryId and TablePlugin.lastQueryId.
     */
    public static void clearFlagsWhileAppExit(){
        LoggerFactory.getTraceLogger().debug(TAG, "clearFlagsWhileAppExit");
        TablePlugin.currentStreamQueryId = null;
        TablePlugin.lastQueryId = null;
        TablePlugin.isStreamingOutput = false;
        JLatexMathPlugin.isStreaming = false;
        TablePlugin.streamingTableLayouts.clear();
        JLatexMathPlugin.latexCache.clear();
    }

    public static MarkwonPlugin createHideHeaderTablePlugin(Context context){
        return TablePlugin.create(context,true);
    }

    public static MarkwonPlugin createJLatexMathPlugin(final Context context){
        // Runs on every call, before the plugin is built, so JLatexMath is initialized with this
        // context first.
        ru.noties.jlatexmath.JLatexMathAndroid.init(context);
        // Text size is 16 dp converted to pixels by MarkdownUtils.dpToPx; inline and block
        // formulas are both enabled with auto sizing.
        return JLatexMathPlugin.create(MarkdownUtils.dpToPx(context,16f), new JLatexMathPlugin.Configurer() {
            @Override
            public void configure(JLatexMathPlugin.Builder builder) {
                builder.setInlineEnabled(true);
                builder.setBlockEnabled(true);
                builder.setAutoSize(true);
                builder.setErrorHandler(new JLatexMathPlugin.ErrorHandler() {
                    @Override
                    public Drawable onError(String s, Throwable throwable) {
                        LoggerFactory.getTraceLogger().error(TAG, "latex error:"+s, throwable);
                        return null;
                    }
                });
            }
        });
    }

    public static MarkwonPlugin createStrikethroughPlugin(){
        return StrikethroughPlugin.create();
    }

    public static MarkwonPlugin createSyntaxHighlightPlugin(){
        return SyntaxHighlightPlugin.create(new Prism4j(new GrammarLocator()),
                io.noties.markwon.syntax.Prism4jThemeDefault.create(0));
    }

    public static MarkwonPlugin createTablePlugin(Context context){
        return TablePlugin.create(context);
    }

    /**
     * Both streaming flags are true while the animation runs. On end, both caches are cleared.
     * Unlike the queryId overload, this never touches TablePlugin.currentStreamQueryId or TablePlugin.lastQueryId.
     */
    public static void delieverIsAnimationFinish(boolean isAnimationEnd){
        // Each flag is the inverse of the argument: false starts streaming on both plugins, and
        // true stops it.
        TablePlugin.isStreamingOutput = !isAnimationEnd ;
        JLatexMathPlugin.isStreaming = !isAnimationEnd;
        if(isAnimationEnd){
            JLatexMathPlugin.latexCache.clear();
            TablePlugin.streamingTableLayouts.clear();
        }
    }

    /**
     * Same as the one-argument overload but limited to JLatexMathPlugin: the table streaming flag
     * and the layout cache are left as they are.
     */
    public static void delieverIsAnimationFinishForLateDex(boolean isAnimationEnd){
        JLatexMathPlugin.isStreaming = !isAnimationEnd;
        if(isAnimationEnd){
            JLatexMathPlugin.latexCache.clear();
        }
    }

    /**
     * Builds the same five plugins in the same order as initExtPluginsInner but only returns them;
     * keep the two lists in step when adding a plugin.
     */
    public static List<MarkwonPlugin> getExtPlugins(Context context){
        List<MarkwonPlugin> plugins = new CopyOnWriteArrayList<>();
        plugins.add(createTablePlugin(context));
        plugins.add(createJLatexMathPlugin(context));
        plugins.add(createSyntaxHighlightPlugin());
        plugins.add(createStrikethroughPlugin());
        plugins.add(MovementMethodPlugin.create(TableMovementMethodFactory.create()));
        return plugins;
    }

    /**
     * A null context makes the inner call return normally. The flag is not set, so a later call
     * with a real context still initializes.
     */
    public static void initExtPlugins(Context context){
        // Any Throwable from building or registering plugins is logged and swallowed; the flag
        // stays false, so the next call tries again.
        try{
            if (sInitialized.get()){
                return;
            }
            initExtPluginsInner(context);
            if (context != null){
                sInitialized.set(true);
            }
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, "initExtPlugins..." +
                    "e:" + e.getMessage(), e);
        }
    }

    public static void initExtPluginsInner(Context context) {
        if (context == null){
            LoggerFactory.getTraceLogger().debug(TAG, "initExtPluginsInner context is null");
            return;
        }
        List<MarkwonPlugin> plugins = new CopyOnWriteArrayList<>();
        plugins.add(createTablePlugin(context));
        plugins.add(createJLatexMathPlugin(context));
        plugins.add(createSyntaxHighlightPlugin());
        plugins.add(createStrikethroughPlugin());
        plugins.add(MovementMethodPlugin.create(TableMovementMethodFactory.create()));
        LoggerFactory.getTraceLogger().debug(TAG, "initExtPluginsInner");
        // The list reaches MarkdownParser only after all five plugins were created, so a failure
        // in any create call registers nothing.
        MarkdownParser.setPlugins(plugins);
    }

    /**
     * Tracks one streaming query at a time, and every call records queryId as lastQueryId. The end
     * branch is checked before the start branch, so one call never both ends and restarts a
     * stream. Example: starting idle, (false, "q1") makes q1 current and streaming. (false, "q2")
     * is then ignored for tables because a query is already current. (true, "q2") leaves q1
     * streaming because the ids differ. (true, "q1") ends it and clears the table layouts. The
     * LaTeX flag and cache follow isAnimationEnd on every call, whatever the query id.
     */
    public static void delieverIsAnimationFinish(boolean isAnimationEnd, String queryId){
        LoggerFactory.getTraceLogger().debug(TAG, "delieverIsAnimationFinish " +
                "TablePlugin.currentStreamQureyId = "+TablePlugin.currentStreamQueryId
                +" TablePlugin.isStreamingOutput = " + TablePlugin.isStreamingOutput
                +" isAnimationFinish = "+ isAnimationEnd
                +" queryId = "+queryId);
        TablePlugin.lastQueryId = queryId;
        if (TablePlugin.currentStreamQueryId != null
                && TablePlugin.currentStreamQueryId.equals(queryId)
                && TablePlugin.isStreamingOutput
                && isAnimationEnd){
            LoggerFactory.getTraceLogger().debug(TAG, "真正的流式输出结束了");
            TablePlugin.isStreamingOutput = false ;
            TablePlugin.currentStreamQueryId = null ;
            TablePlugin.streamingTableLayouts.clear();
        }
        if (TablePlugin.currentStreamQueryId == null
                && !TablePlugin.isStreamingOutput
                && !isAnimationEnd){
            LoggerFactory.getTraceLogger().debug(TAG, "真正的流式开始");
            TablePlugin.isStreamingOutput = true ;
            TablePlugin.currentStreamQueryId = queryId ;
        }
        JLatexMathPlugin.isStreaming = !isAnimationEnd;
        if(isAnimationEnd){
            JLatexMathPlugin.latexCache.clear();
        }
    }

}
