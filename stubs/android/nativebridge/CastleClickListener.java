// Stand-in for maio SDK internals (a publisher listener), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class CastleClickListener {
}
