package app.connection;

/**
 * A message in the BLE messenger's queue: a command frame, or a request for a connection priority.
 */
public abstract class ConnectionPriorityBase {
}
