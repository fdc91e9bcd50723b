/* Stand-in for the Google+ share API: a_3 builds the share intent tA (text, content URL and
 * deep-link id as extras; aZj holds the streams to attach). */
package com.google.android.gms.d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public final class a_2 {
    public static final class a_3 {
        public final Intent tA = new Intent(Intent.ACTION_SEND);
        public ArrayList<Uri> aZj;

        public a_3(Activity activity) {
        }

        public a_3 i(CharSequence text) {
            tA.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public a_3 p(Uri contentUrl) {
            tA.putExtra("com.google.android.apps.plus.CONTENT_URL", contentUrl);
            return this;
        }

        public a_3 cl(String deepLinkId) {
            tA.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID", deepLinkId);
            return this;
        }
    }
}
