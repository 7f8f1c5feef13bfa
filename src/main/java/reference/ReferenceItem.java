package reference;

/**
 * One reference (source) that a markdown answer cites.
 */
public class ReferenceItem {
}
