// Stand-in for ExoPlayer internals inside the fluct SDK (ExoPlayerLibraryInfo), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

import java.util.HashSet;

public final class K_2 {
    public static HashSet a;
    public static String b;
}
