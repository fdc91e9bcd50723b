/*
 * Manages the connection of a set of API clients by handing each call to the current state object
 * in abp. The state starts as a fresh k, is reset to a new k by j after a failure, and counts as
 * connected while it is an i. The callbacks bx, d and a(result, api, code) run under the shared
 * lock ZY. jn waits on the condition made from that lock until the state stops being a j. Deferred
 * work is posted to handler b and runs only if the state it was made for is still current.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class n implements t, yv {
    final Map<com.google.android.gms.common.api.a_2.d<?>, com.google.android.gms.common.a_2> abo = new HashMap<>();
    private com.google.android.gms.common.a_2 abq = null;
    final com.google.android.gms.common.k WS;
    final Context mContext;
    final Condition abm;
    /**
     * Volatile so that readers which take no lock, such as isConnected, connect and disconnect,
     * see the latest state object.
     */
    volatile m abp;
    final t.a_2 abs;
    final l ZO;
    final com.google.android.gms.common.internal.p XC;
    final com.google.android.gms.common.api.a_2.b<? extends ef, eg> Wd;
    final Map<com.google.android.gms.common.api.a_2.d<?>, com.google.android.gms.common.api.a_2.f> aaY;
    final Map<com.google.android.gms.common.api.a_2<?>, Integer> aae;
    int abr;
    final b abn;
    final Lock ZY;

    public n(Context context, l client, Lock lock, Looper looper,
             com.google.android.gms.common.k availability,
             Map<com.google.android.gms.common.api.a_2.d<?>, com.google.android.gms.common.api.a_2.f> clients,
             com.google.android.gms.common.internal.p settings,
             Map<com.google.android.gms.common.api.a_2<?>, Integer> apis,
             com.google.android.gms.common.api.a_2.b<? extends ef, eg> builder,
             ArrayList<yu> callbackHolders,
             t.a_2 callbacks) {
        this.mContext = context;
        this.ZY = lock;
        this.WS = availability;
        this.aaY = clients;
        this.XC = settings;
        this.aae = apis;
        this.Wd = builder;
        this.ZO = client;
        this.abs = callbacks;
        // Points each callback holder back at this manager so that its callbacks reach this
        // instance.
        for (final yu holder : callbackHolders) {
            holder.aYZ = this;
        }
        this.abn = new b(looper);
        this.abm = lock.newCondition();
        // Initial state, set after every other field is assigned; j later replaces it with a new k
        // after a failure.
        this.abp = new k(this);
    }

    /**
     * Blocking connect. Returns success if the state ends as i, otherwise the result saved by j,
     * or a result with code 13 when none was saved. An interrupt restores the thread's flag and
     * returns code 15.
     */
    @Override
    public final com.google.android.gms.common.a_2 jn() {
        connect();
        // Wait while the current state is still connecting.
        while (abp instanceof j) {
            try {
                abm.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new com.google.android.gms.common.a_2(15, null);
            }
        }
        if (isConnected()) {
            return com.google.android.gms.common.a_2.VB;
        }
        return this.abq != null ? this.abq : new com.google.android.gms.common.a_2(13, null);
    }

    @Override
    public final void kf() {
        // Acts only when connected and the connected state's aas flag is set. The flag is cleared
        // first, so repeated calls release ZO.abe once.
        if (isConnected()) {
            i connectedState = (i) abp;
            if (connectedState.aas) {
                connectedState.aas = false;
                connectedState.aar.ZO.abe.release();
                connectedState.disconnect();
            }
        }
    }

    @Override
    public final void bx(int code) {
        ZY.lock();
        try {
            abp.bx(code);
        } finally {
            ZY.unlock();
        }
    }

    @Override
    public final void jm() {
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Child lines are indented two spaces deeper than prefix; a null prefix prints as "null".
        String childPrefix = String.valueOf(prefix).concat("  ");
        writer.append(prefix).append("mState=").println(this.abp);
        for (com.google.android.gms.common.api.a_2<?> api : this.aae.keySet()) {
            writer.append(prefix).append(api.mName).println(":");
            // Each api in aae needs a client in aaY under the key from ji(); otherwise get returns
            // null and the call throws.
            this.aaY.get(api.ji()).a(childPrefix, writer);
        }
    }

    @Override
    public final <A extends com.google.android.gms.common.api.a_2.c, R extends com.google.android.gms.common.api.g, T extends yr.a_2<R, A>> T a(T call) {
        // tx() runs on the call before the current state receives it; b does the same.
        call.tx();
        return this.abp.a(call);
    }

    final void a(n.a_2 action) {
        // Code 1 makes handler b run the action against this manager on the looper's thread.
        Message message = this.abn.obtainMessage(1, action);
        this.abn.sendMessage(message);
    }

    final void j(com.google.android.gms.common.a_2 result) {
        ZY.lock();
        try {
            // Keeps the failure for jn to return, restarts in a fresh k, and wakes every thread
            // waiting in jn.
            this.abq = result;
            this.abp = new k(this);
            this.abp.begin();
            this.abm.signalAll();
        } finally {
            ZY.unlock();
        }
    }

    @Override
    public final void a(com.google.android.gms.common.a_2 result, com.google.android.gms.common.api.a_2<?> api, int code) {
        ZY.lock();
        try {
            abp.a(result, api, code);
        } finally {
            ZY.unlock();
        }
    }

    @Override
    public final boolean a(ag ag) {
        return false;
    }

    @Override
    public final <A extends com.google.android.gms.common.api.a_2.c, T extends yr.a_2<? extends com.google.android.gms.common.api.g, A>> T b(T call) {
        call.tx();
        return abp.b(call);
    }

    @Override
    public final void connect() {
        abp.connect();
    }

    @Override
    public final void d(Bundle bundle) {
        ZY.lock();
        try {
            abp.d(bundle);
        } finally {
            ZY.unlock();
        }
    }

    @Override
    public final void disconnect() {
        // The connection result map abo is cleared only when the state reports that it
        // disconnected.
        if (abp.disconnect()) {
            this.abo.clear();
        }
    }

    @Override
    public final boolean isConnected() {
        // Only an i state counts as connected; a j state is treated as still connecting by jn.
        return abp instanceof i;
    }

    final class b extends Handler {
        b(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ((n.a_2) msg.obj).a(n.this);
                    return;
                case 2:
                    // Code 2 rethrows the posted exception on the looper's thread.
                    throw (RuntimeException) msg.obj;
                default:
                    int what = msg.what;
                    // Any other code is only logged as a warning.
                    Log.w("GACStateManager", new StringBuilder(31).append("Unknown message id: ").append(what).toString());
            }
        }
    }

    /**
     * Work that only runs while the manager is still in the state it was created for.
     */
    abstract static class a_2 {
        private final m abt;

        protected a_2(m state) {
            this.abt = state;
        }

        public final void a(n manager) {
            manager.ZY.lock();
            try {
                // Work is dropped if the state has changed since it was created, for example after
                // j reset it to k. The check and km run under the same lock, so the state cannot
                // change between them.
                if (manager.abp != this.abt) {
                    return;
                }
                km();
            } finally {
                manager.ZY.unlock();
            }
        }

        protected abstract void km();
    }
}
