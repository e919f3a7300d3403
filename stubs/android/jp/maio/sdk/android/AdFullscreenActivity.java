// Stand-in for maio SDK internals (its full-screen ad activity), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.maio.sdk.android;

import display.SystemUiState;

public class AdFullscreenActivity {
    public SystemUiState a;
}
