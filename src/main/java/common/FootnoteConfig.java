package common;

/**
 * Footnote settings handed to link spans.
 */
public class FootnoteConfig {
}
