package com.alibaba.security.util.expiringmap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A set whose items expire a fixed time after they were added. When it is full, adding drops the
 * oldest item. Safe for use from several threads.
 */
public class ExpiringSet<T> {

    private final long expirationNanos;
    private final Map<T, Long> expiries;

    public ExpiringSet(long expiration, TimeUnit unit, final int maxSize) {
        this.expirationNanos = unit.toNanos(expiration);
        this.expiries = new LinkedHashMap<T, Long>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<T, Long> eldest) {
                // Checked after each put, so the size never exceeds maxSize. In insertion order,
                // the eldest entry is the first item added.
                return size() > maxSize;
            }
        };
    }

    /**
     * Adds the item, or starts its time again.
     */
    public synchronized void add(T item) {
        // Removing first moves the item to the end of the insertion order, so a re-added item is
        // evicted last.
        expiries.remove(item);
        expiries.put(item, System.nanoTime() + expirationNanos);
    }

    public synchronized boolean contains(T item) {
        Long expiry = expiries.get(item);
        if (expiry == null) {
            return false;
        }
        // Compared by difference rather than expiry < now, so the test stays correct if nanoTime
        // wraps. Expired items are removed only when looked up.
        if (expiry - System.nanoTime() < 0) {
            expiries.remove(item);
            return false;
        }
        return true;
    }
}
