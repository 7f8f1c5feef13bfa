/*
 * Declares an abstract class with no members, so subclasses inherit nothing.
 */
package com.melvonex.whilelife.tools;

public abstract class StubBase {
}
