/*
 * Opens another app picked by the index fixed at construction, or, if that app is not installed,
 * sends the user to a page for it. Every branch first checks whether the package is installed. If
 * it is, the package's launch intent is started in a new task; if not, a VIEW intent for a store
 * listing or a web page is started instead. All lookups and launches go through
 * holder.owner.activity, so that chain must reach a live activity whenever a click arrives.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

public final class AppLinkClickListener implements View.OnClickListener {
    /**
     * Chooses the target: 0 to 8 each have their own case, and every other value, including 9 and
     * negatives, goes to the default branch.
     */
    public final int index;
    /**
     * Supplies the activity, through holder.owner.activity, that provides the package manager and
     * starts the intents.
     */
    public final DialogButtonClickListener holder;

    public AppLinkClickListener(DialogButtonClickListener holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        DialogButtonClickListener holder;
        Intent intent;
        PackageManager packageManager;
        // The cases differ only in the package name and the fallback URI; to add or change a
        // target, edit one case and keep its try/catch shape.
        switch (this.index) {
            case 0:
                holder = this.holder;
                // The package manager comes from the owner activity, so a click after that
                // activity is gone has nothing to launch from.
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    // The result is discarded. The call is only a presence check: it throws
                    // NameNotFoundException when the package is missing, which jumps to the catch
                    // and its fallback.
                    packageManager.getApplicationInfo("net.oshiro_iine.oshiro", 0);
                    // Returns the package's launcher entry point, so the other app opens on its
                    // usual start screen.
                    intent = packageManager.getLaunchIntentForPackage("net.oshiro_iine.oshiro");
                    // These are Intent.FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_MULTIPLE_TASK, so
                    // the other app runs in its own task instead of stacking on this app's back
                    // stack.
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    // The market scheme with details?id= and the package name asks the device's
                    // store app for that package's listing. Only NameNotFoundException is caught,
                    // so an ActivityNotFoundException from this startActivity would propagate out
                    // of onClick.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.oshiro_iine.oshiro"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            // Same installed-or-store pattern as case 0, for the next package.
            case 1:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    packageManager.getApplicationInfo("net.myojiyurai.myojiYayoi", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.myojiyurai.myojiYayoi");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.myojiyurai.myojiYayoi"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            case 2:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    packageManager.getApplicationInfo("net.obdefen.myojiBakumatsu", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiBakumatsu");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiBakumatsu"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            // Same pattern again; only the package string and the listing id change.
            case 3:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    packageManager.getApplicationInfo("net.obdefen.myojiWorld", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiWorld");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiWorld"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            case 4:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    packageManager.getApplicationInfo("net.obdefen.myojiSamuraiDiagnostic", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiSamuraiDiagnostic");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiSamuraiDiagnostic"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            case 5:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    packageManager.getApplicationInfo("net.obdefen.myojiGempei", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiGempei");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiGempei"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            case 6:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    packageManager.getApplicationInfo("net.obdefen.myojiHeian", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiHeian");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiHeian"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            case 7:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    // Cases 7 and 8 still try to launch the installed package first; only their
                    // fallback differs.
                    packageManager.getApplicationInfo("net.obdefen.myojiSengoku", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiSengoku");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    // Unlike the other cases, this fallback opens an https page in whatever
                    // handles web VIEW intents, not a store listing.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.maker.example/landingpage/Sengoku1/"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            case 8:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    packageManager.getApplicationInfo("net.obdefen.myojiSengoku2", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiSengoku2");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    // Case 8 follows case 7: it opens a web page, not a store listing, when the
                    // package is missing.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.maker.example/landingpage/Sengoku2/"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
            // Catches index 9 and any unexpected value, so a bad index still launches this target
            // instead of doing nothing.
            default:
                holder = this.holder;
                packageManager = holder.owner.activity.getPackageManager();
                try {
                    packageManager.getApplicationInfo("net.obdefen.myojiFalconry", 0);
                    intent = packageManager.getLaunchIntentForPackage("net.obdefen.myojiFalconry");
                    intent.setFlags(268435456|134217728);
                    holder.owner.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    // Store-listing fallback like cases 0 to 6.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiFalconry"));
                    holder.owner.activity.startActivity(intent);
                }
                break;
        }
    }
}
