/* Stand-in for the Facebook session library: the outcome of a publish; an gets the post id. */
package com.b.a.a.c;

public abstract class f extends b {
}
