// Stand-in for fluct SDK internals (a handler wrapper), only so the merged dispatcher compiles; nothing in the app reaches it.
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import android.os.Handler;

class HandlerDispatcher {
    HandlerDispatcher(Handler handler) {
    }
}
