/* Stand-in for the Facebook session library: the outcome of a login (ur: logged in, c(type): a
 * permission type refused, c(t): an exception, cv: a failure with a reason). */
package com.b.a.a.c;

import com.b.a.a.a_2;

public interface d {
    void ur();

    void cv(String reason);

    void c(a_2.a_3 type);

    void c(Throwable t);
}
