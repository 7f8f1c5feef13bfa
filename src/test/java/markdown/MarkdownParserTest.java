/*
 * Renders markdown through MarkdownParser into a Robolectric TextView and checks the resulting
 * spans. The spans cover headings, emphasis, lists, links, code, tables, strikethrough, LaTeX,
 * syntax highlighting and HTML. Every test builds its parser with a text setter that records each
 * markdown passed to it and applies it synchronously. Settings live in the MarkdownSettingManager
 * singleton, which the @After method clears by reflection so one test's settings do not leak into
 * the next. The streaming test follows the static state in TablePlugin and JLatexMathPlugin across
 * renders of two query ids. The last tests cover the HTML span handler on a plain Markwon instance
 * and emoji alias lookup.
 */
package markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.android.phone.markwon_ext.TablePlugin;
import com.alipay.android.phone.myassistant.chat.markdown.table.TableHeaderClickableSpan;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.markdown.adapter.MarkdownResources;
import com.mpaas.markdown.adapter.heading.HeadingSetting;
import com.mpaas.markdown.adapter.heading.MaHeadingSpan;
import com.mpaas.markdown.adapter.html.HtmlSpanTagHandler;
import com.mpaas.markdown.adapter.link.LinkTextSetting;
import com.mpaas.markdown.adapter.link.MaLinkSpan;
import com.mpaas.markdown.adapter.list.ListSetting;
import com.mpaas.markdown.adapter.list.MaBulletListItemSpan;
import com.mpaas.markdown.adapter.list.MaOrderedListItemSpan;
import com.mpaas.markdown.adapter.setting.MarkDownBaseSetting;
import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;
import com.mpaas.markdown.adapter.setting.bean.BulletList;
import com.mpaas.markdown.adapter.setting.bean.HeadingText;
import com.mpaas.markdown.adapter.setting.bean.LinkText;
import com.mpaas.markdown.adapter.setting.plugin.MPCustomPlugin;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.spans.CodeBlockSpan;
import io.noties.markwon.core.spans.CodeSpan;
import io.noties.markwon.core.spans.EmphasisSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import io.noties.markwon.emoji.EmojiManager;
import io.noties.markwon.ext.latex.JLatexAsyncDrawableSpan;
import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.html.HtmlPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkdownParserTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void startFramework() {
        // The framework agent is initialised with the application context before each test, ahead
        // of any parser use.
        LauncherApplicationAgent.getInstance().init(ApplicationProvider.getApplicationContext());
    }

    @After
    public void clearSettings() throws Exception {
        // Nulls the manager's private static singleton so the next getInstance starts with no
        // settings.
        Field instance = MarkdownSettingManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private MarkdownParser parser(List<String> setTexts) {
        MarkdownParser parser = new MarkdownParser(context);
        // Records each markdown string, sets it on the view at once and runs the completion
        // callback, so results are visible right after render returns.
        parser.setTextSetter((textView, markdown, bufferType, onComplete) -> {
            setTexts.add(markdown.toString());
            textView.setText(markdown, bufferType);
            onComplete.run();
        });
        parser.usePlugins(Arrays.asList(MPCustomPlugin.create()));
        return parser;
    }

    /**
     * Collects every span of the given type over the whole text; the view's text must be a
     * Spanned, which rendered markdown is.
     */
    private static <T> T[] spans(TextView view, Class<T> type) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), type);
    }

    @Test
    public void rendersHeadingsEmphasisListsLinksAndCodeIntoSpans() {
        TextView view = new TextView(context);
        String md = "# Title\n\n**bold** and *em*\n\n- one\n- two\n\n1. first\n\n[site](https://example.test/a)\n\n`inline`\n";
        // The final argument is a query id, and true renders the text as complete rather than
        // streaming.
        parser(new ArrayList<>()).render(view, md, true, "q0");

        assertTrue(view.getText().toString().startsWith("Title"));
        assertEquals(1, spans(view, MaHeadingSpan.class).length);
        assertEquals(1, spans(view, StrongEmphasisSpan.class).length);
        assertEquals(1, spans(view, EmphasisSpan.class).length);
        assertEquals(2, spans(view, MaBulletListItemSpan.class).length);
        assertEquals(1, spans(view, MaOrderedListItemSpan.class).length);
        MaLinkSpan[] links = spans(view, MaLinkSpan.class);
        assertEquals("https://example.test/a", links[0].getURL());
        assertEquals(1, spans(view, CodeSpan.class).length);
        // The parser keeps the unrendered markdown on the view under this tag, and other code
        // reads it back from there.
        assertEquals(md, view.getTag(MarkdownResources.id.markdown_original_text));
    }

    @Test
    public void rendersAnOrderedListWithNoBulletListBeforeIt() {
        TextView view = new TextView(context);
        // Ordered list alone, with no bullet list before it; both items must still get
        // ordered-list spans.
        parser(new ArrayList<>()).render(view, "1. first\n2. second\n", true, "q0");

        assertEquals("first\nsecond", view.getText().toString().trim());
        assertEquals(2, spans(view, MaOrderedListItemSpan.class).length);
    }

    @Test
    public void rendersTablesStrikethroughLatexAndHighlightedCode() throws InterruptedException {
        TextView view = new TextView(context);
        String table = "| a | b |\n| --- | --- |\n| 1 | 2 |\n";
        String md = "before\n\n" + table + "\n~~gone~~\n\n$$\nx^2\n$$\n\n```java\nint x = 1; // one\n```\n";
        parser(new ArrayList<>()).render(view, md, true, "q1");

        // Two row spans, one for the header row and one for the body row; the delimiter row gets
        // none.
        assertEquals(2, spans(view, TableRowSpan.class).length);
        assertEquals(1, spans(view, StrikethroughSpan.class).length);
        JLatexAsyncDrawableSpan[] latex = spans(view, JLatexAsyncDrawableSpan.class);
        assertEquals("x^2", latex[0].getDrawable().getDestination().trim());
        // The formula is drawn in the background with the jlatexmath fonts from the AAR's assets.
        for (int i = 0; i < 100 && !latex[0].getDrawable().hasResult(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(latex[0].getDrawable().hasResult());
        Spanned text = (Spanned) view.getText();
        CodeBlockSpan code = spans(view, CodeBlockSpan.class)[0];
        // Highlighting shows as ForegroundColorSpans lying inside the code block's range.
        assertTrue(text.getSpans(text.getSpanStart(code), text.getSpanEnd(code), ForegroundColorSpan.class).length > 0);
        // The copy action of a table header finds the table in the markdown the parser kept.
        assertEquals(table, new TableHeaderClickableSpan(TableHeaderClickableSpan.ClickableType.TYPE_COPY).getTableMarkdown(view));
    }

    private static long latexErrors() {
        // Counts latex error lines logged under this tag; the bad-formula test polls on it.
        return ShadowLog.getLogsForTag("MarkwonExtPluginUtils").stream().filter(l -> l.msg.startsWith("latex error:")).count();
    }

    @Test
    public void badFormulaGoesToTheErrorHandlerAndUnknownCodeStaysPlain() throws InterruptedException {
        // Clears earlier logs so the count starts from this test's render only.
        ShadowLog.clear();
        TextView view = new TextView(context);
        parser(new ArrayList<>()).render(view, "$$\n\\nosuchcommand{x}\n$$\n\n```nolang\nint x = 1;\n```\n", true, "q4");

        for (int i = 0; i < 100 && latexErrors() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one error is logged for the one bad formula.
        assertEquals(1, latexErrors());
        // The failed formula leaves its drawable without a result.
        assertFalse(spans(view, JLatexAsyncDrawableSpan.class)[0].getDrawable().hasResult());
        // An unknown fence language gets no colour spans, while the block itself is still a code
        // block.
        assertEquals(0, spans(view, ForegroundColorSpan.class).length);
        assertEquals(1, spans(view, CodeBlockSpan.class).length);
    }

    @Test
    public void linkClickReachesTheRegisteredHandlerInTheLinkColour() {
        List<String> clicked = new ArrayList<>();
        MarkdownSettingManager.getInstance().setSetting(new MarkDownBaseSetting[]{
                new LinkTextSetting().setLinkText(new LinkText().setHexColor("#FF0000")).setOnClickListener(clicked::add)});
        TextView view = new TextView(context);
        parser(new ArrayList<>()).render(view, "[go](https://example.test/go)", true, "q2");

        MaLinkSpan link = spans(view, MaLinkSpan.class)[0];
        link.onClick(view);
        assertEquals(Arrays.asList("https://example.test/go"), clicked);
        TextPaint paint = new TextPaint();
        link.updateDrawState(paint);
        // The configured hex colour reaches the paint when the span updates its draw state.
        assertEquals(Color.RED, paint.getColor());
    }

    @Test
    public void headingAndListSettingsShapeTheirSpans() {
        // Two settings are given together in one array, one for headings and one for bullet lists.
        MarkdownSettingManager.getInstance().setSetting(new MarkDownBaseSetting[]{
                new HeadingSetting().setHeadingText(new HeadingText().setTextColor("#00FF00").setTextSize(30f)),
                new ListSetting().setBulletList(new BulletList().setLeadingMargin(8))});
        TextView view = new TextView(context);
        parser(new ArrayList<>()).render(view, "## Head\n\n- item\n", true, "q3");

        TextPaint paint = new TextPaint();
        spans(view, MaHeadingSpan.class)[0].updateDrawState(paint);
        assertEquals(Color.GREEN, paint.getColor());
        // Sizes are in units of a 750-wide design, scaled to the screen.
        assertEquals(30f * context.getResources().getDisplayMetrics().widthPixels / 750f, paint.getTextSize(), 0.01f);
        MaBulletListItemSpan bullet = spans(view, MaBulletListItemSpan.class)[0];
        int blockMargin = Markwon.create(context).configuration().theme().getBlockMargin();
        // The configured margin of 8 is added to the theme's block margin.
        assertEquals(blockMargin + 8, bullet.getLeadingMargin(true));
    }

    @Test
    public void streamingStateFollowsOnlyTheQueryThatStarted() {
        List<String> setTexts = new ArrayList<>();
        MarkdownParser parser = parser(setTexts);
        TextView view = new TextView(context);

        // false leaves the text incomplete, and the unterminated table row starts streaming state
        // owned by the query "first".
        parser.render(view, "| a |\n| - |\n| 1", false, "first");
        assertTrue(TablePlugin.isStreamingOutput);
        assertEquals("first", TablePlugin.currentStreamQueryId);
        TablePlugin.streamingTableLayouts.put("t", "layout");

        // Another query's end while the first still prints leaves the state alone.
        parser.render(view, "other", true, "second");
        // Only the query that started streaming owns the state, so "second" finishing changes
        // nothing here.
        assertTrue(TablePlugin.isStreamingOutput);
        assertEquals("first", TablePlugin.currentStreamQueryId);
        // lastQueryId follows every render, whichever query is streaming.
        assertEquals("second", TablePlugin.lastQueryId);

        // The starting query finishing resets the table state and the LaTeX plugin's streaming
        // flag.
        parser.render(view, "| a |\n| - |\n| 1 |\n", true, "first");
        assertFalse(TablePlugin.isStreamingOutput);
        assertNull(TablePlugin.currentStreamQueryId);
        assertTrue(TablePlugin.streamingTableLayouts.isEmpty());
        assertFalse(latex.JLatexMathPlugin.isStreaming);
        // Each of the three renders passed through the text setter once.
        assertEquals(3, setTexts.size());
    }

    @Test
    public void chatRendererShowsHtmlAndSpanHighlights() {
        // The chat adapter's renderer: Markwon with the html plugin; the AI chat adds the span handler.
        Markwon markwon = Markwon.builder(context)
                .usePlugin(HtmlPlugin.create().addHandler(new HtmlSpanTagHandler(context))).build();
        TextView view = new TextView(context);
        markwon.setMarkdown(view, "<b>bold</b> and <span>marked</span>");

        assertEquals("bold and marked", view.getText().toString());
        assertEquals(1, spans(view, StrongEmphasisSpan.class).length);
        HtmlSpanTagHandler.HighlightSpan highlight = spans(view, HtmlSpanTagHandler.HighlightSpan.class)[0];
        assertEquals(Color.parseColor("#521677FF"), highlight.color);
        // The highlight starts at 9, the length of "bold and ", which is after the HTML tags are
        // removed.
        assertEquals(9, ((Spanned) view.getText()).getSpanStart(highlight));
    }

    @Test
    public void emojiAliasesResolveFromTheRawData() {
        // An alias resolves the same with or without surrounding colons.
        assertEquals("\uD83D\uDE04", EmojiManager.getEmoji(":smile:").getUnicode());
        assertEquals("\uD83D\uDE04", EmojiManager.getEmoji("smile").getUnicode());
        // An unknown alias returns null rather than throwing.
        assertNull(EmojiManager.getEmoji("no_such_emoji"));
        assertNull(EmojiManager.getEmoji(""));
    }
}
