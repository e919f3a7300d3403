/*
 * Clears VillageActivity's confirmingExit flag when the callback arrives, whatever the result,
 * kind or manager.
 */
package callbacks;

import billing.BillingStateListener;
import imagerequest.ImageRequest;
import tasks.PushTokenResult;

import net.obdefen.myojiSengoku3.VillageActivity;

/**
 * レビュー依頼 (村の30日ごとの総評) が終わったときの処理。依頼の間は村のイベントを止めているので、
 * 終わったら再開させる。
 */
public final class ImageLoadCallback implements BillingStateListener {
    public final Object activity;
    public final int kind;
    public final ImageRequest manager;

    public ImageLoadCallback(Object activity, int kind, ImageRequest manager) {
        this.activity = activity;
        this.kind = kind;
        this.manager = manager;
    }

    /**
     * activity must be a VillageActivity, or the cast throws.
     */
    @Override
    public void onPushTokenReceived(PushTokenResult task) {
        ((VillageActivity) activity).confirmingExit = false;
    }
}
