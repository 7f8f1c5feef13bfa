package reference;

/**
 * One reference (source) that a markdown answer cites.
 */
public class ReferenceItem {
    /** The number the answer cites it by, e.g. "1". */
    public String index;
    public String title;
    public String url;
    /** The title line as shown, after truncation to the pop's width. */
    public String displayText;
}
