package app.connection;

/**
 * A command frame waiting in the BLE messenger's queue for the device's acknowledgement.
 */
public final class CommandMessage extends ConnectionPriorityBase {
    private final byte[] data;

    public CommandMessage(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }
}
