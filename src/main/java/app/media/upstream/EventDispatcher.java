/*
 * Declares an event dispatcher and a listener set that delivers byte-transfer events on each
 * listener's own Handler. ListenerSet keeps each listener paired with its Handler in a
 * copy-on-write list. notifyListeners posts one callback for each live listener to that listener's
 * Handler. Removal marks the holder released, so callbacks already posted but not yet run are
 * skipped.
 */
package app.media.upstream;

import com.google.android.exoplayer2.util.Assertions;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public interface EventDispatcher {
    void addListener(Handler handler, Listener listener);

    void removeListener(Listener listener);

    TransferListener getListenerSet();

    interface Listener {
        void onBytesTransferred(int bytesTransferred, long zeroIfInitialization, long position);

        final class ListenerSet {
            /**
             * Copy-on-write lets notifyListeners iterate while listeners are added or removed,
             * without concurrent modification errors.
             */
            private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

            /**
             * Runs on the handler's thread when the posted event executes.
             */
            private static void invokeEvent(final ListenerHolder holder, final int bytesTransferred, final long zeroIfInitialization, final long position) {
                if (!holder.released) {
                    holder.listener.onBytesTransferred(bytesTransferred, zeroIfInitialization, position);
                }
            }

            public void addListener(Handler handler, Listener listener) {
                Assertions.checkNotNull(handler);
                Assertions.checkNotNull(listener);
                // Removing first means that adding the same listener again replaces its handler
                // instead of registering it twice.
                this.removeListener(listener);
                this.listeners.add(new ListenerHolder(handler, listener));
            }

            public void notifyListeners(int bytesTransferred, long zeroIfInitialization, long position) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    ListenerHolder listenerHolder = (ListenerHolder) iterator.next();

                    // Checked when posting and again when the event runs, so a listener removed
                    // before the event executes is not called.
                    if (!listenerHolder.released) {
                        listenerHolder.handler.post(() -> invokeEvent(listenerHolder, bytesTransferred, zeroIfInitialization, position));
                    }
                }
            }

            public void removeListener(Listener listener) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    ListenerHolder listenerHolder = (ListenerHolder) iterator.next();

                    // Matches by identity, not equals. Removing through the list during iteration
                    // is allowed because the iterator works on a snapshot.
                    if (listenerHolder.listener == listener) {
                        listenerHolder.release();
                        this.listeners.remove(listenerHolder);
                    }
                }

            }

            private static final class ListenerHolder {
                private final Handler handler;
                private final Listener listener;
                /**
                 * The field is volatile because release is called on the removing thread while
                 * invokeEvent reads the flag on the handler thread.
                 */
                private volatile boolean released;

                public ListenerHolder(Handler handler, Listener listener) {
                    this.handler = handler;
                    this.listener = listener;
                }

                public void release() {
                    this.released = true;
                }
            }
        }
    }
}
