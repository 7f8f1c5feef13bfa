/*
 * Defines the callback that receives an intercepted call together with an Invoker. The Invoker
 * describes the proxied method by name, parameter type names and return type, and carries a key
 * built from them. A concrete Invoker supplies invokeMethod to run the call on a given object with
 * the given arguments.
 */
package com.alipay.dexaop.proxy;

public interface PointInterceptor<T> {
    Object onMethodInvoke(final T instance, final Invoker<T> invoker, final Object ... params);

    abstract class Invoker<T> {
        private final String proxyMethodName;
        private final String[] paramTypes;
        private final String returnType;
        private final String methodKey;

        public Invoker(String proxyMethodName, String[] paramTypes, String returnType) {
            this.proxyMethodName = proxyMethodName;
            this.paramTypes = paramTypes;
            this.returnType = returnType;
            // The key is derived from the other fields here; the four-argument constructor stores
            // a key supplied by the caller without checking it against the name or types.
            this.methodKey = buildMethodKey(proxyMethodName, paramTypes, returnType);
        }

        public Invoker(String proxyMethodName, String[] paramTypes, String returnType, String methodKey) {
            this.proxyMethodName = proxyMethodName;
            this.paramTypes = paramTypes;
            this.returnType = returnType;
            this.methodKey = methodKey;
        }

        /**
         * Builds name(types)return with the type names joined by commas, so paramTypes must not be
         * null. For example, foo with int and java.lang.String returning void gives
         * foo(int,java.lang.String)void, and foo with no params gives foo()void.
         */
        private static String buildMethodKey(String methodName, String[] paramTypes, String returnType) {
            StringBuilder sb = new StringBuilder();
            if (paramTypes.length > 0) {
                for (String paramType : paramTypes) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(paramType);
                }
            }
            return methodName + "(" + sb.toString() + ")" + returnType;
        }

        public String getMethodKey() {
            return methodKey;
        }

        public String[] getParamTypes() {
            return paramTypes;
        }

        public String getProxyMethodName() {
            return proxyMethodName;
        }

        public String getReturnType() {
            return returnType;
        }

        public abstract Object invokeMethod(T thisObject, Object ... params);
    }
}
