package com.mpaas.privacypermission;

public final class PermissionResources {

    /**
     * A private constructor and no factory, so no other class can create an instance.
     */
    private PermissionResources() {
        // empty on purpose
    }
}
