package api;

/**
 * A view that tells the widest it may be laid out.
 */
public interface ViewMaxWidthProvider {
    int getViewMaxWidth();
}
