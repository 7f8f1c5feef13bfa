/*
 * Declares a font configuration for Cyrillic text: one asset path paired with the Cyrillic Unicode
 * block.
 */
package font.language;

import app.filter.FontConfig;

/**
 * 西里尔文字体配置
 */
public class CyrillicFontConfig implements FontConfig {

    /**
     * Returns this instance itself, typed as Object.
     */
    @Override
    public final Object getSelf() {
        return this;
    }

    /**
     * 获取字体配置文件路径
     *
     * @return 字体配置文件路径
     */
    @Override
    public final String getFontPath() {
        // Relative path of the XML font configuration.
        return "fonts/language_cyrillic.xml";
    }

    @Override
    public final Character.UnicodeBlock[] getUnicodeBlocks() {
        // A new array is built on each call, so callers cannot change a shared copy.
        return new Character.UnicodeBlock[]{
                Character.UnicodeBlock.CYRILLIC,
        };
    }
}
