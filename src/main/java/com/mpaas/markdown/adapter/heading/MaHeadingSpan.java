package com.mpaas.markdown.adapter.heading;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;

import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;
import com.mpaas.markdown.adapter.setting.bean.HeadingText;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.HeadingSpan;

/**
 * Heading span that takes size, colour and weight from a registered HeadingSetting (size in units
 * of a 750-wide design, scaled to the screen width); without one it draws as Markwon's heading.
 */
public class MaHeadingSpan extends HeadingSpan {

    public MaHeadingSpan(MarkwonTheme theme, int level) {
        super(theme, level);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        super.updateMeasureState(p);
        apply(p);
    }

    @Override
    public void updateDrawState(TextPaint p) {
        super.updateDrawState(p);
        apply(p);
    }

    private void apply(TextPaint paint) {
        HeadingSetting setting = (HeadingSetting) MarkdownSettingManager.getInstance().getSetting(HeadingSetting.class.getSimpleName());
        HeadingText text = setting == null ? null : setting.getHeadingText();
        if (text == null) {
            return;
        }
        if (text.getTextSize() > 0) {
            paint.setTextSize(text.getTextSize() * Resources.getSystem().getDisplayMetrics().widthPixels / 750f);
        }
        if (!TextUtils.isEmpty(text.getTextColor())) {
            paint.setColor(Color.parseColor(text.getTextColor()));
        }
        paint.setFakeBoldText(text.isBold());
    }
}
