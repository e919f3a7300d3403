/*
 * Named entry tagged by a: 1 holds a string value in c, 2 holds an n8 in d, and the unused slot is
 * null.
 */
package com.google.android.gms.internal.ads;

public final class ll {
    public final int a;
    public final String b;
    public final String c;
    public final n8 d;

    public ll(String name, String value) {
        this.a = 1;
        this.b = name;
        this.c = value;
        this.d = null;
    }

    public ll(String name, n8 box) {
        this.a = 2;
        this.b = name;
        this.c = null;
        this.d = box;
    }
}
