/*
 * A string-keyed map that also carries a plugin reference and a content string as fields.
 */
package com.alipay.android.phone.myassistant.chat.markdown.text;

import java.util.HashMap;

class FootNodeParams extends HashMap<String, Object> {

    FootNodePlugin footNodePlugin;

    String content;
}
