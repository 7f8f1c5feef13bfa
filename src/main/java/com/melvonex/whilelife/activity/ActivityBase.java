/*
 * Abstract class with no fields, constructors or methods; subclasses inherit nothing.
 */
package com.melvonex.whilelife.activity;

public abstract class ActivityBase {
}
