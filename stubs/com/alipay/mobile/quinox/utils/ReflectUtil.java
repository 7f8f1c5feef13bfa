// Stand-in for the mPaaS quinox framework's reflection helpers. A target given as a class name or a
// Class calls a static method; any other object an instance method. Declared members of the class
// and its superclasses are found, private ones included.
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Object invokeMethod(Object target, String name) throws Exception {
        return invokeMethod(target, name, new Class[0], new Object[0]);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Class<?> cls = target instanceof String ? Class.forName((String) target)
                : target instanceof Class ? (Class<?>) target : target.getClass();
        Object self = target instanceof String || target instanceof Class ? null : target;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(self, args);
            } catch (NoSuchMethodException ignored) {
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof Exception) throw (Exception) cause;
                throw (Error) cause;
            }
        }
        Method m = cls.getMethod(name, types);
        return m.invoke(self, args);
    }

    public static Object getFieldValue(Class<?> cls, Object obj, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
    }

    public static void setFieldValue(Class<?> cls, Object obj, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(obj, value);
    }
}
