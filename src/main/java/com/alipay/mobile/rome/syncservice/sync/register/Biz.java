package com.alipay.mobile.rome.syncservice.sync.register;

/**
 * One registered sync business of an app: its name, the bucket id the server gave it, its config,
 * dimension (per user or per device) and sync-key settings. The native* fields mirror name and
 * extraValue for the native side.
 */
public final class Biz {
    public String name;
    public String nativeName;
    public Integer bucketId;
    public boolean newBucket;
    public String config;
    public boolean enabled = true;
    public int dimension = BizDimeEnum.USER.dimension;
    public int principalIdType = BizDimeEnum.USER.principalIdType;
    public boolean persistent;
    public boolean shared;
    public Long extraValue;
    public Long nativeExtraValue;
    public boolean configOnly;
    public boolean withDimension;

    public enum BizDimeEnum {
        USER(1, 1), DEVICE(2, 2);

        final int dimension;
        final int principalIdType;

        BizDimeEnum(int dimension, int principalIdType) {
            this.dimension = dimension;
            this.principalIdType = principalIdType;
        }

        /** The principal id type of a dimension; an unknown dimension counts as per user. */
        public static int getPrincipalIdType(int dimension) {
            for (BizDimeEnum e : values()) {
                if (e.dimension == dimension) {
                    return e.principalIdType;
                }
            }
            return USER.principalIdType;
        }
    }
}
