/*
 * Emphasis handling for a commonmark parser, with one delimiter character per subclass used to
 * open and close. The parser asks getDelimiterUse how many characters of a matched opener and
 * closer to consume, then process wraps the nodes between them in Emphasis for one character or
 * StrongEmphasis for two.
 */
package emphasis;

import org.commonmark.node.Emphasis;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

public abstract class Delimiter implements DelimiterProcessor {
    private final char delimiter;

    protected Delimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public char getOpeningCharacter() {
        return this.delimiter;
    }

    @Override
    public int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
        // Runs that may also act the other way round do not match when only their combined length is a multiple of three.
        if ((opener.canClose() || closer.canOpen()) && closer.originalLength() % 3 != 0 && (opener.originalLength() + closer.originalLength()) % 3 == 0) {
            // For example an opener ** that could also close and a closer * give 2+1=3 with the
            // closer length not a multiple of three, so nothing is used; a closer *** would pass
            // this check.
            return 0;
        }
        if (opener.length() >= 2 && closer.length() >= 2) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getMinLength() {
        return 1;
    }

    @Override
    public char getClosingCharacter() {
        return this.delimiter;
    }

    @Override
    public void process(Text opener, Text closer, int delimitersUsed) {
        Node emphasisNode;
        String delimiterString = String.valueOf(getClosingCharacter());
        if (delimitersUsed == 1) {
            emphasisNode = new Emphasis(delimiterString);
        } else {
            emphasisNode = new StrongEmphasis(delimiterString + delimiterString);
        }
        Node node = opener.getNext();
        while (node != null && node != closer) {
            // next is read before appendChild because appending moves the node out of its current
            // sibling chain.
            Node next = node.getNext();
            emphasisNode.appendChild(node);
            node = next;
        }
        opener.insertAfter(emphasisNode);
    }
}
