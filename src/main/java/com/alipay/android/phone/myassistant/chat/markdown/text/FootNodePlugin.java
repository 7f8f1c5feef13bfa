package com.alipay.android.phone.myassistant.chat.markdown.text;

import io.noties.markwon.AbstractMarkwonPlugin;

/**
 * The Markwon plugin of answer footnotes.
 */
public class FootNodePlugin extends AbstractMarkwonPlugin {
}
