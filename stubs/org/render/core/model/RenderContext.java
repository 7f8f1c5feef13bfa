// Stand-in for the render context of a render engine that is not served: passed to a filter when it
// is measured.
package org.render.core.model;

public class RenderContext {
}
