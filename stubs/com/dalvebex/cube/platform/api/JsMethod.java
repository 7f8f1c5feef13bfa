// Stand-in for the card render engine (not served, not rebuilt): marks a module method that card scripts may call.
package com.dalvebex.cube.platform.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {
    boolean uiThread() default false;
}
