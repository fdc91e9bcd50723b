/* Stand-in for the Facebook session library: the outcome of an action (an: done with its
 * result, c: an exception, cv: a failure with a reason). */
package com.b.a.a.c;

public abstract class b {
    public void an(Object result) {
    }

    public void c(Throwable t) {
    }

    public void cv(String reason) {
    }
}
