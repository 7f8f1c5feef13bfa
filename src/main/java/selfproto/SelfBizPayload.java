package selfproto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One self-biz config: a key and its value.
 */
public final class SelfBizPayload extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;
}
