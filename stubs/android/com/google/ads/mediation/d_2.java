// Stand-in for the full-screen content callback each ad screen makes (kind = the screen); the
// stand-in ads close at once, so it does nothing.
package com.google.ads.mediation;

public final class d_2 extends b2.t_2 {
    public d_2(Object owner, int kind) {
    }
}
