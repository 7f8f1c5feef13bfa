package theme;

import io.noties.markwon.core.MarkwonTheme;

/**
 * The markdown theme with the fork's extra colours: the avatar (footnote badge) colours and the
 * inline code colours that rounded code spans draw with.
 */
public class MarkdownTheme extends MarkwonTheme {

    public int avatarBackgroundColor;
    public int avatarTextColor;

    public MarkdownTheme(MarkwonTheme.Builder builder) {
        super(builder);
    }

    /** The code text colour that the theme sets (0 when it sets none). */
    public int getCodeTextColor() {
        return codeTextColor;
    }
}
