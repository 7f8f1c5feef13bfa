/*
 * Empty abstract base for markdown components, with only a no-argument constructor.
 */
package com.mpaas.ai.expression.md;

public abstract class MdBaseComponent {
    public MdBaseComponent() {
    }
}
