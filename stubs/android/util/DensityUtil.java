// Stand-in for Google Mobile Ads internals (a service), only so the merged dispatcher compiles; nothing in the app reaches it.
package util;

public class DensityUtil {
}
