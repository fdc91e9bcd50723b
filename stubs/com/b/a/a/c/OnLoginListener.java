/* Stand-in for the Facebook session library: the outcome of a login (onLogin: logged in,
 * onNotAcceptingPermissions: a permission type refused, onException: an exception, onFail: a
 * failure with a reason). */
package com.b.a.a.c;

import com.b.a.a.Permission;

public interface OnLoginListener {
    void onLogin();

    void onFail(String reason);

    void onNotAcceptingPermissions(Permission.Type type);

    void onException(Throwable t);
}
