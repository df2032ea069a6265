package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.support.v4.g.q;
import android.util.Log;

/**
 * Tracks the connection events for a specific client and prevents event flooding.
 */
public class zze {
    // Maximum number of tracked events.
    private final int b;
    // Duration threshold in milliseconds.
    private final long a;
    // Event timestamps keyed by event id.
    private final q c;

    public zze() {
        this.a = 60000L;
        this.b = 10;
        this.c = new q(10);
    }

    public zze(int b, long a) {
        this.a = a;
        this.b = b;
        this.c = new q();
    }

    /**
     * Walks from the end, so removing at index i never shifts an entry that has not been checked
     * yet.
     */
    private void a(long durationThreshold, long timestampThreshold) {
        for (int i = this.c.size() - 1; i >= 0; i--) {
            if (timestampThreshold - ((Long) this.c.c(i)).longValue() > durationThreshold) {
                this.c.d(i);
            }
        }
    }

    public Long a(String id) {
        Long l;
        // Read outside the lock. elapsedRealtime is monotonic, so wall-clock changes do not affect
        // event ages.
        long currentTimestamp = SystemClock.elapsedRealtime();
        long durationThresholdMs = this.a;
        synchronized (this) {
            // While the map is full, entries are evicted with a threshold halved each round. The
            // default runs 60000, 30000, 15000 ms and so on.
            while (this.c.size() >= this.b) {
                a(durationThresholdMs, currentTimestamp);
                durationThresholdMs /= 2;
                Log.w("ConnectionTracker", "The max capacity " + this.b + " is not enough. Current durationThreshold is: " + durationThresholdMs);
            }
            // Returns the previous timestamp for this id, or null if it was not tracked.
            l = (Long) this.c.put(id, Long.valueOf(currentTimestamp));
        }
        return l;
    }

    public boolean b(String id) {
        synchronized (this) {
            if (this.c.remove(id) != null) {
                return true;
            }
            return false;
        }
    }
}
