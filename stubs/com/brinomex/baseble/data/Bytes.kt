// Stand-in for the BLE library's byte helpers (com.brinomex.baseble.data, not served).
package com.brinomex.baseble.data

/** The unsigned big-endian number in [length] bytes from [offset]. */
fun ByteArray.getInt(offset: Int, length: Int): Int {
    var value = 0
    for (i in offset until offset + length) {
        value = (value shl 8) or (this[i].toInt() and 0xFF)
    }
    return value
}
