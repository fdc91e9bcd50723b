/* Stand-in for the Play services sign-in API handle that a GoogleApiClient is built with. */
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api GOOGLE_SIGN_IN_API = new Api("auth.api");
}
