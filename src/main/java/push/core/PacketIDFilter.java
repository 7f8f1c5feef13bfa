package push.core;

import link.PacketFilter;
import protocol.Packet;

public class PacketIDFilter implements PacketFilter {

    private int id = -1;

    /**
     * Creates a new packet ID filter using the specified packet ID. A packet won't
     * pass the filter if it is <tt>null</tt> or if its packet ID does not
     * match the specified ID.
     *
     * @param packetID the packet ID to filter packets by.
     * @throws IllegalArgumentException if the packet ID is negative.
     */
    public PacketIDFilter(int packetID) {
        // Negative ids are rejected, so the -1 default never survives construction.
        if (packetID < 0) {
            throw new IllegalArgumentException("Msg ID is invalid.");
        }
        this.id = packetID;
    }

    @Override
    public boolean accept(Packet packet) {
        // Null packets never pass. Any other packet passes only on an exact id match.
        return packet != null && packet.getPacketId() == id;
    }

    @Override
    public String toString() {
        return "PacketIDFilter by id: " + id;
    }
}
