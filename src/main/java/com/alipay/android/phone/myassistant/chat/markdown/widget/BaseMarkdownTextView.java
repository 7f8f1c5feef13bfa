/*
 * A TextView subclass that holds per-message state for markdown rendering. That state is footnote
 * index lists, a compose-footnote flag, reference items, a maximum width reported through
 * getViewMaxWidth, and the last touch-down position in both screen and view coordinates. The
 * constructors all chain to the three-argument form, which also picks the hosting Activity's
 * content view as the container for pop-ups. setAttrsAndStyles runs attrs and then styles through
 * updateAttrsAndStyles, so a key present in both ends with the styles value.
 */
package com.alipay.android.phone.myassistant.chat.markdown.widget;

import app.util.DimensionUtils;

import markdown.ColorParser;
import markdown.MarkdownLog;
import reference.ReferenceItem;
import api.ViewMaxWidthProvider;

import image.ImageCacheManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaseMarkdownTextView extends TextView implements ViewMaxWidthProvider {
    private static final String TAG = "BaseMarkdownTextView";
    private boolean isComposeFootnote = false;
    private List<ArrayList<String>> footnoteIndexes;
    /**
     * Stays 0 until setMaxWidthForMeasure is called, and getViewMaxWidth returns it unchanged.
     */
    private int maxWidth = 0;
    /**
     * Screen-coordinate position of the most recent ACTION_DOWN; the local pair below holds the
     * same point relative to this view.
     */
    private float touchX;
    private float touchY;
    private float localTouchX;
    private float localTouchY;
    private List<ReferenceItem> referenceItems;
    /**
     * Remains null when the view is built from a non-Activity context, so getPopContainer can
     * return null.
     */
    private ViewGroup popContainer;


    public BaseMarkdownTextView(Context context) {
        this(context, null);
    }

    public BaseMarkdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMarkdownTextView(Context context, AttributeSet attrs, int r) {
        super(context, attrs, r);

        // Disable fallback line spacing on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setFallbackLineSpacing(false);
        }

        // Only an Activity context gives access to the window's content frame; for any other
        // context the container is left unset.
        if (null == popContainer && context instanceof Activity) {
            popContainer = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event updates the stored positions, so during a later move or up the
        // getters still report where the gesture began; every event is still passed to the
        // TextView's own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // The screen position is the view's on-screen origin plus the offset within the view,
            // e.g. a view at (100, 400) touched at (20, 30) stores (120, 430) here and (20, 30) as
            // the local position.
            touchX = location[0] + event.getX();
            touchY = location[1] + event.getY();
            localTouchX = event.getX();
            localTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public float getLocalTouchX() {
        return localTouchX;
    }

    public float getLocalTouchY() {
        return localTouchY;
    }

    public void setMaxWidthForMeasure(int maxWidthForMeasure) {
        this.maxWidth = maxWidthForMeasure;
    }

    @Override
    public int getViewMaxWidth() {
        return maxWidth;
    }

    public List<ArrayList<String>> getFootnoteIndexes() {
        return footnoteIndexes;
    }

    public boolean isComposeFootnote() {
        return isComposeFootnote;
    }

    public void setFootnoteIndexes(ArrayList<ArrayList<String>> footnoteIndexes) {
        MarkdownLog.logDebug(TAG, "setFootnoteIndexes size = " + footnoteIndexes);
        this.footnoteIndexes = footnoteIndexes;
    }

    /**
     * Same as setFootnoteIndexes, but stores an empty list for null input.
     */
    public void setFootnoteIndexesSafe(List<ArrayList<String>> indexes) {
        MarkdownLog.logDebug(TAG, "setFootnoteIndexes size = " + indexes);
        this.footnoteIndexes = (indexes == null) ? java.util.Collections.emptyList() : indexes;
    }

    public void setComposeFootnote(boolean isComposeFootnote) {
        this.isComposeFootnote = isComposeFootnote;
    }

    public List<ReferenceItem> getReferenceItems() {
        return referenceItems;
    }

    public void setReferenceItems(ArrayList<ReferenceItem> referenceItems) {
        MarkdownLog.logDebug(TAG,
                "setReferenceItems size = " + (referenceItems != null ? referenceItems.size() : 0));
        this.referenceItems = referenceItems;
    }

    public ViewGroup getPopContainer() {
        return popContainer;
    }

    /**
     * Either map may be null and is then skipped.
     */
    public void setAttrsAndStyles(Map<String, Object> attrs, Map<String, Object> styles) {
        MarkdownLog.logInfo(TAG, "setAttrsAndStyles: attrs=" + attrs + " styles=" + styles);
        if (attrs != null) {
            updateAttrsAndStyles(attrs);
        }
        if (styles != null) {
            updateAttrsAndStyles(styles);
        }
    }

    /**
     * Calls the static ImageCacheManager.release instead of clearing any state held by this view.
     */
    public void onDestroy() {
        ImageCacheManager.release();
    }

    /**
     * Applies lineHeight, color and fontSize from the given map.
     */
    protected void updateAttrsAndStyles(Map<String, Object> attrs) {
        // Each value is cast to String, so a non-String value under these keys throws
        // ClassCastException.
        String lineHeight = (String) attrs.get("lineHeight");
        MarkdownLog.logInfo(TAG, "setAttrsAndStyles: lineHeight=" + lineHeight);
        if (!TextUtils.isEmpty(lineHeight)) {
            // The value is used as a spacing multiplier with no extra spacing added, e.g. "1.5"
            // gives 1.5 times the normal line height; 1.2f is passed as the fallback.
            float latex = DimensionUtils.parseFloatOr(lineHeight, 1.2f);
            setLineSpacing(0, latex);
        }

        String color = (String) attrs.get("color");
        if (!TextUtils.isEmpty(color)) {
            // Black is the default handed to the parser for a colour string it cannot use.
            int parsedColor = ColorParser.parseColorOrDefault(color, Integer.valueOf(Color.BLACK)).intValue();
            setTextColor(parsedColor);
        }

        String fontSizeStr = (String) attrs.get("fontSize");
        if (!TextUtils.isEmpty(fontSizeStr)) {
            // The size is converted to pixels here and set with COMPLEX_UNIT_PX, so TextView
            // applies no further unit scaling.
            float fontSize = DimensionUtils.toPixels(getContext(), fontSizeStr);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }
}
