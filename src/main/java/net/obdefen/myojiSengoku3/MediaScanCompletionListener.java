/*
 * Scan-completion callback that logs each scanned path at verbose level under the same tag. kind
 * selects a branch, but every branch, default included, writes the same line.
 */
package net.obdefen.myojiSengoku3;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanCompletionListener implements
        MediaScannerConnection.OnScanCompletedListener {

    public final int kind;

    /**
     * Any int is accepted; values outside 0 to 2 take the default branch.
     */
    public MediaScanCompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (kind) {
            case 0:
                Log.v("OnScanCompletedListener", "Scan completed: path = " + path);
                break;
            case 1:
                Log.v("OnScanCompletedListener", "Scan completed: path = " + path);
                break;
            case 2:
                Log.v("OnScanCompletedListener", "Scan completed: path = " + path);
                break;
            default:
                Log.v("OnScanCompletedListener", "Scan completed: path = " + path);
                break;
        }
    }
}
