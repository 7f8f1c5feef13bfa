/*
 * Declares an empty abstract base type with no members.
 */
package com.alipay.android.phone.myassistant.chat.markdown.widget;

public abstract class MarkdownWidgetBase {
}
