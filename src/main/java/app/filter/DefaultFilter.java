package app.filter;

/** The filter used where a layer has no child: a plain effect, no size, no spacing. */
public final class DefaultFilter extends FilterBase {
}
