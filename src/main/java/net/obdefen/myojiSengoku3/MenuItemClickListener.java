/*
 * Handles three menu actions chosen by action, and each one first sets confirmingExit on the
 * owner's activity. Action 0 opens a notice dialog that lists items, and action 1 starts
 * HowToUseActivity and finishes the current screen. Any other value shows a prompt about returning
 * to the title screen.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import dialog.MessageDialog;
import events.DialogItemClickListener;

public final class MenuItemClickListener implements View.OnClickListener {
	
	public final int action;
	public final ActionClickListener owner;
	
	public MenuItemClickListener(ActionClickListener actionClickListener, int action) {
		this.action = action;
		this.owner = actionClickListener;
	}

	@Override
    public final void onClick(View view) {
    	switch(action){
    		case 0:
                owner.activity.confirmingExit = true;
                final Dialog dialog = new Dialog(owner.activity);
                dialog.setContentView(R.layout.dialog_items_grid);
                ((TextView) dialog.findViewById(R.id.dialog_title)).setText("お知らせ");
                final ListView gridView = (ListView) dialog.findViewById(R.id.dialog_grid);
                // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this
                // returns the activity's inflater for the list adapter.
                LayoutInflater inflater = (LayoutInflater) owner.activity.getSystemService("layout_inflater");
                gridView.setAdapter(new app.click.ItemListAdapter(this, inflater, 6));
                // The item listener and the button-area listener both receive the dialog, so
                // either one can act on it or close it.
                gridView.setOnItemClickListener(new DialogItemClickListener(this, 2, dialog));
                dialog.findViewById(R.id.dialog_button_layout).setOnClickListener(new ActionClickListener2(this, 7, dialog));
                x1_2.k(0, dialog.getWindow(), dialog);
    			break;
    		case 1:
    			// The button is disabled so a second tap cannot start another HowToUseActivity
    			// before finish takes effect.
    			view.setEnabled(false);
    			owner.activity.confirmingExit = true;
    			Intent intent = new Intent(owner.activity, HowToUseActivity.class);
    			owner.activity.startActivity(intent);
    			owner.activity.finish();
    			break;
    		default:
    			owner.activity.confirmingExit = true;
                // Nothing here acts on OK or Cancel; the prompt is only configured, given request
                // code 202 and shown.
                MessageDialog dialog4 = new MessageDialog(owner.activity);
                dialog4.title = "タイトル画面";
                dialog4.message = "タイトル画面に戻ります。よろしいですか？";
                dialog4.requestCode = 202;
                dialog4.positiveText = "OK";
                dialog4.negativeText = "キャンセル";
                dialog4.show();
    			break;
    	}
    }

}
