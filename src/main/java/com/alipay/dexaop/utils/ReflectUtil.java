/*
 * Reads and writes fields and looks up and calls methods by name, including private members and
 * members declared in superclasses. Every public overload funnels into findField or findMethod,
 * which search the class and then its superclass chain, make the member accessible and cache it in
 * a static concurrent map. Overloads taking an object use its runtime class, and overloads taking
 * a Class or a class name pass a null target, which suits static members.
 */
package com.alipay.dexaop.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtil {

    /**
     * Shared by all threads and never cleared by this class; keys are the class name, a dot and
     * the method name, plus a parenthesised type list when parameter types are given.
     */
    private static final Map methodCache = new ConcurrentHashMap();

    /**
     * Keyed by class name, a dot and the field name; it lives as long as the method cache.
     */
    private static final Map fieldCache = new ConcurrentHashMap();

    /**
     * Starts from the runtime class of target, so a field declared in a subclass is found before a
     * parent field of the same name.
     */
    public static Object getFieldValue(Object target,String name) throws IllegalAccessException,NoSuchFieldException{
        return getFieldValue(target.getClass(),target,name);
    }

    public static Field getFiled(Object target,String name) throws NoSuchFieldException{
        return getFiled(target.getClass(),name);
    }

    /**
     * Null parameter types select the method with no parameters; an overload that takes arguments
     * is not found this way.
     */
    public static Method getMethod(Class clazz,String name) throws NoSuchMethodException{
        return findMethod(clazz.getName(), clazz,name,null);
    }

    public static Object invokeMethod(Object target,String name) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException{
        return invokeMethod(target.getClass(),target,name,null,null);
    }

    public static void setFieldValue(Object target, String name, Object value) throws IllegalAccessException,NoSuchFieldException{
        setFieldValue(target.getClass(),target, name,value);
    }

    /**
     * A null target only works for a static field, because Field.get throws NullPointerException
     * for an instance field.
     */
    public static Object getFieldValue(Class<?> clazz,String name) throws IllegalAccessException,NoSuchFieldException{
        return getFieldValue(clazz, null,name);
    }

    public static Field getFiled(Class<?> clazz,String name) throws NoSuchFieldException{
        return findField(clazz.getName(), clazz,name);
    }

    public static Method getMethod(Class clazz,String name, Class ... paramTypes) throws NoSuchMethodException{
        return findMethod(clazz.getName(), clazz,name,paramTypes);
    }

    public static void setFieldValue(Class<?> clazz, String name, Object value) throws IllegalAccessException,NoSuchFieldException{
        setFieldValue(clazz, null, name,value);
    }

    public static Object getFieldValue(Class<?> clazz, Object target, String name) throws IllegalAccessException,NoSuchFieldException{
        Field field = findField(clazz.getName(), clazz, name);
        return field.get(target);
    }

    public static Object invokeMethod(Object target,String name, Class [] paramTypes, Object [] params) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException{
        return invokeMethod(target.getClass(),target,name,paramTypes,params);
    }

    public static void setFieldValue(Class<?> clazz, Object target, String name, Object value) throws IllegalAccessException,NoSuchFieldException{
        Field field = findField(clazz.getName(), clazz, name);
        field.set(target,value);
    }

    /**
     * Class.forName loads and initializes the named class before the static method runs.
     */
    public static Object invokeMethod(String className, String name) throws ClassNotFoundException,IllegalAccessException,NoSuchMethodException,InvocationTargetException{
        return invokeMethod(Class.forName(className),null,name,null,null);
    }

    public static Object invokeMethod(String className, String name, Class [] paramTypes, Object [] args) throws ClassNotFoundException,IllegalAccessException,NoSuchMethodException,InvocationTargetException{
        return invokeMethod(Class.forName(className),null,name,paramTypes,args);
    }

    public static Object invokeMethod(Class clazz, String name) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException{
        return invokeMethod(clazz,null,name,null,null);
    }

    public static Object invokeMethod(Class clazz, String name, Class [] paramTypes, Object [] args) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException{
        return invokeMethod(clazz,null,name,paramTypes,args);
    }

    public static Object invokeMethod(Class clazz, Object target, String name, Class [] paramTypes, Object [] params)
            throws IllegalAccessException,NoSuchMethodException, InvocationTargetException {
        // The starting class name is passed along so a failed search reports the class first asked
        // for, not the last superclass tried.
        return doInvokeMethod(clazz.getName(), clazz, target, name, paramTypes, params);
    }

    private static Object doInvokeMethod(String className, Class clazz, Object target, String name, Class [] paramTypes, Object [] params)
            throws IllegalAccessException,NoSuchMethodException, InvocationTargetException {
        Method method = findMethod(className, clazz, name, paramTypes);
        // Null params calls with no arguments; otherwise the array is spread as the arguments.
        // Exceptions thrown by the called method arrive wrapped in InvocationTargetException.
        if (params == null){
            return method.invoke(target);
        }
        return method.invoke(target,params);
    }

    private static Method findMethod(String className, Class clazz, String methodName, Class [] paramTypes) throws NoSuchMethodException{
        // The key uses the class currently being searched, so a method found in a superclass is
        // cached under that superclass's name. For example, class java.lang.String, name valueOf
        // and types [int] give java.lang.String.valueOf(int).
        String key = clazz.getName().concat(".").concat(methodName);
        if(paramTypes != null && paramTypes.length > 0){
            StringBuilder paramKey = new StringBuilder(key.concat("("));
            for (Class paramType : paramTypes) {
                paramKey.append(paramType.getName()).append(",");
            }
            // A comma follows each type name, and the last one is cut off before the closing
            // parenthesis; an empty array gets no parentheses and so shares the key of null.
            key = paramKey.substring(0, paramKey.length() - 1).concat(")");
        }
        Method method = null;
        try {
            // Any error while reading the cache is ignored and leads to a fresh lookup.
            if (methodCache.containsKey(key)){
                method = (Method) methodCache.get(key);
            }
        } catch (Throwable ignored) { }
        if (method == null){
            try {
                // getDeclaredMethod sees every access level but only methods declared on this
                // exact class; an empty array and null both select the no-parameter method.
                method = paramTypes == null ? clazz.getDeclaredMethod(methodName) : clazz.getDeclaredMethod(methodName, paramTypes);
            } catch (NoSuchMethodException noSuchMethodException) {
                // Only the superclass chain is searched, not interfaces; once no superclass
                // remains, the search fails.
                Class superClazz = clazz.getSuperclass();

                if(superClazz == null) {
                    // 已经到根类，未查询方法
                    throw new NoSuchMethodException(className + "." + methodName);
                } else {
                    // 在父类中查询方法
                    return findMethod(className,superClazz,methodName,paramTypes);
                }
            }
            // Done before caching, so a method taken from the cache can already be called even
            // when it is private or protected.
            method.setAccessible(true);
            methodCache.put(key, method);
        }
        return method;
    }

    /**
     * Uses the same search-and-cache scheme as findMethod, for fields. A field count looked up
     * from a subclass but declared in its parent P is cached as P.count.
     */
    private static Field findField(String className, Class clazz, String name) throws NoSuchFieldException{
        String key = clazz.getName().concat(".").concat(name);
        Field field = null;
        try {
            if (fieldCache.containsKey(key)){
                field = (Field) fieldCache.get(key);
            }
        } catch (Throwable ignored) { }
        if (field == null){
            try{
                // Sees fields of every access level, but only those declared on this exact class;
                // inherited fields are reached through the recursion below.
                field = clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                Class superClazz = clazz.getSuperclass();

                if(superClazz == null) {
                    // 已经到根类，未查询到成员变量
                    throw new NoSuchFieldException(className + "." + name);
                } else {
                    // 在父类中查询成员变量
                    return findField(className,superClazz,name);
                }
            }
            // Makes private and final-free protected fields readable and writable through
            // Field.get and Field.set before the field enters the cache.
            field.setAccessible(true);
            fieldCache.put(key,field);
        }
        return field;
    }

}
