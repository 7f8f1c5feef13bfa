/*
 * Emphasis processor that uses the asterisk as both its opening and closing character.
 */
package emphasis;

public class AsteriskDelimiter extends Delimiter {
    public AsteriskDelimiter() {
        super('*');
    }
}
