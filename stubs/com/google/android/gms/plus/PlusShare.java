/* Stand-in for the Google+ share API: Builder builds the share intent (text, content URL and
 * deep-link id as extras; streams holds the streams to attach). */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public final class PlusShare {
    public static final class Builder {
        public final Intent intent = new Intent(Intent.ACTION_SEND);
        public ArrayList<Uri> streams;

        /**
         * The activity is ignored here, while the real builder keeps it as its launching context.
         */
        public Builder(Activity activity) {
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            intent.putExtra("com.google.android.apps.plus.CONTENT_URL", contentUrl);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId) {
            intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID", deepLinkId);
            return this;
        }
    }
}
