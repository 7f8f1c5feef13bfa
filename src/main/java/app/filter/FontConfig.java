package app.filter;

/**
 * A font for some Unicode blocks, described by a font configuration file.
 */
public interface FontConfig {
    Object getSelf();

    String getFontPath();

    Character.UnicodeBlock[] getUnicodeBlocks();
}
