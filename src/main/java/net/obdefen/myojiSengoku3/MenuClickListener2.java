/*
 * Opens the menu dialogs of the SekigaharaActivity screen and, for other owners, runs omamori and
 * link actions. onClick checks which constructor was used: a null activity sends the tap to
 * onTargetClick, which casts target to the type its mode expects. For the activity, modes 0 to 3
 * open a rice-use history list, two choice dialogs, or the selected enemy country's card. The
 * default mode checks rank, population and rice stock before an attack. Choices and confirmations
 * come back through the request codes set on each dialog.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import app.ui2.DialogClickHandler;
import dialog.MessageDialog;

/**
 * One listener serves several menu buttons. The mode chosen at construction picks the action, and
 * any mode other than 0 to 3 runs the attack check.
 * Built with an owner other than a SekigaharaActivity (target), it serves the omamori and
 * data-sync buttons instead (see onTargetClick).
 */
public final class MenuClickListener2 implements View.OnClickListener {
    /**
     * Set only by the first constructor; a null value marks a listener built for target.
     */
    public final SekigaharaActivity activity;
    /**
     * onTargetClick casts this by mode: OmamoriDetailFragment for 0, BushoSelectFragment for 1,
     * DataSyncTask for anything else. An owner of another type throws ClassCastException.
     */
    public final Object target;
    public final int mode;

    public MenuClickListener2(SekigaharaActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
        this.target = null;
    }

    /**
     * When the argument is a SekigaharaActivity, Java picks the more specific first constructor.
     * This one is reached only for other owner types or a reference typed as Object.
     */
    public MenuClickListener2(Object owner, int mode) {
        this.mode = mode;
        this.activity = null;
        this.target = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity == null) {
            onTargetClick();
            return;
        }
        SekigaharaActivity sekigaharaActivity = this.activity;
        switch (this.mode) {
            case 0:
                SekigaharaActivity sekigaharaActivity2 = this.activity;
                float density = sekigaharaActivity2.getResources().getDisplayMetrics().density;
                // The dialog lists the rows from getIneUseHistory, shown through ItemListAdapter2
                // in mode 11 with this listener as its owner.
                ArrayList villageEventList = sekigaharaActivity2.villageStore.getIneUseHistory();
                Dialog dialog = new Dialog(sekigaharaActivity2);
                dialog.setContentView(R.layout.dialog_rank_list);
                ((TextView) dialog.findViewById(R.id.tvListTitle)).setText("村の財政記録");
                ListView listView = (ListView) dialog.findViewById(R.id.list);
                Resources resources = sekigaharaActivity2.getResources();
                listView.setDividerHeight((int) x1_2.c(resources, R.drawable.list_divider, null, listView, density, 2.0f));
                LayoutInflater layoutInflater = (LayoutInflater) sekigaharaActivity2.getSystemService("layout_inflater");
                listView.setAdapter(new ItemListAdapter2(this, layoutInflater, villageEventList, 11));
                dialog.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog, 15));
                x1_2.k(0, dialog.getWindow(), dialog);
                return;
            case 1:
                SekigaharaActivity sekigaharaActivity3 = this.activity;
                ChoiceDialogBuilder items = new ChoiceDialogBuilder(sekigaharaActivity3);
                items.title = "官位";
                // Request code 111 tells the receiver that this choice dialog returned the
                // selection.
                items.requestCode = 111;
                items.items = new String[]{"これまでにもらった官位", "官位一覧"};
                items.cancelText = "キャンセル";
                items.show();
                return;
            case 2:
                SekigaharaActivity sekigaharaActivity4 = this.activity;
                ChoiceDialogBuilder items2 = new ChoiceDialogBuilder(sekigaharaActivity4);
                items2.title = "村人・有名武将";
                items2.requestCode = 112;
                items2.items = new String[]{"村人一覧", "有名武将一覧"};
                items2.cancelText = "キャンセル";
                items2.show();
                return;
            case 3:
                // The enemy dialog opens only when the selected countryId differs from the country
                // saved in preferences, which defaults to 1. Tapping the saved country, or tapping
                // with no country selected, does nothing.
                int i = this.activity.getSharedPreferences(this.activity.getText(R.string.file_name).toString(), 0).getInt("country", 1);
                if (sekigaharaActivity.countryId.length() != 0 && Integer.parseInt(sekigaharaActivity.countryId) != i) {
                    Dialog dialog2 = new Dialog(this.activity);
                    dialog2.setContentView(R.layout.dialog_country);
                    ImageView imageView = (ImageView) dialog2.findViewById(R.id.item_image);
                    try {
                        // The card image comes from assets as country/enemy_countryN.png. If it
                        // cannot be read, the error is logged and the dialog still opens without
                        // an image.
                        InputStream open = sekigaharaActivity.getResources().getAssets().open("country/enemy_country" + sekigaharaActivity.countryId + ".png");
                        Bitmap decodedBitmap = BitmapFactory.decodeStream(open);
                        imageView.setImageBitmap((Bitmap) new SoftReference(decodedBitmap).get());
                        open.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HashMap countryAttr = sekigaharaActivity.villageStore.getCountry(Integer.parseInt(sekigaharaActivity.countryId));
                    // Countries whose stored kind is 2 or 3 show in full colour. All others,
                    // including ones with no stored row, get the fixed colour filter in SRC_IN
                    // mode.
                    if (!countryAttr.isEmpty() && x1_2.w(countryAttr, "kind", "2") || !countryAttr.isEmpty() && x1_2.w(countryAttr, "kind", "3")) {
                        imageView.clearColorFilter();
                    } else {
                        sekigaharaActivity.matrixArray.contains(Integer.parseInt(sekigaharaActivity.countryId));
                        imageView.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                    }
                    HashMap countryMasterInfo = sekigaharaActivity.masterData.getCountry(Integer.parseInt(sekigaharaActivity.countryId));
                    ((TextView) dialog2.findViewById(R.id.tvListTitle)).setText(countryMasterInfo.get("head_name").toString());
                    dialog2.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogListener(dialog2, 16));
                    x1_2.k(0, dialog2.getWindow(), dialog2);
                    return;
                }
                return;
            default:
                // Once actionPending is set, later taps return at once. It is set before any of
                // the checks below.
                if (sekigaharaActivity.actionPending) {
                    return;
                }
                sekigaharaActivity.actionPending = true;
                HashMap<String, Object> hashMap = new HashMap();
                if (this.activity.countryId.length() != 0) {
                    hashMap.putAll(this.activity.masterData.getCountry(Integer.parseInt(this.activity.countryId)));
                }
                int rank = this.activity.prefs.getInt("officeRank", 0) != 0 ? this.activity.prefs.getInt("officeRank", 0) : 0;
                int intVolager = this.activity.villageStore.getTotalPopulation();
                Iterator<Map> it = ((ArrayList<Map>) this.activity.villageStore.getIneHistory()).iterator();
                long stock = 0;
                // Total rice stock, each kind counted with its multiplier
                while (it.hasNext()) {
                    Map hashMapNext = it.next();
                    // Each row's count is weighted by kind: ine1 and ine9 count 1, ine2 10, ine3
                    // 20, ine4 100, and other kinds 0. An ine2 row with count 5 adds 50.
                    long parseLong = x1_2.v("ine_kind", "ine1", hashMapNext) ? Long.parseLong(hashMapNext.get("ine_count").toString()) : 0;
                    if (x1_2.v("ine_kind", "ine2", hashMapNext)) {
                        parseLong = Long.parseLong(hashMapNext.get("ine_count").toString()) * 10;
                    }
                    if (x1_2.v("ine_kind", "ine3", hashMapNext)) {
                        parseLong = Long.parseLong(hashMapNext.get("ine_count").toString()) * 20;
                    }
                    if (x1_2.v("ine_kind", "ine4", hashMapNext)) {
                        parseLong = Long.parseLong(hashMapNext.get("ine_count").toString()) * 100;
                    }
                    if (x1_2.v("ine_kind", "ine9", hashMapNext)) {
                        parseLong = Long.parseLong(hashMapNext.get("ine_count").toString());
                    }
                    stock += parseLong;
                }
                // With no castle chosen, a prompt is shown before any threshold check.
                if (this.activity.countryId.length() == 0) {
                    MessageDialog messageDialog2 = new MessageDialog(this.activity);
                    messageDialog2.title = "お知らせ";
                    messageDialog2.message = "城を選択してください";
                    messageDialog2.requestCode = 100;
                    messageDialog2.positiveText = "OK";
                    messageDialog2.show();
                    return;
                }
                // All three conditions must hold: rank 300, 10000 people and a stock of
                // 150,000,000. The message names one shortfall, checking population first, then
                // stock, then rank. For example, 12000 people with a stock of 100,000,000 gets the
                // advice to harvest more.
                if (rank < 300 || intVolager < 10000 || stock < 150000000) {
                    String str = "次の国に攻め入ることができません。まずは";
                    if (intVolager < 10000) {
                        str = str + "村人を増やしてみましょう。";
                    } else if (stock < 150000000) {
                        str = str + "稲刈りをたくさんしてみましょう。";
                    } else {
                        str = str + "官位を上げてみましょう。";
                    }
                    MessageDialog messageDialog3 = new MessageDialog(this.activity);
                    messageDialog3.title = x1_2.i(hashMap, "head_name", new StringBuilder(), "を攻める");
                    messageDialog3.message = str;
                    messageDialog3.requestCode = 100;
                    messageDialog3.positiveText = "OK";
                    messageDialog3.show();
                    return;
                }
                MessageDialog messageDialog = new MessageDialog(this.activity);
                messageDialog.title = x1_2.i(hashMap, "head_name", new StringBuilder(), "を攻める");
                messageDialog.message = "出陣には1,000,000稲必要です。よろしいですか？";
                // Request code 101 carries the confirmation of the 1,000,000 cost; nothing is
                // spent here.
                messageDialog.requestCode = 101;
                messageDialog.positiveText = "OK";
                messageDialog.negativeText = "キャンセル";
                messageDialog.show();
                return;
        }
    }

    private void onTargetClick() {
        Object owner = this.target;
        switch (mode) {
            case 0:
                // Confirming calls DialogClickHandler in mode 13 with this listener, and cancel
                // just closes the dialog.
                new AlertDialog.Builder(((OmamoriDetailFragment)owner).getActivity())
                .setTitle("武将御守を作成")
                .setMessage("武将御守を作成しますか？(300円)")
                .setPositiveButton("作成する", new DialogClickHandler(this, 13))
                .setNegativeButton("キャンセル", null)
                .show();
                break;
            case 1:
                // The fragment's own container is replaced with the history fragment, and the
                // change is added to the back stack so Back returns to the selection.
                androidx.fragment.app.FragmentManager fragmentManager0 = ((BushoSelectFragment)owner).getFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction0 = fragmentManager0.beginTransaction();
                fragmentTransaction0.replace(((BushoSelectFragment)owner).getId(), new OmamoriHistoryFragment(), "OmamoriHistoryFragment");
                fragmentTransaction0.addToBackStack(null);
                fragmentTransaction0.commit();
                break;
            default:
                String url = ((DataSyncTask)owner).activity.popupLinkUrl;
                // A link opens only when popupLinkUrl is nonempty, as an ACTION_VIEW intent
                // started from the task's activity.
                if (url != null && url.length() != 0) {
                    Uri uri = Uri.parse(((DataSyncTask)owner).activity.popupLinkUrl);
                    Intent i = new Intent(Intent.ACTION_VIEW,uri);
                    ((DataSyncTask)owner).activity.startActivity(i);
                }
                break;
        }
    }
}
