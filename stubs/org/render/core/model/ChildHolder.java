// Stand-in for the child holder of a render engine's layer model that is not served: the layer's
// child filter, if one is set.
package org.render.core.model;

import app.filter.FilterBase;

public class ChildHolder {
    public FilterBase child;
}
