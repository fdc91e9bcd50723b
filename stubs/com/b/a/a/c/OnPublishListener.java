/* Stand-in for the Facebook session library: the outcome of a publish; onComplete gets the post
 * id. */
package com.b.a.a.c;

public abstract class OnPublishListener extends OnActionListener {
}
