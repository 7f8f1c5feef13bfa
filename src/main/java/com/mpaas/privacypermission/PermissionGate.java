package com.mpaas.privacypermission;

import java.util.concurrent.CountDownLatch;

/**
 * The gate that work needing the user's consent waits on: it opens once the user has answered the
 * privacy terms, or once a framework activity is created. The pre-init latch is open from the
 * start, because the framework's pre-initialization runs synchronously in Application.onCreate,
 * before any activity exists.
 */
public final class PermissionGate {
    private static final PermissionGate INSTANCE = new PermissionGate();
    private final CountDownLatch preInitCountDownLatch = new CountDownLatch(0);
    private final CountDownLatch permissionGateCountDownLatch = new CountDownLatch(1);

    private PermissionGate() {
    }

    public static PermissionGate getInstance() {
        return INSTANCE;
    }

    public CountDownLatch getPreInitCountDownLatch() {
        return preInitCountDownLatch;
    }

    public CountDownLatch getPermissionGateCountDownLatch() {
        return permissionGateCountDownLatch;
    }
}
