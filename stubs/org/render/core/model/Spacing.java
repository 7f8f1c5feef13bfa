// Stand-in for the spacing type of a render engine's layer model that is not served: the space around
// a layer.
package org.render.core.model;

public abstract class Spacing {
}
