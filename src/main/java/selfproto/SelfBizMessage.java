package selfproto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A sync self-biz message: its type (1 = a config to store) and the config.
 */
public final class SelfBizMessage extends Message {
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer type;

    @ProtoField(tag = 2)
    public SelfBizPayload payload;
}
