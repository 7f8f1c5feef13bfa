package com.alipay.mobile.rome.syncsdk.executor;

/**
 * A task in the style of a handler message: what to do (action), its object and an int argument.
 * Two tasks of the same class, action and object are equal, so a scheduled one can be cancelled by
 * an equal one.
 */
public abstract class MessageRunnable implements Runnable {
    public int action;
    public Object obj;
    public int arg1;

    protected MessageRunnable(int action, Object obj, int arg1) {
        this.action = action;
        this.obj = obj;
        this.arg1 = arg1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageRunnable) || o.getClass() != getClass()) {
            return false;
        }
        MessageRunnable other = (MessageRunnable) o;
        return other.action == action && other.obj == obj;
    }

    @Override
    public int hashCode() {
        return 31 * action + System.identityHashCode(obj);
    }
}
