// Stand-in for the mPaaS bundle tool's record enum (Wire enum, numbered by ordinal): the kind of
// an entry in a bundle archive.
package com.alipay.mpaas.bundle.record;

public enum EntryType {
    FILE, DIRECTORY, ZIP, SEVEN_Z
}
