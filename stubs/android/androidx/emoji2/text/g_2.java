// Stand-in for EmojiCompat internals (its init callback), only so the merged dispatcher compiles; nothing in the app reaches it.
package androidx.emoji2.text;

public abstract class g_2 {
    public void a() {
    }
}
