/*
 * Protobuf message returned by the template RPC, holding a success flag, a message and a repeated
 * list of CubekitTemplateResourcePB. CKRpcHandler copies success and message into a Section and
 * turns each resource into a ContentCard. A static block sets the defaults, false for success and
 * an empty list for resources, while the fields themselves start as null.
 */
package com.alipay.mobile.antcube.rpc.cubekit.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public final class CubekitTemplateResponsePbPB extends Message {

    public static final int TAG_MESSAGE = 2;
    public static final int TAG_RESOURCES = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS;
    public static final String DEFAULT_MESSAGE = "";
    public static final List<CubekitTemplateResourcePB> DEFAULT_RESOURCES;

    /**
     * Boxed, so an unset flag is null rather than false.
     */
    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = STRING)
    public String message;

    @ProtoField(tag = 3, label = REPEATED)
    public List<CubekitTemplateResourcePB> resources;

    public CubekitTemplateResponsePbPB(CubekitTemplateResponsePbPB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.message = other.message;
            this.resources = copyOf(other.resources);
        }
    }

    public CubekitTemplateResponsePbPB() {
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof CubekitTemplateResponsePbPB)) {
            return false;
        } else {
            CubekitTemplateResponsePbPB that = (CubekitTemplateResponsePbPB)object;
            return this.equals(this.success, that.success) && this.equals(this.message, that.message) && this.equals(this.resources,
                that.resources);
        }
    }

    /**
     * Tag 1 casts to Boolean, tag 2 casts to String, and tag 3 wraps the list with
     * immutableCopyOf; other tags leave the message unchanged.
     */
    public final CubekitTemplateResponsePbPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.success = (Boolean)value;
                break;
            case 2:
                this.message = (String)value;
                break;
            case 3:
                this.resources = immutableCopyOf((List)value);
            default:
                break;
        }

        return this;
    }

    /**
     * Uses the same caching scheme as the other messages, where a null list adds 1. With success
     * true (hash 1231) and the rest null, the result is (1231·37)·37 + 1 = 1685240.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.message != null ? this.message.hashCode() : 0);
            result = result * 37 + (this.resources != null ? this.resources.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    static {
        DEFAULT_SUCCESS = false;
        DEFAULT_RESOURCES = Collections.emptyList();
    }
}
