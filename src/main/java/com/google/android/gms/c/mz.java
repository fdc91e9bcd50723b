package com.google.android.gms.c;

/**
 * Background task that passes its argument to a loader. It stays in the shared list
 * until it has run and can be stopped from outside.
 */
@qv
public final class mz extends tz {
    final vm MN;

    final nb aHd;

    private final String NA;

    mz(vm key, nb loader, String argument) {
        this.MN = key;
        this.aHd = loader;
        this.NA = argument;
        // Register this instance in the shared list.
        com.google.android.gms.ads.internal.v.ic().aHf.add(this);
    }

    @Override
    public final void gg() {
        // The finally block takes this task off the shared list even when the loader throws. The
        // removal is posted to the handler, so it can still be pending after gg returns.
        try {
            aHd.bk(NA);
        } finally {
            // Remove this instance from the shared list through the handler.
            ue.aTq.post(new Runnable() {
                @Override
                public final void run() {
                    com.google.android.gms.ads.internal.v.ic().aHf.remove(mz.this);
                }
            });
        }
    }

    @Override
    public final void onStop() {
        aHd.abort();
    }
}
