/*
 * Emphasis processor that uses the underscore as both its opening and closing character.
 */
package emphasis;

public class UnderscoreDelimiter extends Delimiter {
    public UnderscoreDelimiter() {
        super('_');
    }
}
