/*
 * Two Robolectric checks of the stream-print view, each starting the launcher agent before
 * building the view. The first feeds a started Markdown answer and shows that the view stays empty
 * until main-looper frames print it, ending with plain text that carries the bold span. The second
 * appends a spinner span through the rotation player and shows it stays invisible, with alpha 0,
 * until its delayed message has run.
 */
package com.mpaas.ai.expression.md;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.ai.api.ResourceIds;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TypewriterMarkdownTest {

    @Test
    public void streamedAnswerIsPrintedByTheAnimationAsRenderedMarkdown() {
        Context context = ApplicationProvider.getApplicationContext();
        LauncherApplicationAgent.getInstance().init(ApplicationProvider.getApplicationContext());
        LuiStreamPrintTextView view = new LuiStreamPrintTextView(context);
        // With this tag set to true, updateData leaves the text empty, as the assertion below
        // checks.
        view.setTag(ResourceIds.id.markdown_need_animation, true);
        StreamPrintTextData data = new StreamPrintTextData();
        data.msg = "**Hello** streaming world";
        data.queryId = "query-1";
        data.status = LuiStreamPrintTextView.StreamPrintStatus.STARTED;
        data.data = new StreamPrintTextData.RespData();

        view.updateData(data);
        // The rendered answer is printed by the animation's frames, not set at once.
        assertEquals(0, view.getText().length());

        // Robolectric keeps the main looper paused, so nothing prints until this moves its clock
        // 10 seconds and runs every frame message due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The 25-character source loses its four asterisks to rendering, leaving these 21
        // characters.
        assertEquals("Hello streaming world", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        // Exactly one bold span, the one made from the asterisk pair around Hello.
        assertEquals(1, text.getSpans(0, text.length(), StrongEmphasisSpan.class).length);
    }

    @Test
    public void delayedSpinnerStartChecksThePrintAfterItsSecond() {
        Context context = ApplicationProvider.getApplicationContext();
        LauncherApplicationAgent.getInstance().init(ApplicationProvider.getApplicationContext());
        LuiStreamPrintTextView view = new LuiStreamPrintTextView(context);
        RotatedAnimationPlayer player = new RotatedAnimationPlayer(view);
        SpannableStringBuilder text = new SpannableStringBuilder("Hello");
        player.appendRotateDrawable(text);
        // The first RotatedImageSpan in the builder is the drawable that appendRotateDrawable just
        // added.
        RotatedImageSpan spinner = text.getSpans(0, text.length(), RotatedImageSpan.class)[0];

        // Asked while printing is still behind the text; printing catches up within the second.
        player.sendRotateAnimationMessageDelayed();
        // Moving the index to the text count stands in for printing that has reached the end of
        // the text.
        view.setCurrentIndex(view.getTextCount());
        assertEquals("spinner shown before its delay", 0, spinner.getDrawable().getAlpha());
        // A full second moves the clock past the delay, so the delayed message runs and raises the
        // alpha to 255.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(255, spinner.getDrawable().getAlpha());
        player.cancelRotateAnimation();
    }
}
