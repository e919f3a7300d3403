package com.google.android.gms.internal.play_billing;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.text.NumberFormat;
import java.util.Map;

import net.obdefen.myojiSengoku3.Sengoku3Database;

/**
 * The app's small shared helpers (despite the package name, they have nothing to do with
 * billing): values read from the row maps, strings put together, dialog and list setup.
 */
public final class x1_2 {

    /** boosted - value * rate / scale: a damage less the defender's share, or a chance lowered by a bonus */
    public static double a(double value, double rate, double scale, double boosted) {
        return boosted - value * rate / scale;
    }

    /** The map's value as a number (dates in milliseconds, prices) */
    public static double b(String key, Map map) {
        return Double.parseDouble(map.get(key).toString());
    }

    /** Sets the list's divider drawable and returns the divider height in pixels */
    public static float c(Resources resources, int drawableId, Resources.Theme theme, ListView listView, float density, float dp) {
        listView.setDivider(ResourcesCompat.getDrawable(resources, drawableId, theme));
        return density * dp;
    }

    public static int e(String key, Map map) {
        return Integer.parseInt(map.get(key).toString());
    }

    public static int f(Map map, String key) {
        return Integer.parseInt(map.get(key).toString());
    }

    public static String h(SharedPreferences preferences, String key, String defaultValue, StringBuilder sb, String suffix) {
        return sb.append(preferences.getString(key, defaultValue)).append(suffix).toString();
    }

    public static String i(Map map, String key, StringBuilder sb, String suffix) {
        return sb.append(map.get(key)).append(suffix).toString();
    }

    /** Shows the dialog on a transparent window background */
    public static void k(int color, Window window, Dialog dialog) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.show();
    }

    public static void p(String prefix, String text, String suffix, TextView textView) {
        textView.setText(prefix + text + suffix);
    }

    /** Writes prefix + text + suffix into the village history */
    public static void q(String prefix, String text, String suffix, Sengoku3Database database, String kind) {
        database.insertVillageHistory(prefix + text + suffix, kind);
    }

    public static void r(NumberFormat format, long number, StringBuilder sb, TextView textView) {
        textView.setText(sb.append(format.format(number)).toString());
    }

    public static void s(Map map, String key, StringBuilder sb, String suffix, TextView textView) {
        textView.setText(sb.append(map.get(key)).append(suffix).toString());
    }

    public static void t(Map map, String key, TextView textView) {
        textView.setText(map.get(key).toString());
    }

    public static void u(Map map, String key, StringBuilder sb, String suffix, TextView textView) {
        textView.setText(sb.append(map.get(key)).append(suffix).toString());
    }

    /** Whether the map's value is the given text */
    public static boolean v(String key, String value, Map map) {
        return String.valueOf(map.get(key)).equals(value);
    }

    public static boolean w(Map map, String key, String value) {
        return String.valueOf(map.get(key)).equals(value);
    }

    public static int x(Map map, String key) {
        return Integer.parseInt(map.get(key).toString());
    }
}
