// Stand-in for ExoPlayer internals inside the fluct SDK (ExoPlayerImpl), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

import android.media.AudioTrack;
import android.view.Surface;
import Y1.A_2;
import Y1.o_2;

public class E_2 {
    public j0_2 E0;
    public AudioTrack k0;
    public b_2 y;
    public y0_2 A;
    public b_2 z;
    public J_2 k;
    public o_2 l;
    public A_2 i_3;
    public X1.f s;
    public j1.e q;
    public Object h;
    public Surface m0;
    public L1.c_2 y0;
    public float w0;

    public void s0() {
    }

    public void k0() {
    }

    public void l0(int trackType, float volume, int messageType) {
    }
}
