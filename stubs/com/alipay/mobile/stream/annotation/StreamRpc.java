// Stand-in for the mPaaS streaming RPC SDK (not served): names the stream operation of a facade
// method; MPStreamingRPC's proxy opens that operation on the stream gateway.
package com.alipay.mobile.stream.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StreamRpc {
    String value();
}
