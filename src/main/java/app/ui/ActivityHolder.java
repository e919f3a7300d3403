/*
 * Opens a helper dialog for a tapped row of the famous-resident list. The row's history message is
 * turned back into a famous name, looked up in the history database, and then matched by id to a
 * GameDatabase person. The dialog's select button goes to ClickHandler and its close button to a
 * dismiss listener.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.BitmapFactory;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.myojiSengoku3.FamousResidentListActivity;
import net.obdefen.myojiSengoku3.GameDatabase;
import net.obdefen.myojiSengoku3.R;

/**
 * 有名武将一覧の行タップ(kind 1)。その武将の画像と力を見せ、助っ人の選択・解除ボタン(ClickHandler mode 1)を付ける。
 * ClickHandler reads activity and rootView (the list's content view, whose list it refreshes).
 */
public final class ActivityHolder implements AdapterView.OnItemClickListener {
    public final FamousResidentListActivity activity;
    public final int kind;
    public final View rootView;

    public ActivityHolder(FamousResidentListActivity activity, int kind, View rootView) {
        this.activity = activity;
        this.kind = kind;
        this.rootView = rootView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // historyList must line up with the list's positions, and the row's message must be
        // non-null.
        Map history = (Map) activity.historyList.get(position);
        // The arrival suffix is stripped to get the name, so "Xがやってきました" looks up "X".
        HashMap famous = activity.historyDatabase.getFamousByName(history.get("message").toString().replace("がやってきました", ""));
        // A message that names no famous person returns here without showing a dialog.
        if (famous.isEmpty()) {
            return;
        }
        // The famous row's id selects the person; a missing or non-numeric id makes
        // Integer.parseInt throw.
        HashMap person = GameDatabase.getInstance(activity).getFamousPerson(x1_2.e("id", famous));
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_famous_helper);
        ((TextView) dialog.findViewById(R.id.famousHelperName)).setText(famous.get("myoji").toString() + famous.get("namae").toString());
        ((TextView) dialog.findViewById(R.id.famousHelperPower)).setText((x1_2.v("kind", "1", person) ? "稲刈りの力 " : "合戦の力 ") + person.get("power"));
        // The image is read from assets as comeFamous/comeFamous<id>.png; a missing file or a
        // decode error is swallowed, and the image view keeps what the layout set.
        try {
            InputStream stream = activity.getResources().getAssets().open("comeFamous/comeFamous" + famous.get("id").toString() + ".png");
            ((ImageView) dialog.findViewById(R.id.famousHelperImage)).setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (Exception e) {
        }
        Button select = (Button) dialog.findViewById(R.id.famousHelperSelect);
        // Status "1" means the helper is already chosen, so the button offers to release it; any
        // other status offers to choose.
        select.setText(x1_2.v("status", "1", famous) ? "助っ人解除" : "助っ人選択");
        select.setOnClickListener(new ClickHandler(this, famous, select, famous));
        dialog.findViewById(R.id.famousHelperClose).setOnClickListener(new net.obdefen.myojiSengoku3.DismissDialogListener(dialog, 0));
        dialog.show();
    }
}
