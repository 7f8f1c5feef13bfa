// Stand-in for com.squareup.wire.ProtoField of Wire 1.x (not served in the fork's form): the tag, type
// and label of a message field, read by Wire.parseFrom, Message.toByteArray and by PbBaseMessage.
package com.squareup.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoField {
    int tag();

    Message.Datatype type() default Message.Datatype.MESSAGE;

    Message.Label label() default Message.Label.OPTIONAL;

    /** The element type of a repeated message field that is declared as a raw List. */
    Class<? extends Message> messageType() default Message.class;
}
