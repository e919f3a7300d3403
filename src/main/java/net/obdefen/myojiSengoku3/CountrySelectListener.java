/*
 * Handles a tap on one country button in the registration dialog by copying the chosen country's
 * id and kamon id from countryInfo into the owner's UserRegistActivity and showing the country
 * name in the dialog. It then starts an ApiTask for that kamon id and loads the kamon image into
 * the activity's kamonImage view. Last, it moves the check drawable so that, among buttonGroup's
 * direct Button children, only selectedButton shows it.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public final class CountrySelectListener implements View.OnClickListener {
    public final Button selectedButton;
    public final FrameLayout buttonGroup;
    public final Dialog dialog;
    /**
     * Raw map read by string key; country_id, country_name and kamon_id must be present with
     * non-null values, or the toString calls in onClick throw.
     */
    public final Map countryInfo;
    public final UserRegistClickListener owner;

    public CountrySelectListener(UserRegistClickListener listener, Map map, TouchForwardDialog dialog, FrameLayout buttonGroup, Button selectedButton) {
        this.owner = listener;
        this.countryInfo = map;
        this.dialog = dialog;
        this.buttonGroup = buttonGroup;
        this.selectedButton = selectedButton;
    }

    @Override
    public final void onClick(View v) {
        UserRegistActivity activity = owner.activity;

        activity.country = countryInfo.get("country_id").toString();
        ((TextView) dialog.findViewById(R.id.select_country)).setText(countryInfo.get("country_name").toString());

        UserRegistActivity activity2 = owner.activity;

        // Throws NumberFormatException unless kamon_id is a decimal integer; the field is set
        // before the task and the image URL below read it.
        activity2.kamonId = Integer.parseInt(countryInfo.get("kamon_id").toString());

        new ApiTask(activity2, activity2.kamonId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        ImageView kamonImg = activity2.findViewById(R.id.kamonImage);
        Picasso.get().load(activity2.getText(R.string.APIPROTOCOL).toString() + "village-game.example/images/kamon/" + activity2.kamonId + ".png").into(kamonImg);

        //既にボタンが選択されている場合、無効化する
        for (int i = 0; i < buttonGroup.getChildCount(); i++) {
            View child = buttonGroup.getChildAt(i);
            if (child instanceof Button) {
                Button button = (Button) child;
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // this button is selected
        selectedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dialog_verify, 0);
    }
}
