// Stand-in for the APDID security SDK's holder of the signed-in user's id (modules.x.UserIdStore).
package com.alipay.alipaysecuritysdk.modules.x;

public final class UserIdStore {
    private static final UserIdStore INSTANCE = new UserIdStore();
    public volatile String userId;

    public static UserIdStore getInstance() { return INSTANCE; }
}
