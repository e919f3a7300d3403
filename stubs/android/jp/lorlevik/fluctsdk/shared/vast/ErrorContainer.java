// Stand-in for fluct SDK internals (a VAST error), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.lorlevik.fluctsdk.shared.vast;

public class ErrorContainer {
    public enum Code {
        VAST_ERROR_GENERAL_LINEAR_ERROR
    }

    public ErrorContainer(Code code, String message) {
    }
}
