// Stand-in for Google Mobile Ads internals (its consent state), only so the merged dispatcher compiles; nothing in the app reaches it.
package consent;

public final class ConsentInfo {
    public Object lock;
    public String primaryId;
    public String secondaryId;
    public boolean initialized;
    public boolean enabled;
    public String extraData;
}
