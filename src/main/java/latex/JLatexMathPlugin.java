package latex;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;

import org.commonmark.parser.Parser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The markdown fork's LaTeX plugin: its builder API over Markwon's JLatexMathPlugin, which does the
 * parsing and drawing ($$..$$ blocks and inline formulas; inline needs MarkwonInlineParserPlugin).
 * The two statics carry the streaming state that MarkwonExtPluginUtils sets while an answer prints.
 */
public class JLatexMathPlugin extends AbstractMarkwonPlugin {

    /** True while an answer is still being printed. */
    public static volatile boolean isStreaming;

    /** Formula drawables of the answer being printed; emptied when printing ends. */
    public static final Map<String, Drawable> latexCache = new ConcurrentHashMap<>();

    public interface Configurer {
        void configure(Builder builder);
    }

    public interface ErrorHandler {
        Drawable onError(String latex, Throwable error);
    }

    public static class Builder {
        private final io.noties.markwon.ext.latex.JLatexMathPlugin.Builder builder;

        Builder(io.noties.markwon.ext.latex.JLatexMathPlugin.Builder builder) {
            this.builder = builder;
        }

        public Builder setInlineEnabled(boolean enabled) {
            builder.inlinesEnabled(enabled);
            return this;
        }

        public Builder setBlockEnabled(boolean enabled) {
            builder.blocksEnabled(enabled);
            return this;
        }

        /** A block formula wider than the text is scaled down to fit it. */
        public Builder setAutoSize(boolean autoSize) {
            builder.theme().blockFitCanvas(autoSize);
            return this;
        }

        public Builder setErrorHandler(final ErrorHandler handler) {
            builder.errorHandler(handler::onError);
            return this;
        }
    }

    public static JLatexMathPlugin create(float textSize, final Configurer configurer) {
        return new JLatexMathPlugin(io.noties.markwon.ext.latex.JLatexMathPlugin.create(textSize,
                builder -> configurer.configure(new Builder(builder))));
    }

    private final io.noties.markwon.ext.latex.JLatexMathPlugin plugin;

    private JLatexMathPlugin(io.noties.markwon.ext.latex.JLatexMathPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void configure(@NonNull Registry registry) {
        plugin.configure(registry);
    }

    @Override
    public void configureParser(@NonNull Parser.Builder builder) {
        plugin.configureParser(builder);
    }

    @Override
    public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
        plugin.configureVisitor(builder);
    }

    @Override
    public void beforeSetText(@NonNull TextView textView, @NonNull Spanned markdown) {
        plugin.beforeSetText(textView, markdown);
    }

    @Override
    public void afterSetText(@NonNull TextView textView) {
        plugin.afterSetText(textView);
    }
}
