/*
 * A filter layer with zero spacing on every side. Its enabled state is set once at construction,
 * and only the data string "i" turns it on. getChild returns the held child or, when none is set,
 * a new DefaultFilter on each call.
 */
package app.render;

import app.filter.DefaultFilter;
import app.filter.FilterBase;
import app.filter.FloatSpacing;

import org.render.core.model.ChildHolder;
import org.render.core.model.RenderContext;
import org.render.core.model.Spacing;

public final class RenderLayer extends FilterBase {
    private boolean initialized;
    private ChildHolder childHolder = new ChildHolder();
    private boolean enabled;
    private String label;

    public RenderLayer(String label, String data) {
        super();
        this.label = label;
        initialized = true;
        if (data != null && data.equals("i")) {
            enabled = true;
        }
    }

    public static boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public final Spacing getSpacing(RenderContext context) {
        return new FloatSpacing(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final FilterBase getChild() {
        if (!initialized) {
            // throw null raises a NullPointerException. The constructor sets initialized, so a
            // constructed layer does not reach this branch.
            throw null;
        }
        FilterBase child = childHolder.child;
        // Falls back to a default filter when no child is set.
        if (child == null) {
            return new DefaultFilter();
        } else {
            return child;
        }
    }
}
