/*
 * Reflection helpers: one reduces a Type to its raw Class, the other tests for primitives, their
 * wrapper classes, String and Void.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeUtils {
    /**
     * A class is returned as is, and a parameterised type such as List<String> recurses on its raw
     * type to give List.class. Wildcards, type variables and generic array types throw
     * IllegalArgumentException.
     */
    public static Class toRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return toRawClass(((ParameterizedType) type).getRawType());
        }
        throw new IllegalArgumentException("TODO");
    }

    public static boolean isPrimitiveOrWrapper(Class<?> classType) {
        boolean isPrimitive = classType.isPrimitive();
        // isPrimitive is also true for void.class, so both void and Void count, along with String.
        // Arrays and other boxed types such as BigDecimal return false.
        if ((isPrimitive) ||
                //Mark: String and primitive wrappers
                (classType.equals(String.class))
                || (classType.equals(Integer.class))
                || (classType.equals(Long.class))
                || (classType.equals(Double.class))
                || (classType.equals(Float.class))
                || (classType.equals(Boolean.class))
                || (classType.equals(Short.class))
                || (classType.equals(Character.class))
                || (classType.equals(Byte.class))
                || (classType.equals(Void.class))) {
            return true;
        }
        return false;
    }
}
