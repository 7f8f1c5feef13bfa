package mpush.chain;

import app.push3.PushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs a push message through its handlers in order; a handler that returns false ends the run.
 */
public final class PacketHandlerChain {

    /** One step of the chain. */
    public interface Handler {
        /** Returns false when the message goes no further. */
        boolean handle(PushMessage msg);
    }

    private final List<Handler> handlers;

    private PacketHandlerChain(List<Handler> handlers) {
        this.handlers = Collections.unmodifiableList(handlers);
    }

    public void handle(PushMessage msg) {
        for (Handler h : handlers) {
            if (!h.handle(msg)) {
                return;
            }
        }
    }

    public static final class ChainBuilder {
        private final List<Handler> handlers = new ArrayList<>();

        public ChainBuilder add(Handler handler) {
            handlers.add(handler);
            return this;
        }

        public PacketHandlerChain build() {
            return new PacketHandlerChain(new ArrayList<>(handlers));
        }
    }
}
