/*
 * Three screens (OmamoriPreviewFragment, OmamoriPreviewFragment2 and OmamoriDetailFragment) share
 * one pattern across paired kinds. A purchase kind (4, 8, 13) checks storage permission and then
 * buys a fixed product id. When a rationale is due, it shows a dialog whose OK button is a
 * settings kind (3, 7, 12) wrapping the purchase handler. Neutral-button kinds (5, 9, 14) open a
 * follow-up fragment carrying that product id, and reload kinds (6, 10, 15) replace the screen
 * with a fresh copy built from the same arguments. Kind 0 records a list choice, kind 1 dismisses
 * a DetailHolder, kind 2 opens a help page, 11 opens settings from the history screen, and any
 * other kind opens a store listing.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.atomic.AtomicInteger;

import app.click.ClickDispatcher;
import app.tasks.ServiceRegistry;
import app.ui.clicks.ItemClickHandler;
import net.obdefen.myojiSengoku3.ApiTask;
import net.obdefen.myojiSengoku3.BushoImageFragment;
import net.obdefen.myojiSengoku3.DialogRunnable;
import net.obdefen.myojiSengoku3.KamonCreateFragment;
import net.obdefen.myojiSengoku3.MenuClickListener2;
import net.obdefen.myojiSengoku3.OmamoriDetailFragment;
import net.obdefen.myojiSengoku3.OmamoriFragment;
import net.obdefen.myojiSengoku3.OmamoriHistoryFragment;
import net.obdefen.myojiSengoku3.OmamoriPreviewFragment;
import net.obdefen.myojiSengoku3.OmamoriPreviewFragment2;
import net.obdefen.myojiSengoku3.PurchaseResultDialog;
import net.obdefen.myojiSengoku3.PurchaseResultRunnable;
import net.obdefen.myojiSengoku3.TopActivity;

/**
 * Shared dialog click listener; {@code kind} selects the action and
 * {@code target} holds the object that action works on.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Its runtime type depends on kind: an AtomicInteger for 0, a ClickDispatcher for 4 and 8, or
     * a nested DialogClickHandler for 3, 7 and 12.
     */
    public final Object target;
    public final int kind;

    /**
     * Argument order is target then kind, and nothing checks that they fit together, so a
     * mismatched pair only fails with ClassCastException when the button is clicked.
     */
    public DialogClickHandler(Object object, int i) {
        kind = i;
        target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The i parameter is Android's which value: the item position for list clicks, or a
        // negative button constant for button clicks.
        switch (kind) {
            case 0:
                ((AtomicInteger) target).set(i);
                return;
            case 1:
                ((DetailHolder) target).dismiss();
                return;
            case 2: {
                TrackingConfig config = ServiceRegistry.INSTANCE.connectionInfo;
                // The context is taken from the ErrorDialogRunnable that attached this handler as
                // its Learn More button.
                TrackingConfig.openUrl(((ErrorDialogRunnable) target).context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            }
            case 3: {
                // Opens the app's system settings page so the storage permission can be granted
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Here target is the kind-4 handler that built the rationale dialog, so unwrapping
                // it, then its ClickDispatcher, reaches the preview fragment; the package: URI
                // points settings at this app's own details page.
                intent.setData(Uri.parse("package:" + ((OmamoriPreviewFragment) ((ClickDispatcher) ((DialogClickHandler) target).target).target).getActivity().getPackageName()));
                ((OmamoriPreviewFragment) ((ClickDispatcher) ((DialogClickHandler) target).target).target).startActivity(intent);
                return;
            }
            case 4:
                // Storage permission is only needed before API 29
                if (Build.VERSION.SDK_INT >= 29) {
                    ((OmamoriPreviewFragment) ((ClickDispatcher) target).target).imageLoader.purchase("33201", "inapp");
                    return;
                }
                // A result of 0 is PackageManager.PERMISSION_GRANTED, so users who already granted
                // access buy straight away.
                if (ContextCompat.checkSelfPermission(((OmamoriPreviewFragment) ((ClickDispatcher) target).target).getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    ((OmamoriPreviewFragment) ((ClickDispatcher) target).target).imageLoader.purchase("33201", "inapp");
                    return;
                }
                // When Android says a rationale should be shown, the user gets an explanation
                // first, and its OK button opens app settings through kind 3 instead of asking
                // again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(((OmamoriPreviewFragment) ((ClickDispatcher) target).target).getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    new AlertDialog.Builder(((OmamoriPreviewFragment) ((ClickDispatcher) target).target).getActivity()).setTitle("お知らせ").setMessage("ストレージへのアクセスを許可してください").setNegativeButton("キャンセル", null).setPositiveButton("OK", new DialogClickHandler(this, 3)).show();
                    return;
                }
                ((OmamoriPreviewFragment) ((ClickDispatcher) target).target).requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            case 5:
                // -3 is the neutral button
                if (i == -3) {
                    OmamoriPreviewFragment preview = (OmamoriPreviewFragment) target;
                    FragmentManager fragmentManager = preview.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle bundle = new Bundle();
                    // Passes the preview's kamon, surname and omamori ids along with the same
                    // product id that kind 4 buys, so KamonCreateFragment knows which purchase it
                    // follows.
                    bundle.putString("kamonId", preview.kamonId);
                    bundle.putString("myojiKanji", preview.myojiKanji);
                    bundle.putInt("omamoriId", preview.omamoriId);
                    bundle.putString("productId", "33201");
                    Fragment fragment = new KamonCreateFragment();
                    fragment.setArguments(bundle);
                    // For a fragment added to a container, getId is that container's view id, so
                    // the new fragment takes the preview's place.
                    transaction.replace(preview.getId(), fragment, null);
                    // The back stack entry lets Back return to the preview that was replaced.
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                return;
            // The target is a PurchaseResultDialog. Its owner's fragment is the current preview,
            // whose arguments are copied into a new preview without a productId.
            case 6: {
                FragmentManager fragmentManager = ((OmamoriPreviewFragment) ((PurchaseResultDialog) target).owner.owner).getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("kamonId", ((OmamoriPreviewFragment) ((PurchaseResultDialog) target).owner.owner).kamonId);
                bundle.putString("myojiKanji", ((OmamoriPreviewFragment) ((PurchaseResultDialog) target).owner.owner).myojiKanji);
                bundle.putInt("omamoriId", ((OmamoriPreviewFragment) ((PurchaseResultDialog) target).owner.owner).omamoriId);
                Fragment fragment = new OmamoriPreviewFragment();
                fragment.setArguments(bundle);
                // The tag lets FragmentManager.findFragmentByTag look this preview up again later.
                transaction.replace(((OmamoriPreviewFragment) ((PurchaseResultDialog) target).owner.owner).getId(), fragment, "KamonOmamoriPreviewFragment");
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            case 7: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Same as kind 3 for the second preview: target is the kind-8 handler, unwrapped
                // through its ClickDispatcher.
                intent.setData(Uri.parse("package:" + ((OmamoriPreviewFragment2) ((ClickDispatcher) ((DialogClickHandler) target).target).target).getActivity().getPackageName()));
                ((OmamoriPreviewFragment2) ((ClickDispatcher) ((DialogClickHandler) target).target).target).startActivity(intent);
                return;
            }
            case 8:
                // Same permission flow as kind 4, using the second preview's billingClient and its
                // own product id; the rationale's OK leads to kind 7.
                if (Build.VERSION.SDK_INT >= 29) {
                    ((OmamoriPreviewFragment2) ((ClickDispatcher) target).target).billingClient.purchase("33202", "inapp");
                    return;
                }
                if (ContextCompat.checkSelfPermission(((OmamoriPreviewFragment2) ((ClickDispatcher) target).target).getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    ((OmamoriPreviewFragment2) ((ClickDispatcher) target).target).billingClient.purchase("33202", "inapp");
                    return;
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(((OmamoriPreviewFragment2) ((ClickDispatcher) target).target).getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // The OK button wraps this kind-8 handler, so kind 7 can unwrap back to the
                    // same preview.
                    new AlertDialog.Builder(((OmamoriPreviewFragment2) ((ClickDispatcher) target).target).getActivity()).setTitle("お知らせ").setMessage("ストレージへのアクセスを許可してください").setNegativeButton("キャンセル", null).setPositiveButton("OK", new DialogClickHandler(this, 7)).show();
                    return;
                }
                ((OmamoriPreviewFragment2) ((ClickDispatcher) target).target).requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            case 9:
                if (i == -3) {
                    // Unlike kind 5, no kamon id is passed; OmamoriFragment gets the surname, the
                    // omamori id and the product id that kind 8 buys.
                    OmamoriPreviewFragment2 preview = (OmamoriPreviewFragment2) target;
                    FragmentManager fragmentManager = preview.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("myojiKanji", preview.myojiKanji);
                    bundle.putInt("omamoriId", preview.omamoriId);
                    bundle.putString("productId", "33202");
                    Fragment fragment = new OmamoriFragment();
                    fragment.setArguments(bundle);
                    transaction.replace(preview.getId(), fragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                return;
            // The target is a DialogRunnable whose host's owner is the current
            // OmamoriPreviewFragment2.
            case 10: {
                FragmentManager fragmentManager = ((OmamoriPreviewFragment2) ((DialogRunnable) target).host.owner).getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("myojiKanji", ((OmamoriPreviewFragment2) ((DialogRunnable) target).host.owner).myojiKanji);
                bundle.putInt("omamoriId", ((OmamoriPreviewFragment2) ((DialogRunnable) target).host.owner).omamoriId);
                Fragment fragment = new OmamoriPreviewFragment2();
                fragment.setArguments(bundle);
                // The tag lets FragmentManager.findFragmentByTag look up the reloaded second
                // preview.
                transaction.replace(((OmamoriPreviewFragment2) ((DialogRunnable) target).host.owner).getId(), fragment, "MyojiOmamoriPreviewFragment");
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            case 11: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Kind 11 has no matching purchase kind in this switch; its target is an
                // ItemClickHandler whose own target is the history fragment.
                intent.setData(Uri.parse("package:" + ((OmamoriHistoryFragment) ((ItemClickHandler) target).target).getActivity().getPackageName()));
                ((OmamoriHistoryFragment) ((ItemClickHandler) target).target).startActivity(intent);
                return;
            }
            case 12: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Target is the kind-13 handler that built the rationale dialog; its
                // MenuClickListener2 leads to the detail fragment.
                intent.setData(Uri.parse("package:" + ((OmamoriDetailFragment) ((MenuClickListener2) ((DialogClickHandler) target).target).target).getActivity().getPackageName()));
                ((OmamoriDetailFragment) ((MenuClickListener2) ((DialogClickHandler) target).target).target).startActivity(intent);
                return;
            }
            case 13:
                // Same permission flow as kind 4, for the detail fragment's helper and its own
                // product id; the rationale's OK leads to kind 12.
                if (Build.VERSION.SDK_INT >= 29) {
                    ((OmamoriDetailFragment) ((MenuClickListener2) target).target).helper.purchase("33203", "inapp");
                    return;
                }
                if (ContextCompat.checkSelfPermission(((OmamoriDetailFragment) ((MenuClickListener2) target).target).getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    ((OmamoriDetailFragment) ((MenuClickListener2) target).target).helper.purchase("33203", "inapp");
                    return;
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(((OmamoriDetailFragment) ((MenuClickListener2) target).target).getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    new AlertDialog.Builder(((OmamoriDetailFragment) ((MenuClickListener2) target).target).getActivity()).setTitle("お知らせ").setMessage("ストレージへのアクセスを許可してください").setNegativeButton("キャンセル", null).setPositiveButton("OK", new DialogClickHandler(this, 12)).show();
                    return;
                }
                ((OmamoriDetailFragment) ((MenuClickListener2) target).target).requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            case 14:
                if (i == -3) {
                    OmamoriDetailFragment detail = (OmamoriDetailFragment) target;
                    FragmentManager fragmentManager = detail.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle bundle = new Bundle();
                    // BushoImageFragment receives the detail's busho, surname, omamori and
                    // comeFamousId values plus the product id that kind 13 buys.
                    bundle.putInt("bushoId", detail.bushoId);
                    bundle.putString("myojiKanji", detail.myojiKanji);
                    bundle.putInt("omamoriId", detail.omamoriId);
                    bundle.putInt("comeFamousId", detail.comeFamousId);
                    bundle.putString("productId", "33203");
                    Fragment fragment = new BushoImageFragment();
                    fragment.setArguments(bundle);
                    transaction.replace(detail.getId(), fragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
                return;
            // The target is a PurchaseResultRunnable whose holder's owner is the current detail
            // fragment.
            case 15: {
                FragmentManager fragmentManager = ((OmamoriDetailFragment) ((PurchaseResultRunnable) target).holder.owner).getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putInt("bushoId", ((OmamoriDetailFragment) ((PurchaseResultRunnable) target).holder.owner).bushoId);
                bundle.putString("myojiKanji", ((OmamoriDetailFragment) ((PurchaseResultRunnable) target).holder.owner).myojiKanji);
                bundle.putInt("omamoriId", ((OmamoriDetailFragment) ((PurchaseResultRunnable) target).holder.owner).omamoriId);
                bundle.putInt("comeFamousId", ((OmamoriDetailFragment) ((PurchaseResultRunnable) target).holder.owner).comeFamousId);
                Fragment fragment = new OmamoriDetailFragment();
                fragment.setArguments(bundle);
                // The reloaded detail drops productId but keeps the other four arguments, and is
                // tagged so FragmentManager can find it by that tag.
                transaction.replace(((OmamoriDetailFragment) ((PurchaseResultRunnable) target).holder.owner).getId(), fragment, "SengokuOmamoriPreviewFragment");
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            default: {
                // Every unlisted kind, including negative values and 16 or more, lands here and
                // requires target to be an ApiTask whose activity is a TopActivity; a VIEW intent
                // with a market: URI opens the store listing.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.app"));
                ((TopActivity) ((ApiTask) target).activity).startActivity(intent);
                return;
            }
        }
    }
}
