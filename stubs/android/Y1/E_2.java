// Stand-in for ExoPlayer internals inside the fluct SDK (Util), only so the merged dispatcher compiles; nothing in the app reaches it.
package Y1;

public final class E_2 {
    public static String e_2;
    public static int a;

    public static float g(float value, float min, float max) {
        return value;
    }
}
