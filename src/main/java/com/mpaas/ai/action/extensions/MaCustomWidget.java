/*
 * Registers one custom widget by appending an entry that maps the tag "cardsdk-ah-markdown" to
 * CSMarkdownControl's class name onto the caller's list.
 */
package com.mpaas.ai.action.extensions;

import com.dalvebex.cube.antcrystal.api.j_2;
import com.mpaas.cube.uiplugins.markdown.CSMarkdownControl;

import java.util.List;

public class MaCustomWidget {

    public static void register(List list) {
        list.add(new j_2("cardsdk-ah-markdown", CSMarkdownControl.class.getName()));
    }

}
