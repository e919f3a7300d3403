// Stand-in for ExoPlayer internals inside the fluct SDK (a release condition), only so the merged dispatcher compiles; nothing in the app reaches it.
package i1;

public class m_2 {
    public m_2(J_2 player, int kind) {
    }
}
