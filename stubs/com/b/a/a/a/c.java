/* Stand-in for the Facebook session library: publishes the story bcr on the session's feed,
 * on the main thread after execute() returns, then gives bcm the post id. */
package com.b.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.a.c.f;
import com.b.a.a.c_2;

public final class c {
    private final c_2 session;
    public com.b.a.a.b.c bcr;
    public f bcm;

    public c(c_2 session) {
        this.session = session;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.published.add(bcr);
                bcm.an(session.nextId("post"));
            }
        });
    }
}
