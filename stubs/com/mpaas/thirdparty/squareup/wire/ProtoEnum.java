// Stand-in for the mPaaS-repackaged Wire 1.x runtime (not served): the interface of generated
// protobuf enums; ProtoCodec writes and reads an enum field as its wire value.
package com.mpaas.thirdparty.squareup.wire;

public interface ProtoEnum {
    int getValue();
}
