/*
 * A Wire protobuf message describing one zip entry. Each field's tag number fixes its place in the
 * encoded form, so a tag must not be changed or reused.
 */
package app.record;

import com.alipay.mpaas.bundle.record.EntryType;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/** One entry of a ZipArchive: its path, kind, what a patch does with it, and its zip header values. */
public final class EntryRecord extends Message {
    /** What a patch does with the entry. */
    public enum OpType { ADD, NOCHANGE, REMOVE, CHANGE }

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String path;
    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public EntryType entryType;
    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public OpType opType;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer method;
    /**
     * The boxed numeric fields stay null when unset.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long crc;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long size;
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long compressedSize;
    /**
     * time is a primitive long, so unlike the boxed fields it starts at 0 rather than null.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public long time;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer flag;
    @ProtoField(tag = 10, type = Message.Datatype.BYTES)
    public ByteString extra;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String comment;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String md5;

    /**
     * Prints only the path, with the entry type and op type in brackets; header values and md5 are
     * left out.
     */
    @Override
    public String toString() {
        return path + "[" + entryType + "," + opType + "]";
    }
}
