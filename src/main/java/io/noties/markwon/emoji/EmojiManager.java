package io.noties.markwon.emoji;

import resources.EmojiResources;

import com.vdurmont.emoji.Emoji;
import com.vdurmont.emoji.EmojiLoader;
import com.vdurmont.emoji.EmojiTrie;

import markdown.MarkdownLog;
import markdown.MarkdownUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Static emoji indexes filled once, when the class is first used.
 */
public abstract class EmojiManager {
    private static final Map<String, Set<Emoji>> emojisByTag = new HashMap<>();
    private static final Map<String, Emoji> emojisByAlias = new HashMap<>();
    static EmojiTrie emojiTrie;
    private static List<Emoji> emojiList;

    static {
        // A load failure is logged and not rethrown. The maps then stay empty, getEmoji returns
        // null for every alias, and emojiTrie stays null.
        try {
            loadEmojis();
        } catch (Throwable e) {
            MarkdownLog.logErrorWithThrowable("EmojiManager", "EmojiManager initializer error: ", e);
        }
    }

    /**
     * Returns the Emoji object for a given alias
     * If the alias is surrounded by {@code :} they are omitted
     *
     * @param alias the alias of the emoji to find
     * @return the {@code Emoji} object, or {@code null} if not found
     */
    public static Emoji getEmoji(final String alias) {
        // trimColons reads the first and last char, so empty input has to be turned away here.
        if (alias == null || alias.isEmpty()) {
            return null;
        }
        return emojisByAlias.get(trimColons(alias));
    }

    /**
     * Loads the emoji data from the raw emoji resource and indexes it by tag and alias.
     *
     * @throws IOException   if the resource can not be read.
     * @throws JSONException if the emoji data can not be parsed.
     */
    public static void loadEmojis() throws IOException, JSONException {
        // Each call adds to the existing maps and does not clear them first.
        final InputStream in = MarkdownUtils.getMarkdownResources().openRawResource(EmojiResources.emojiData);
        emojiList = EmojiLoader.loadEmojis(in);

        for (final Emoji emoji : emojiList) {
            for (final String tag : emoji.getTags()) {
                // Creates the tag's set the first time the tag is seen. A set holds each emoji
                // once per tag.
                if (emojisByTag.get(tag) == null) {
                    emojisByTag.put(tag, new HashSet<>());
                }
                emojisByTag.get(tag).add(emoji);
            }

            for (final String alias : emoji.getAliases()) {
                // If two emojis share an alias, the one later in the list replaces the earlier
                // one.
                emojisByAlias.put(alias, emoji);
            }
        }

        // The trie is built before the sort below, so it sees the list in file order.
        emojiTrie = new EmojiTrie(emojiList);

        // longest unicode sequences first
        Collections.sort(emojiList, new Comparator() {
            public int compareEmojis(final Emoji e1, final Emoji e2) {
                // Descending by length of the unicode string. For example, a 4-char sequence sorts
                // before a 2-char one.
                return e2.getUnicode().length() - e1.getUnicode().length();
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareEmojis((Emoji) o1, (Emoji) o2);
            }
        });

        in.close();
    }

    /**
     * Removes a leading and a trailing {@code :} from the alias, if present.
     *
     * @param aliasMaybe the alias, possibly surrounded by colons
     * @return the alias without surrounding colons
     */
    private static String trimColons(final String aliasMaybe) {
        // Needs a non-empty string. Only one colon is stripped at each end. For example, ":smile:"
        // gives "smile" and "smile:" gives "smile".
        final int len = aliasMaybe.length();
        final int start = aliasMaybe.charAt(0) == ':' ? 1 : 0;
        final int end = aliasMaybe.charAt(len - 1) == ':' ? len - 1 : len;
        return aliasMaybe.substring(start, end);
    }

}
