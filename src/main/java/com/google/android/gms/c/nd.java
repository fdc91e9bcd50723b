/*
 * Supplies an nb loader for a given vm key.
 */
package com.google.android.gms.c;

public interface nd {
    nb c(vm key);
}
