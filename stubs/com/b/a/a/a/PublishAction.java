/* Stand-in for the Facebook session library: publishes the story on the session's feed, on the
 * main thread after execute() returns, then gives onPublishListener the post id. */
package com.b.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.a.SimpleFacebook;
import com.b.a.a.b.Story;
import com.b.a.a.c.OnPublishListener;

public final class PublishAction {
    private final SimpleFacebook session;
    public Story story;
    public OnPublishListener onPublishListener;

    public PublishAction(SimpleFacebook session) {
        this.session = session;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.published.add(story);
                onPublishListener.onComplete(session.nextId("post"));
            }
        });
    }
}
