/*
 * Gives subclasses reflection-based copying, equality and hashing over fields marked @ProtoField,
 * in place of hand-written field code. Each method reads getDeclaredFields of one concrete class,
 * so fields declared in superclasses are not visited. Unreadable fields are logged through
 * LogUtils.d rather than thrown.
 */
package proto;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.lang.reflect.Field;

public abstract class PbBaseMessage extends Message {

    // Copies every @ProtoField-annotated field of the source message by reflection.
    protected PbBaseMessage(Message other) {
        // Fields are taken from other's class and written into this, so other must be of the same
        // concrete class. Otherwise f.set throws an IllegalArgumentException, which the catch
        // below does not handle.
        super(other);
        if (other == null) {
            return;
        }
        Field[] fields = other.getClass().getDeclaredFields();
        for (Field f : fields) {
            // setAccessible lets private and protected fields be read and written.
            f.setAccessible(true);
            ProtoField annotation = f.getAnnotation(ProtoField.class);
            if (annotation != null) {
                try {
                    Object value = f.get(other);
                    f.set(this, value);

                } catch (IllegalAccessException e) {
                    LogUtils.d("PbBase", "PbBase:" + e);
                }
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact same runtime class, so two different subclasses holding identical
        // values are never equal.
        if (!(other instanceof PbBaseMessage) || other.getClass() != getClass()) {
            return false;
        }

        // Compares only @ProtoField-annotated fields.
        Field[] fields = other.getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            ProtoField annotation = f.getAnnotation(ProtoField.class);
            if (annotation != null) {
                try {
                    boolean result = equals(f.get(other), f.get(this));
                    if (!result) {
                        return false;
                    }
                } catch (IllegalAccessException e) {
                    LogUtils.d("PbBase", "PbBase:" + e);
                    // An unreadable field makes the two messages compare unequal.
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A value of 0 means no hash is cached yet, so a message whose fields fold to 0 is
        // recomputed on every call.
        if (result == 0) {
            Class clazz = getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                f.setAccessible(true);
                ProtoField annotation = f.getAnnotation(ProtoField.class);
                if (annotation != null) {
                    try {
                        Object o = f.get(this);
                        // i counts array positions, not annotated fields. Only the field at index
                        // 0 uses the add-only start with null as 0; every later annotated field
                        // multiplies by 37 and counts null as 1. Example: annotated fields
                        // [Integer 2, null] give 2, then 2*37+1 = 75.
                        if (i == 0) {
                            result += (o != null ? o.hashCode() : 0);
                        } else {
                            result = result * 37 + (o != null ? o.hashCode() : 1);
                        }
                    } catch (IllegalAccessException e) {
                        // A failed read leaves result unchanged and skips that field.
                        LogUtils.d("PbBase", "PbBase:" + e);
                    }
                }
            }
            hashCode = result;
        }
        return result;
    }

    protected PbBaseMessage() {}
}
