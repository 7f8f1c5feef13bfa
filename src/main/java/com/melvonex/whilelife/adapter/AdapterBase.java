/*
 * Abstract class with no members; extending it adds no fields or behavior.
 */
package com.melvonex.whilelife.adapter;

public abstract class AdapterBase {
}
