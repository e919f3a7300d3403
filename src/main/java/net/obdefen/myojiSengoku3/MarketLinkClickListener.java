package net.obdefen.myojiSengoku3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class MarketLinkClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 to 3 each pick their own package id; any other value opens the last one.
     */
    public final int mode;
    public final ResidentListActivity activity;

    public MarketLinkClickListener(final ResidentListActivity context, final int modeIn) {
        mode = modeIn;
        activity = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The pressed button (which) plays no part; mode alone picks the target.
        switch (mode) {
            case 0: {
                final Uri uri = Uri.parse("market://details?id=com.example.otherapp1");

                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                activity.startActivity(intent);
                break;
            }
            case 1: {
                final Uri uri = Uri.parse("market://details?id=com.example.otherapp2");

                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                activity.startActivity(intent);
                break;
            }
            case 2: {
                final Uri uri = Uri.parse("market://details?id=com.example.otherapp3");

                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                activity.startActivity(intent);
                break;
            }
            case 3: {
                final Uri uri = Uri.parse("market://details?id=com.example.otherapp4");

                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                activity.startActivity(intent);
                break;
            }
            default: {
                final Uri uri = Uri.parse("market://details?id=com.example.otherapp5");

                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                activity.startActivity(intent);
                break;
            }
        }
    }
}
