/*
 * Lists two constants that name kinds of clickable text in markdown HTML handling.
 */
package com.alipay.android.phone.myassistant.chat.markdown.html;

public enum ClickableTextType {
    TYPE_POI,
    TYPE_RELATED_ENTITY
}
