/*
 * Hands out fixed-length Object arrays wrapped in Item and takes them back for reuse. obtain pops
 * a cached Item from a lock-guarded singly linked free list, or allocates a new one sized by the
 * subclass's size(). recycle clears the array and pushes the Item back, keeping at most 200
 * cached.
 */
package com.alipay.dexaop.pool;

import java.util.Arrays;

public abstract class ObjectArrayPool {

  private Item freeHead = null;
  private final Object lock = new Object();
  private int cachedCount = 0;

  ObjectArrayPool() {
  }

  /**
   * Reused arrays keep the length they were created with, so every Item from one pool is expected
   * to have this same length.
   */
  abstract int size();

  public Item obtain() {
    Item item = null;
    synchronized (lock) {
      if (freeHead != null) {
        item = freeHead;
        freeHead = freeHead.next;
        cachedCount--;
      }
    }
    if (item != null) {
      return item;
    }
    return new Item(new Object[this.size()], this);
  }

  void recycle(Item item) {
    // The array is cleared before it goes back on the list, so the next obtain gets an all-null
    // array and old references are not kept alive; this runs outside the lock.
    Arrays.fill(item.data, null);
    synchronized (lock) {
      // Past 200 cached items, the item is not linked in and is left to garbage collection.
      if (cachedCount < 200) {
        item.next = freeHead;
        freeHead = item;
        cachedCount++;
      }
    }
  }

  public static class Item {
    ObjectArrayPool objectArrayPool;
    Item next;
    public Object[] data;

    public Item(Object[] data, ObjectArrayPool objectArrayPool) {
      this.data = data;
      this.objectArrayPool = objectArrayPool;
    }

    /**
     * Returns the item to the pool that created it, so a caller needs no reference to the pool.
     */
    public void recycle() {
      objectArrayPool.recycle(this);
    }
  }
}
