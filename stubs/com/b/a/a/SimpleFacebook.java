/* Stand-in for the Facebook session library (no Facebook here): setConfiguration sets up the
 * session, getInstance(activity) opens it, login logs in at once, create gives an object a local
 * id, and stories published through com.b.a.a.a.PublishAction are kept in published, in this
 * process only. */
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;

import com.b.a.a.b.Story;
import com.b.a.a.c.OnActionListener;
import com.b.a.a.c.OnLoginListener;

import java.util.ArrayList;
import java.util.List;

public final class SimpleFacebook {
    public static SimpleFacebookConfiguration configuration;
    public static SimpleFacebook instance;

    public final Activity activity;
    public final List<Story> published = new ArrayList<>();
    private int lastId;

    private SimpleFacebook(Activity activity) {
        this.activity = activity;
    }

    public static void setConfiguration(SimpleFacebookConfiguration config) {
        configuration = config;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new SimpleFacebook(activity);
        }
        return instance;
    }

    public static SimpleFacebook getInstance() {
        return instance;
    }

    public static void login(OnLoginListener listener) {
        if (configuration == null) {
            listener.onException(new IllegalStateException("no configuration"));
        } else {
            listener.onLogin();
        }
    }

    public static void create(String parent, Story.StoryObject object, OnActionListener listener) {
        object.id = instance.nextId(parent);
        listener.onComplete(object.id);
    }

    /**
     * Ignores the result, whereas the library passes it on to the Facebook SDK to finish a login
     * or dialog.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String nextId(String prefix) {
        lastId++;
        return prefix + "_" + lastId;
    }
}
