package app.media.upstream;

import com.google.android.exoplayer2.upstream.Allocation;

/** Provides {@link Allocation} instances. */
public interface Allocator {

    /**
     * Nodes of a linked list of {@link Allocation}s that can be passed to {@link
     * #releaseAll(AllocationNode)}.
     */
    interface AllocationNode {

        /** Returns the allocation at this node. */
        Allocation getAllocation();

        /** Returns the next {@link AllocationNode}, or {@code null} if this is the last node. */
        AllocationNode next();
    }

    /** Returns the individual allocation length, in bytes. */
    int getIndividualAllocationLength();

    /** If required, trims memory allocated for allocations beyond the target buffer size. */
    void trim();

    /**
     * Returns an {@link Allocation}.
     */
    Allocation allocate();

    /**
     * Releases an {@link Allocation}.
     *
     * @param allocation The {@link Allocation} to be released.
     */
    void release(Allocation allocation);

    /**
     * Releases a linked list of allocations.
     *
     * @param allocationNode The linked list of {@link Allocation}s to be released.
     */
    void releaseAll(AllocationNode allocationNode);
}
