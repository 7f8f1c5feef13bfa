package io.noties.markwon.emoji;

/**
 * Enum for choices on how to parse emojis with fitzpatrick modifiers
 */
public enum FitzpatrickAction {
    /**
     * Constant order fixes ordinal() values, so reordering changes any ordinal-based use.
     */
    PARSE,
    REMOVE,
    IGNORE;
}
