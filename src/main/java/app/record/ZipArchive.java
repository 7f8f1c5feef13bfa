package app.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Record of an archive (entry_records.pb in a patch, or what unzip read): its entries in order
 * and the header values that rebuild it.
 */
public final class ZipArchive extends Message {
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<EntryRecord> entries;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer archiveType;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String comment;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String md5;
    /** Deflate level of the rebuilt archive; -1 is the default level. */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public int level = -1;

    @Override
    public String toString() {
        return "ZipArchive{entries=" + entries + ", archiveType=" + archiveType + ", md5=" + md5 + ", level=" + level + "}";
    }
}
