/*
 * Records, for each string id, the moment it was last seen, in SystemClock elapsed-realtime
 * milliseconds, while keeping the store under a capacity. a stores the current time under an id
 * and returns the time stored there before, first evicting old entries while the store is full; b
 * drops an id. Both lock on the instance, so one tracker can serve several threads.
 */
package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.support.v4.g.q;
import android.util.Log;

/**
 * Tracks the connection events for a specific client and prevents event flooding.
 */
public class zze {
    // Maximum number of tracked events.
    private final int capacity;
    // Duration threshold in milliseconds.
    private final long durationThreshold;
    // Event timestamps keyed by event id.
    private final q eventTimestamps;

    /**
     * Defaults are 10 entries and a threshold of 60000 ms.
     */
    public zze() {
        this.durationThreshold = 60000L;
        this.capacity = 10;
        this.eventTimestamps = new q(10);
    }

    public zze(int capacity, long durationThreshold) {
        this.durationThreshold = durationThreshold;
        this.capacity = capacity;
        this.eventTimestamps = new q();
    }

    /**
     * Walks from the last index down, so removing at i does not shift the indexes still to be
     * visited. An entry goes when timestampThreshold minus its stored time is strictly greater
     * than durationThreshold.
     */
    private void evictOlderThan(long durationThreshold, long timestampThreshold) {
        for (int i = this.eventTimestamps.size() - 1; i >= 0; i--) {
            if (timestampThreshold - ((Long) this.eventTimestamps.c(i)).longValue() > durationThreshold) {
                this.eventTimestamps.d(i);
            }
        }
    }

    public Long a(String id) {
        Long previousTimestamp;
        long currentTimestamp = SystemClock.elapsedRealtime();
        long durationThresholdMs = this.durationThreshold;
        synchronized (this) {
            // Each pass evicts by age and then halves the local threshold. Example: with 60000 ms,
            // entries older than 60 s go first, then those older than 30 s, then 15 s, until the
            // size drops below capacity.
            while (this.eventTimestamps.size() >= this.capacity) {
                evictOlderThan(durationThresholdMs, currentTimestamp);
                durationThresholdMs /= 2;
                Log.w("ConnectionTracker", "The max capacity " + this.capacity + " is not enough. Current durationThreshold is: " + durationThresholdMs);
            }
            previousTimestamp = (Long) this.eventTimestamps.put(id, Long.valueOf(currentTimestamp));
        }
        return previousTimestamp;
    }

    public boolean b(String id) {
        synchronized (this) {
            if (this.eventTimestamps.remove(id) != null) {
                return true;
            }
            return false;
        }
    }
}
