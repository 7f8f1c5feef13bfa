// Part of the Wire 1.x stand-in (not served): protobuf wire-format encoding and decoding of
// Message subclasses, driven by their @ProtoField tags. Decoding calls fillTagValue per field.
package com.mpaas.thirdparty.squareup.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProtoCodec {

    private ProtoCodec() {
    }

    public static byte[] encode(Message message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Field field : message.getClass().getFields()) {
                ProtoField pf = field.getAnnotation(ProtoField.class);
                if (pf == null) {
                    continue;
                }
                Object value = field.get(message);
                if (value == null) {
                    continue;
                }
                if (pf.label() == Message.Label.REPEATED) {
                    for (Object item : (List<?>) value) {
                        writeValue(out, pf.tag(), pf.type(), item);
                    }
                } else {
                    writeValue(out, pf.tag(), pf.type(), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void writeValue(ByteArrayOutputStream out, int tag, Message.Datatype type, Object value) {
        switch (type) {
            case BOOL:
                writeVarint(out, (long) tag << 3);
                writeVarint(out, ((Boolean) value) ? 1 : 0);
                break;
            case INT32:
            case INT64:
                writeVarint(out, (long) tag << 3);
                writeVarint(out, ((Number) value).longValue());
                break;
            case ENUM:
                writeVarint(out, (long) tag << 3);
                writeVarint(out, ((ProtoEnum) value).getValue());
                break;
            default:
                byte[] bytes = type == Message.Datatype.STRING
                        ? ((String) value).getBytes(StandardCharsets.UTF_8) : encode((Message) value);
                writeVarint(out, ((long) tag << 3) | 2);
                writeVarint(out, bytes.length);
                out.write(bytes, 0, bytes.length);
        }
    }

    private static Object enumOf(Class<?> type, int value) {
        for (Object constant : type.getEnumConstants()) {
            if (((ProtoEnum) constant).getValue() == value) {
                return constant;
            }
        }
        return null;
    }

    private static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    public static <T extends Message> T decode(byte[] bytes, Class<T> type) throws IOException {
        return decode(bytes, 0, bytes.length, type);
    }

    private static <T extends Message> T decode(byte[] b, int start, int end, Class<T> type) throws IOException {
        T message;
        Map<Integer, Field> fields = new HashMap<>();
        try {
            message = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot create " + type.getName(), e);
        }
        for (Field field : type.getFields()) {
            ProtoField pf = field.getAnnotation(ProtoField.class);
            if (pf != null) {
                fields.put(pf.tag(), field);
            }
        }
        Map<Integer, List<Object>> repeated = new HashMap<>();
        int[] pos = {start};
        while (pos[0] < end) {
            long key = readVarint(b, pos);
            int tag = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            Field field = fields.get(tag);
            Object value;
            if (wireType == 0) {
                long v = readVarint(b, pos);
                if (field == null) {
                    continue;
                }
                Message.Datatype dt = field.getAnnotation(ProtoField.class).type();
                value = dt == Message.Datatype.ENUM ? enumOf(field.getType(), (int) v)
                        : dt == Message.Datatype.BOOL ? (Object) (v != 0)
                        : dt == Message.Datatype.INT32 ? (Object) (int) v : (Object) v;
            } else if (wireType == 2) {
                int len = (int) readVarint(b, pos);
                int from = pos[0];
                pos[0] += len;
                if (pos[0] > end) {
                    throw new IOException("truncated field " + tag);
                }
                if (field == null) {
                    continue;
                }
                if (field.getAnnotation(ProtoField.class).type() == Message.Datatype.STRING) {
                    value = new String(b, from, len, StandardCharsets.UTF_8);
                } else {
                    // A repeated scalar field sent in packed form (wire type 2) takes this branch,
                    // is decoded as a nested message of its element class, and fails with an
                    // IOException "cannot create" here, while protobuf parsers accept repeated
                    // scalars packed and unpacked alike.
                    value = decode(b, from, pos[0], messageClass(field));
                }
            } else {
                // Only the varint (0) and length-delimited (2) wire types are read; any other,
                // even under a tag the message does not declare, throws here, whereas protobuf
                // decoders skip unknown fields of every wire type.
                throw new IOException("unsupported wire type " + wireType);
            }
            if (field.getAnnotation(ProtoField.class).label() == Message.Label.REPEATED) {
                List<Object> list = repeated.get(tag);
                if (list == null) {
                    list = new ArrayList<>();
                    repeated.put(tag, list);
                }
                list.add(value);
            } else {
                message.fillTagValue(tag, value);
            }
        }
        // A repeated field decodes to a list, empty when no element was sent.
        for (Map.Entry<Integer, Field> e : fields.entrySet()) {
            if (e.getValue().getAnnotation(ProtoField.class).label() == Message.Label.REPEATED) {
                List<Object> list = repeated.get(e.getKey());
                message.fillTagValue(e.getKey(), list == null ? new ArrayList<>() : list);
            }
        }
        return message;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Message> messageClass(Field field) {
        if (List.class.isAssignableFrom(field.getType())) {
            return (Class<? extends Message>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        }
        return (Class<? extends Message>) field.getType();
    }

    private static long readVarint(byte[] b, int[] pos) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) {
                throw new IOException("truncated varint");
            }
            int x = b[pos[0]++];
            result |= (long) (x & 0x7F) << shift;
            if ((x & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("malformed varint");
    }
}
