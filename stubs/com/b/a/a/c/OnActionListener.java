/* Stand-in for the Facebook session library: the outcome of an action (onComplete: done with its
 * result, onException: an exception, onFail: a failure with a reason). */
package com.b.a.a.c;

public abstract class OnActionListener {
    public void onComplete(Object result) {
    }

    public void onException(Throwable t) {
    }

    public void onFail(String reason) {
    }
}
