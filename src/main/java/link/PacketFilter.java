package link;

import protocol.Packet;

/** Tells which packets a listener takes. */
public interface PacketFilter {
    boolean accept(Packet packet);
}
