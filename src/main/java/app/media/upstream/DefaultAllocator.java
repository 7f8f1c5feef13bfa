/*
 * Pools fixed-size byte allocations behind a synchronized free list. allocate pops an entry from
 * availableBuffers or creates a new array; release and releaseAll push entries back. trim drops
 * pooled entries beyond what the target buffer size still needs. An optional initial block is cut
 * into slices that are never discarded, so trim first moves them to the front of the free list.
 * allocatedCount counts allocations handed out and not yet returned.
 */
package app.media.upstream;

import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

/** Default {@link Allocator} implementation. */
public final class DefaultAllocator implements Allocator {

    /**
     * When true, reset drops the target size to zero, which triggers trim.
     */
    private final boolean alwaysTrim;
    private final int individualAllocationLength;
    private final byte[] initialAllocationBlock;
    private int allocatedCount;
    private int availableCount;
    private Allocation[] availableBuffers;
    private int targetBufferSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationLength) {
        this(trimOnReset, individualAllocationLength, /* initialAllocationCount= */ 0);
    }

    public DefaultAllocator(
            boolean trimOnReset, int individualAllocationLength, int initialAllocationCount) {
        Assertions.checkArgument(individualAllocationLength > 0);
        Assertions.checkArgument(initialAllocationCount >= 0);
        this.alwaysTrim = trimOnReset;
        this.individualAllocationLength = individualAllocationLength;
        this.availableCount = initialAllocationCount;
        // The 100 spare slots beyond the initial slices leave room for released allocations before
        // allocate has to grow the array.
        this.availableBuffers = new Allocation[initialAllocationCount + 100];
        if (initialAllocationCount > 0) {
            // One contiguous array holds every initial slice. For example, 4 allocations of 65536
            // bytes give a 262144-byte block, with slices at offsets 0, 65536, 131072 and 196608.
            initialAllocationBlock = new byte[initialAllocationCount * individualAllocationLength];
            for (int i = 0; i < initialAllocationCount; i++) {
                int allocationOffset = i * individualAllocationLength;
                availableBuffers[i] = new Allocation(initialAllocationBlock, allocationOffset);
            }
        } else {
            initialAllocationBlock = null;
        }
    }

    @Override
    public int getIndividualAllocationLength() {
        return individualAllocationLength;
    }

    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * individualAllocationLength;
    }

    public synchronized void reset() {
        if (alwaysTrim) {
            setTargetBufferSize(0);
        }
    }

    /**
     * Sets the target buffer size in bytes. {@link #trim()} will be called if this method reduces the
     * target buffer size.
     *
     * @param targetBufferSize The target buffer size in bytes.
     */
    public synchronized void setTargetBufferSize(int targetBufferSize) {
        boolean targetSizeReduced = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if (targetSizeReduced) {
            trim();
        }
    }

    @Override
    public synchronized void trim() {
        // Example: a 100000-byte target with 65536-byte allocations needs ceil(100000/65536) = 2
        // allocations. With 1 handed out, 1 pooled entry is kept and the rest are dropped.
        int targetAllocationCount = Util.ceilDivide(targetBufferSize, individualAllocationLength);
        int targetAvailableCount = Math.max(0, targetAllocationCount - allocatedCount);
        if (targetAvailableCount >= availableCount) {
            // Nothing to do.
            return;
        }
        if (initialAllocationBlock != null) {
            // We can't discard allocations in the initial allocation block. Check if there are any
            // allocations towards the end of the availableBuffers array that can be swapped into
            // lower elements of the array to allow us to trim.
            int lowIndex = 0;
            int highIndex = availableCount - 1;
            // Two-pointer pass: initial-block slices found near the high end are swapped with
            // non-initial entries near the low end, so all initial slices end up at the front.
            while (lowIndex <= highIndex) {
                Allocation lowAllocation = Assertions.checkNotNull(availableBuffers[lowIndex]);
                if (lowAllocation.data == initialAllocationBlock) {
                    lowIndex++;
                } else {
                    Allocation highAllocation = Assertions.checkNotNull(availableBuffers[highIndex]);
                    if (highAllocation.data != initialAllocationBlock) {
                        highIndex--;
                    } else {
                        availableBuffers[lowIndex] = highAllocation;
                        availableBuffers[highIndex] = lowAllocation;
                        highIndex--;
                        lowIndex++;
                    }
                }
            }
            // lowIndex is the index of the first allocation not in the initial allocation block.
            targetAvailableCount = Math.max(targetAvailableCount, lowIndex);
            // targetAvailableCount was raised to lowIndex, so initial slices are never cleared. If
            // they alone fill the pool, nothing is trimmed.
            if (targetAvailableCount >= availableCount) {
                // Nothing to do.
                return;
            }
        }
        // Nulling the dropped slots means the pool no longer holds references to those
        // allocations.
        Arrays.fill(availableBuffers, targetAvailableCount, availableCount, null);
        availableCount = targetAvailableCount;
    }

    @Override
    public synchronized Allocation allocate() {
        allocatedCount++;
        Allocation allocation;
        if (availableCount > 0) {
            // Pops from the top of the free list and clears the slot, so the pool keeps no
            // reference to an allocation that is in use.
            allocation = Assertions.checkNotNull(availableBuffers[--availableCount]);
            availableBuffers[availableCount] = null;
        } else {
            allocation = new Allocation(new byte[individualAllocationLength], 0);
            // Doubling whenever allocatedCount exceeds the array length leaves room for release to
            // push every outstanding allocation back.
            if (this.allocatedCount > availableBuffers.length) {
                availableBuffers = Arrays.copyOf(availableBuffers, availableBuffers.length * 2);
            }
        }
        return allocation;
    }

    @Override
    public synchronized void release(Allocation allocation) {
        availableBuffers[availableCount++] = allocation;
        allocatedCount--;
        // notifyAll wakes any thread waiting on this allocator's monitor.
        notifyAll();
    }

    @Override
    public synchronized void releaseAll(AllocationNode allocationNode) {
        while (allocationNode != null) {
            // Each node's allocation is pushed back and the count lowered. notifyAll runs once,
            // after the whole list.
            availableBuffers[availableCount++] = allocationNode.getAllocation();
            allocatedCount--;
            allocationNode = allocationNode.next();
        }
        notifyAll();
    }
}
