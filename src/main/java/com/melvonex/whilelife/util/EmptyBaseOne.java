/*
 * An abstract class that declares no members, fields or methods.
 */
package com.melvonex.whilelife.util;

public abstract class EmptyBaseOne {
}
