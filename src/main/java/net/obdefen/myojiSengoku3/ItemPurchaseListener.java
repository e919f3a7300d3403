/*
 * Handles a tap on a list row shown in a dialog, with kind deciding what the row means. Kinds 0
 * and 1 treat the owner as a UserRegistClickListener and copy the tapped character's image, kind
 * and sex into the registering activity, for the user or for the spouse, then close the dialog.
 * Kind 2 and any other value treat the owner as a VillageActivity. They open a MessageDialog that
 * either confirms buying the name with paid ine or offers a charge when the balance is short, and
 * the request code tells the two answers apart.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.google.android.gms.internal.play_billing.x1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dialog.MessageDialog;

public final class ItemPurchaseListener implements AdapterView.OnItemClickListener {

    /**
     * Sets what a row means, and also which type owner must be, since each branch casts it without
     * a check.
     */
    public final int kind;
    public final Object owner;
    public final List items;
    public final Dialog dialog;


    public ItemPurchaseListener(Object owner, ArrayList items, Dialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
        this.dialog = dialog;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                Map<String, Object> item_data = (Map<String, Object>) items.get(position);
                final ImageButton imgOwn = ((UserRegistClickListener)owner).activity.findViewById(R.id.own_image_btn);
                // The "image" value is parsed as a drawable resource id, so it must hold a decimal
                // integer.
                imgOwn.setImageResource(Integer.parseInt(item_data.get("image").toString()));
                ((UserRegistClickListener)owner).activity.ownKind = Integer.toString(position % 5 + 1);
                if (position >= 5) {
                    ((UserRegistClickListener)owner).activity.ownSex = "1";
                } else {
                    ((UserRegistClickListener)owner).activity.ownSex = "0";
                }
                dialog.dismiss();
                break;

            case 1:
                Map<String, Object> item_data2 = (Map<String, Object>) items.get(position);
                // Same mapping as kind 0, but written to the spouse button and the spouse fields.
                final ImageButton imgSpouse = ((UserRegistClickListener)owner).activity.findViewById(R.id.spouse_image_btn);
                imgSpouse.setImageResource(Integer.parseInt(item_data2.get("image").toString()));
                ((UserRegistClickListener)owner).activity.spouseKind = Integer.toString(position % 5 + 1);
                if (position >= 5) {
                    ((UserRegistClickListener)owner).activity.spouseSex = "1";
                } else {
                    ((UserRegistClickListener)owner).activity.spouseSex = "0";
                }
                dialog.dismiss();
                break;

            case 2:
            default:
                // 取得されたレコードのマップ
                Map<String, Object> itemRecord = (Map<String, Object>) items.get(position);

                // 名前の値段
                int price = x1_2.e("price", itemRecord);

                VillageActivity activity = (VillageActivity)owner;

                // 有償稲足りるかどうか
                long ine = CapacityCalculator.getPaidIne(activity) - price;
                // Zero counts as enough. With 120 paid ine and a price of 120, ine is 0 and the
                // confirmation opens; at a price of 130 it is -10 and the charge offer opens
                // instead.
                if (ine >= 0) {

                    // Both branches put the row's name and price into the params bundle of the
                    // dialog they show.
                    Bundle votes = new Bundle();
                    votes.putString("namae", itemRecord.get("namae").toString());
                    votes.putInt("price", price);

                    // Only the affordable path hands the list dialog to the activity. this is
                    // needed because the local MessageDialog below shadows the field name, and the
                    // list stays open in both paths.
                    activity.dialog = this.dialog;

                    // 有償稲を使って名付けるか
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.title = "名前";
                    dialog.message = new StringBuilder()
                            .append("「")
                            .append(itemRecord.get("namae").toString())
                            .append("」でよろしいですか？").toString();
                    // Request code 138 marks the name confirmation; 139 below marks the charge
                    // offer.
                    dialog.requestCode = 138;
                    dialog.params = votes;
                    dialog.positiveText = "名付ける";
                    dialog.negativeText = "キャンセル";
                    dialog.show();

                } else {

                    Bundle votes = new Bundle();
                    votes.putString("namae", itemRecord.get("namae").toString());
                    votes.putInt("price", price);

                    // 稲チャージするか
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.title = "有償稲が足りません";
                    dialog.message = "稲チャージをすると、名付けることができます。稲チャージしますか？\n※稲チャージをしても稲が足りない場合や途中で別の操作をした場合、名付けできません";
                    dialog.requestCode = 139;
                    dialog.params = votes;
                    dialog.positiveText = "稲チャージ";
                    dialog.negativeText = "キャンセル";
                    dialog.show();

                }

                break;
        }
    }
}
