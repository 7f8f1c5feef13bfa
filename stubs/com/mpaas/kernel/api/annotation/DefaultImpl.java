// Stand-in for the mPaaS kernel (not served): names the class MPProxy creates for an SDK interface
// when the app set no proxy of its own.
package com.mpaas.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultImpl {
    String value();
}
