// Stand-in for ad SDK internals (a load error), only so the merged dispatcher compiles; nothing in the app reaches it.
package nativebridge;

public class NativeException extends Exception {
}
