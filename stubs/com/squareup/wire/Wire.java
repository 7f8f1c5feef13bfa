// Stand-in for com.squareup.wire.Wire of Wire 1.x (not served in the fork's form): decodes protobuf
// bytes into a Message subclass by the @ProtoField tags of its fields (unknown tags are skipped), and
// encodes a message the same way for Message.toByteArray.
package com.squareup.wire;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Wire {

    public Wire(Class<?>... extensionClasses) {
    }

    public <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        return read(new Reader(bytes, 0, bytes.length), messageClass);
    }

    private static <M extends Message> M read(Reader in, Class<M> type) throws IOException {
        M message;
        Map<Integer, Field> fields = new HashMap<>();
        try {
            // The message is made through a no-argument constructor, and its fields are then set
            // by reflection. Wire 1.x builds it through the message's Builder instead. A message
            // class without such a constructor fails here with an IOException.
            message = type.getDeclaredConstructor().newInstance();
            for (Field f : type.getDeclaredFields()) {
                ProtoField pf = f.getAnnotation(ProtoField.class);
                if (pf != null) {
                    f.setAccessible(true);
                    fields.put(pf.tag(), f);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot create " + type.getName(), e);
        }
        Map<Field, List<Object>> lists = new HashMap<>();
        while (in.pos < in.end) {
            long key = in.varint();
            int tag = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            Field f = fields.get(tag);
            if (f == null) {
                // An unknown tag is dropped, so toByteArray never writes it again. Wire 1.x keeps
                // such fields in the message's unknown-field map and writes them back out.
                in.skip(wireType);
                continue;
            }
            ProtoField pf = f.getAnnotation(ProtoField.class);
            boolean repeated = pf.label() == Message.Label.REPEATED || pf.label() == Message.Label.PACKED;
            Class<?> valueType = repeated ? elementType(f) : f.getType();
            List<Object> values = new ArrayList<>();
            if (repeated && wireType == 2 && isPackable(pf.type())) {
                Reader packed = in.sub();
                while (packed.pos < packed.end) values.add(value(packed, pf.type(), valueType));
            } else {
                values.add(value(in, pf.type(), valueType));
            }
            try {
                if (repeated) {
                    List<Object> list = lists.get(f);
                    if (list == null) lists.put(f, list = new ArrayList<>());
                    list.addAll(values);
                } else {
                    f.set(message, values.get(0));
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new IOException("Cannot set " + f.getName(), e);
            }
        }
        for (Map.Entry<Field, List<Object>> e : lists.entrySet()) {
            try {
                e.getKey().set(message, Collections.unmodifiableList(e.getValue()));
            } catch (IllegalAccessException ex) {
                throw new IOException("Cannot set " + e.getKey().getName(), ex);
            }
        }
        return message;
    }

    private static boolean isPackable(Message.Datatype t) {
        return t != Message.Datatype.STRING && t != Message.Datatype.BYTES && t != Message.Datatype.MESSAGE;
    }

    private static Class<?> elementType(Field f) {
        Class<? extends Message> declared = f.getAnnotation(ProtoField.class).messageType();
        if (declared != Message.class) return declared;
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class) return (Class<?>) arg;
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    private static Object value(Reader in, Message.Datatype t, Class<?> type) throws IOException {
        switch (t) {
            case INT32: case UINT32: return (int) in.varint();
            case INT64: case UINT64: return in.varint();
            case SINT32: { int v = (int) in.varint(); return (v >>> 1) ^ -(v & 1); }
            case SINT64: { long v = in.varint(); return (v >>> 1) ^ -(v & 1); }
            case BOOL: return in.varint() != 0;
            case FIXED32: case SFIXED32: return (int) in.fixed(4);
            case FIXED64: case SFIXED64: return in.fixed(8);
            case FLOAT: return Float.intBitsToFloat((int) in.fixed(4));
            case DOUBLE: return Double.longBitsToDouble(in.fixed(8));
            case STRING: return new String(in.bytes(), java.nio.charset.StandardCharsets.UTF_8);
            case BYTES: return okio.ByteString.of(in.bytes());
            case ENUM: return enumValue(type, (int) in.varint());
            default: return read(in.sub(), (Class<? extends Message>) type);
        }
    }

    /** An enum constant by its getValue() number when it has one, else by ordinal. */
    private static Object enumValue(Class<?> type, int number) throws IOException {
        Object[] constants = type.getEnumConstants();
        if (constants == null) throw new IOException(type.getName() + " is not an enum");
        for (Object c : constants) {
            try {
                if (((Number) type.getMethod("getValue").invoke(c)).intValue() == number) return c;
            } catch (ReflectiveOperationException e) {
                return number >= 0 && number < constants.length ? constants[number] : null;
            }
        }
        return null;
    }

    /** Encodes the fields of message that carry a @ProtoField, in tag order; null fields are left out. */
    static byte[] write(Message message) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        List<Field> fields = new ArrayList<>();
        for (Field f : message.getClass().getDeclaredFields()) {
            if (f.getAnnotation(ProtoField.class) != null) fields.add(f);
        }
        fields.sort((a, b) -> Integer.compare(a.getAnnotation(ProtoField.class).tag(), b.getAnnotation(ProtoField.class).tag()));
        for (Field f : fields) {
            ProtoField pf = f.getAnnotation(ProtoField.class);
            Object v;
            try {
                f.setAccessible(true);
                v = f.get(message);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (v == null) continue;
            if (v instanceof List) {
                // Each list item is written as its own tagged value, even when the label is
                // PACKED. Wire 1.x writes a packed field as one length-delimited run of values.
                // The reader above accepts both forms.
                for (Object item : (List<?>) v) writeValue(out, pf.tag(), pf.type(), item);
            } else {
                writeValue(out, pf.tag(), pf.type(), v);
            }
        }
        return out.toByteArray();
    }

    private static void writeValue(java.io.ByteArrayOutputStream out, int tag, Message.Datatype t, Object v) {
        switch (t) {
            case INT32: case UINT32: case INT64: case UINT64: case BOOL: case ENUM: {
                long n = v instanceof Boolean ? ((Boolean) v ? 1 : 0)
                        : v instanceof Enum ? enumNumber((Enum<?>) v) : ((Number) v).longValue();
                writeVarint(out, (long) tag << 3);
                writeVarint(out, n);
                return;
            }
            case SINT32: case SINT64: {
                long n = ((Number) v).longValue();
                writeVarint(out, (long) tag << 3);
                writeVarint(out, (n << 1) ^ (n >> 63));
                return;
            }
            case FIXED32: case SFIXED32: case FLOAT: {
                int n = v instanceof Float ? Float.floatToIntBits((Float) v) : ((Number) v).intValue();
                writeVarint(out, ((long) tag << 3) | 5);
                for (int i = 0; i < 4; i++) out.write(n >>> (8 * i));
                return;
            }
            case FIXED64: case SFIXED64: case DOUBLE: {
                long n = v instanceof Double ? Double.doubleToLongBits((Double) v) : ((Number) v).longValue();
                writeVarint(out, ((long) tag << 3) | 1);
                for (int i = 0; i < 8; i++) out.write((int) (n >>> (8 * i)));
                return;
            }
            default: {
                byte[] b = v instanceof String ? ((String) v).getBytes(java.nio.charset.StandardCharsets.UTF_8)
                        : v instanceof okio.ByteString ? ((okio.ByteString) v).toByteArray() : write((Message) v);
                writeVarint(out, ((long) tag << 3) | 2);
                writeVarint(out, b.length);
                out.write(b, 0, b.length);
            }
        }
    }

    /** An enum constant's getValue() number when it has one, else its ordinal (as enumValue reads it). */
    private static int enumNumber(Enum<?> e) {
        try {
            return ((Number) e.getClass().getMethod("getValue").invoke(e)).intValue();
        } catch (ReflectiveOperationException ex) {
            return e.ordinal();
        }
    }

    private static void writeVarint(java.io.ByteArrayOutputStream out, long v) {
        while ((v & ~0x7fL) != 0) {
            out.write((int) ((v & 0x7f) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    private static final class Reader {
        final byte[] b;
        int pos;
        final int end;

        Reader(byte[] b, int pos, int end) {
            this.b = b;
            this.pos = pos;
            this.end = end;
        }

        private int next() throws IOException {
            if (pos >= end) throw new IOException("Truncated message");
            return b[pos++] & 0xff;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                int x = next();
                result |= (long) (x & 0x7f) << shift;
                if ((x & 0x80) == 0) return result;
            }
            throw new IOException("Malformed varint");
        }

        long fixed(int size) throws IOException {
            long result = 0;
            for (int i = 0; i < size; i++) result |= (long) next() << (8 * i);
            return result;
        }

        byte[] bytes() throws IOException {
            Reader r = sub();
            byte[] out = new byte[r.end - r.pos];
            System.arraycopy(b, r.pos, out, 0, out.length);
            return out;
        }

        /** The next length-delimited value as its own reader; this one moves past it. */
        Reader sub() throws IOException {
            long len = varint();
            if (len < 0 || len > end - pos) throw new IOException("Truncated message");
            Reader r = new Reader(b, pos, pos + (int) len);
            pos += (int) len;
            return r;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0: varint(); break;
                case 1: fixed(8); break;
                case 2: sub(); break;
                case 5: fixed(4); break;
                default: throw new IOException("Unexpected wire type " + wireType);
            }
        }
    }
}
