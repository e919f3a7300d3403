// Stand-in for Google Mobile Ads internals (its clock), only so the merged dispatcher compiles; nothing in the app reaches it.
package clock;

public final class Clock {
    public static final Clock INSTANCE = new Clock();
}
