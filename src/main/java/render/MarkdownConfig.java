package render;

/**
 * Settings of one markdown rendering that its spans keep.
 */
public class MarkdownConfig {
}
