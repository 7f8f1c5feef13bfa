/*
 * Declares an abstract package-private class whose only member is a private checked exception that
 * carries a message.
 */
package com.alipay.android.phone.mobilesdk.storage.vcs;

abstract class SnapshotImpl {

    private class CheckException
    extends Exception {
        public CheckException(String message) {
            super(message);
        }
    }

}
