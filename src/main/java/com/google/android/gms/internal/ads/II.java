/*
 * Wraps an inner period d that is created lazily: o asks the source c for it at the start
 * position, and most calls forward to d, so those calls need o to have run first. Callbacks from d
 * come back through this object and pass to e as if they came from the wrapper. Field f is a
 * one-shot start override used by o and h and cleared by n.
 */
package com.google.android.gms.internal.ads;

public final class II implements OI, NI {
    public final long b;
    public final QJ g;
    public final PI a;
    public wI c;
    public OI d;
    public NI e;
    /** -9223372036854775807L は未設定を表します。 */
    public long f;

    public final void o(PI pi) {
        // The start is f when set, else b; for example, b = 0 with f unset gives 0.
        long start = this.f;
        if (start == -9223372036854775807L) {
            start = this.b;
        }
        wI source = this.c;
        // c must be set before o, or this call throws NullPointerException.
        source.getClass();
        OI period = this.d = source.b(pi, this.g, start);
        // If h has already stored a callback, preparation starts now; otherwise h starts it later,
        // so o and h may come in either order.
        if (this.e != null) {
            period.h(this, start);
        }
    }

    public II(PI a, QJ g, long b) {
        this.a = a;
        this.g = g;
        this.b = b;
        this.f = -9223372036854775807L;
    }

    @Override
    public final long g() {
        kJ period = this.d;
        int version = xr.a;
        return period.g();
    }

    @Override
    public final long f() {
        kJ period = this.d;
        int version = xr.a;
        return period.f();
    }

    @Override
    public final void i(long positionUs) {
        OI period = this.d;
        int version = xr.a;
        period.i(positionUs);
    }

    @Override
    public final boolean m(xG info) {
        kJ period = this.d;
        // Returns false rather than failing when d has not been created; q below does the same.
        return period != null && period.m(info);
    }

    @Override
    public final boolean q() {
        kJ period = this.d;
        return period != null && period.q();
    }

    @Override
    public final void c() {
        OI period = this.d;
        // With d present, its c is called. Otherwise the source's r is called, and with neither
        // set this does nothing.
        if (period != null) {
            period.c();
            return;
        }
        wI source = this.c;
        if (source != null) {
            source.r();
        }
    }

    @Override
    public final long j() {
        OI period = this.d;
        int version = xr.a;
        return period.j();
    }

    @Override
    public final pJ e() {
        OI period = this.d;
        int version = xr.a;
        return period.e();
    }

    @Override
    public final long k(long positionUs, RG parameters) {
        OI period = this.d;
        int version = xr.a;
        return period.k(positionUs, parameters);
    }

    @Override
    public final void h(NI callback, long positionUs) {
        this.e = callback;
        OI period = this.d;
        if (period != null) {
            long start = this.f;
            // Same start rule as o: f if set, else b.
            period.h(this, start == -9223372036854775807L ? this.b : start);
        }
    }

    @Override
    public final void a(long positionUs) {
        kJ period = this.d;
        int version = xr.a;
        period.a(positionUs);
    }

    @Override
    public final long n(HJ[] selections, boolean[] retainFlags, jJ[] streams, boolean[] resetFlags, long positionUs) {
        long start = this.f;
        // f replaces the position only when the caller asks for exactly b. For example, with b = 0
        // and f = 2000, a request at 0 uses 2000 and a request at 500 keeps 500. f is cleared
        // either way.
        long position = start != -9223372036854775807L && positionUs == this.b ? start : positionUs;
        this.f = -9223372036854775807L;
        OI period = this.d;
        int version = xr.a;
        return period.n(selections, retainFlags, streams, resetFlags, position);
    }

    @Override
    public final long b(long positionUs) {
        OI period = this.d;
        int version = xr.a;
        return period.b(positionUs);
    }

    @Override
    public final void l(OI period) {
        NI callback = this.e;
        int version = xr.a;
        // Passes this wrapper rather than the inner period, so e always receives the same object;
        // e must have been set by h first.
        callback.l(this);
    }

    @Override
    public final void d(kJ loader) {
        NI callback = this.e;
        int version = xr.a;
        callback.d(this);
    }
}
