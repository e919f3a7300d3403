// Stand-in for Google Mobile Ads internals (an ad listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package adclient;

public class AdListener {
}
