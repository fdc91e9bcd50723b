package com.google.android.gms.c;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Shared list of running {@link mz} tasks.
 */
@qv
public final class na implements Iterable<mz> {
    public final List<mz> aHf = new LinkedList<>();

    /**
     * Aborts the loader of the task registered for the given key.
     *
     * @return true if a task was found, false otherwise.
     */
    public static boolean d(vm key) {
        // Aborting leaves the task in the list. It leaves only after its gg finishes.
        mz task = e(key);
        if (task != null) {
            task.aHd.abort();
            return true;
        }
        return false;
    }

    static mz e(vm key) {
        // Keys are matched by reference, and the first match wins.
        for (mz task : com.google.android.gms.ads.internal.v.ic()) {
            if (task.MN == key) {
                return task;
            }
        }
        return null;
    }

    @Override
    public final Iterator<mz> iterator() {
        return this.aHf.iterator();
    }
}
