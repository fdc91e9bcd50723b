/* Stand-in for the Facebook session library (no Facebook here): a(configuration) sets up the
 * session, j(activity) opens it, a(login listener) logs in at once, a(parent, object, listener)
 * creates an object with a local id, and stories published through com.b.a.a.a.c are kept in
 * published, in this process only. */
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;

import com.b.a.a.c.b;
import com.b.a.a.c.d;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public static d_2 configuration;
    public static c_2 bca;

    public final Activity activity;
    public final List<com.b.a.a.b.c> published = new ArrayList<>();
    private int lastId;

    private c_2(Activity activity) {
        this.activity = activity;
    }

    public static void a(d_2 config) {
        configuration = config;
    }

    public static c_2 j(Activity activity) {
        if (bca == null || bca.activity != activity) {
            bca = new c_2(activity);
        }
        return bca;
    }

    public static c_2 ui() {
        return bca;
    }

    public static void a(d listener) {
        if (configuration == null) {
            listener.c(new IllegalStateException("no configuration"));
        } else {
            listener.ur();
        }
    }

    public static void a(String parent, com.b.a.a.b.c.c_2 object, b listener) {
        object.id = bca.nextId(parent);
        listener.an(object.id);
    }

    public static void a(int requestCode, int resultCode, Intent data) {
    }

    public String nextId(String prefix) {
        lastId++;
        return prefix + "_" + lastId;
    }
}
