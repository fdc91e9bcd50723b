/* Stand-in for the Play services sign-in API handle (TG) that a GoogleApiClient is built with. */
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

public final class a_2 {
    public static final Api TG = new Api("auth.api");
}
