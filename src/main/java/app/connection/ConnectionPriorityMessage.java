/*
 * Immutable value holding one int priority; equality, hash and text form all depend on that int
 * alone.
 */
package app.connection;

public final class ConnectionPriorityMessage extends ConnectionPriorityBase {
    private final int priority;

    public ConnectionPriorityMessage(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * Null or another type fails the instanceof test and yields false. Because the class is final,
     * equality stays symmetric. It also agrees with hashCode, which returns the priority itself.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ConnectionPriorityMessage)) {
            return false;
        } else {
            ConnectionPriorityMessage message = (ConnectionPriorityMessage)other;
            return this.priority == message.priority;
        }
    }

    public int hashCode() {
        return this.priority;
    }

    public String toString() {
        // For priority 5 this yields RequestConnectionPriorityMessage(mPriority=5), so logs show
        // that label rather than the class name.
        return "RequestConnectionPriorityMessage(mPriority=" + this.priority + ")";
    }
}
