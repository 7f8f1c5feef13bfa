package common;

import com.mpaas.markdown.adapter.MarkdownResources;

/**
 * View tag keys the markdown views share.
 */
public class TagKeys {
    /** The markdown source last rendered into a TextView (set by MarkdownParser.render). */
    public static final int MARKDOWN_ORIGINAL_TEXT = MarkdownResources.id.markdown_original_text;
}
