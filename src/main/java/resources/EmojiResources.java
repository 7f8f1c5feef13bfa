package resources;

import com.melvonex.whilelife.R;

/**
 * Resource ids of the emoji data.
 */
public class EmojiResources {
    /** Raw JSON list of emojis (unicode, aliases, tags), read by EmojiManager. */
    public static int emojiData = R.raw.emojis;
}
