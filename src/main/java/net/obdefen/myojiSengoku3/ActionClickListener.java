/*
 * Handles a tap by branching on the action code given at construction: codes 1, 6, 7 and 8, and
 * any unknown code, open another screen and finish the current activity, while codes 0, 2, 3, 4
 * and 5 build and show a dialog over it. Every branch first sets confirmingExit on the shared
 * activity. Each button listener and adapter created here with this listener as an argument can
 * reach the same screen through its public activity field. The mission branch loads both mission
 * lists into activity fields before it creates the adapters that display them.
 */
package net.obdefen.myojiSengoku3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import androidx.core.content.res.ResourcesCompat;
import net.obdefen.myojiSengoku3.ui.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {
	public final SeasonBaseActivity activity;
	/**
	 * Fixed for the life of the listener, so one instance always runs the same branch of onClick.
	 */
	public final int action;
	/**
	 * Action codes 0–8 each have a case below; any other value falls to the default branch, which
	 * opens the village screen.
	 */
	private static final int VIEW_RECORD = 0;
	private static final int MOVE_TO_BBS = 1;
	private static final int SHOW_SETTINGS = 2;
	private static final int SHOW_ITEMS = 3;
	private static final int SHOW_MISSION = 4;
	private static final int SHOW_OPTIONS = 5;
	private static final int MOVE_TO_VILLAGE_DETAIL = 6;
	private static final int MOVE_TO_RANKING = 7;
	private static final int MOVE_TO_CHARGE = 8;
	public ActionClickListener (SeasonBaseActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	@Override
	public final void onClick (View v)
	{
		switch (action)
		{
		case VIEW_RECORD:
		{
			activity.confirmingExit = true;
			//村の記録閲覧
			activity.getResources().getAssets();
			Sengoku3Database db = Sengoku3Database.getInstance (activity);
			final float density = activity.getResources().getDisplayMetrics ().density;
			ArrayList records = new ArrayList ();
			SQLiteDatabase readableDb = db.getReadableDatabase ();
			Cursor cursor = null;
			try
			{
				// Rows come newest first, and each row becomes one map holding the message,
				// history_kind read as text and history_time read as a long. If the query or a
				// read throws, the trace is printed and the dialog still opens with whatever rows
				// were collected, possibly none.
				cursor = readableDb.rawQuery ("SELECT message,history_kind,history_time FROM villageHistory ORDER BY history_time DESC ", new String[0]);
				while (cursor.moveToNext ())
				{
					HashMap record = new HashMap ();
					record.put ("message", cursor.getString (0));
					record.put ("history_kind", cursor.getString (1));
					record.put ("history_time", cursor.getLong (2));
					records.add (record);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
			finally
			{
				// This runs in finally so the cursor is closed whether or not the loop finished;
				// it stays null if rawQuery itself threw.
				if (cursor != null)
				{
					cursor.close ();
				}
			}

        	final Dialog recordDialog = new Dialog (activity);
    		recordDialog.setContentView (R.layout.dialog_rank_list);

    		TextView title = (TextView)recordDialog.findViewById (R.id.tvListTitle);
    		title.setText ("村の記録");

    		ListView listView = (ListView)recordDialog.findViewById (R.id.list);
    		Resources resources = activity.getResources ();
    		listView.setDividerHeight ((int)x1_2.c (resources, R.drawable.list_divider, null, listView, density, 2f));
    		LayoutInflater inflater = (LayoutInflater)activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    		// The adapter gets the collected records and the value 2, and the title is set in code
    		// instead of coming from the layout.
    		listView.setAdapter (new AutographAdapter (inflater, records, 2));

    		// The close button's listener is given this listener, the code 5 and the dialog it
    		// belongs to.
    		recordDialog.findViewById (R.id.closeButton).setOnClickListener (new ActionClickListener2 (this, 5, recordDialog));

    		x1_2.k (0, recordDialog.getWindow(), recordDialog);
			break;
		}
		case MOVE_TO_VILLAGE_DETAIL:
			// The tapped view is disabled first so further taps on it are ignored while the next
			// screen starts, and finish means back will not return here.
			v.setEnabled (false);
			activity.confirmingExit = true;
			activity.startActivity (new Intent (activity, VillageDetailActivity.class));
			activity.finish ();
			break;
		case MOVE_TO_BBS:
			v.setEnabled (false);
			activity.confirmingExit = true;
			activity.startActivity (new Intent (activity, BbsActivity.class));
			activity.finish ();
            break;
		case MOVE_TO_CHARGE:
			v.setEnabled (false);
			activity.confirmingExit = true;
			activity.startActivity (new Intent (activity, ChargeActivity.class));
			activity.finish ();
            break;
		case MOVE_TO_RANKING:
			v.setEnabled (false);
			activity.confirmingExit = true;
			activity.startActivity (new Intent (activity, RankingActivity.class));
			activity.finish ();
            break;
		case SHOW_SETTINGS:
		{
			activity.confirmingExit = true;
			final Dialog menuDialog = new Dialog (activity);
        	menuDialog.setContentView (R.layout.dialog_menu);
        	Button menuSettings = (Button)menuDialog.findViewById (R.id.setting);
        	menuSettings.setOnClickListener (new MenuItemClickListener (this, 0));
        	Button menuHelp = (Button)menuDialog.findViewById (R.id.help);
        	menuHelp.setOnClickListener (new MenuItemClickListener (this, 1));
        	Button menuMusic = (Button)menuDialog.findViewById (R.id.music_switch);
        	// The background follows the stored music preference: an unset preference counts as
        	// "1" and shows music_on, and any other stored string, such as "0", shows music_off.
        	menuMusic.setBackgroundResource (activity.prefs.getString ("music", "1").equals ("1") ? R.drawable.music_on : R.drawable.music_off);
        	// The music button's listener gets code 8 and the button itself, while the close
        	// button's listener gets code 9 and the dialog.
        	menuMusic.setOnClickListener (new ActionClickListener2 (this, 8, menuMusic));
        	Button menuLogout = (Button)menuDialog.findViewById (R.id.logout);
        	menuLogout.setOnClickListener (new MenuItemClickListener (this, 2));
			menuDialog.findViewById (R.id.btnClose).setOnClickListener (new ActionClickListener2 (this, 9, menuDialog));

    		x1_2.k (0, menuDialog.getWindow(), menuDialog);
            break;
		}
		case SHOW_ITEMS:
		{
			activity.confirmingExit = true;
			ChoiceDialogBuilder itemListDialog = new ChoiceDialogBuilder (activity);
			itemListDialog.title = "アイテム";
			// The four choices keep this order, and the dialog is tagged with request code 211.
			itemListDialog.requestCode = 211;
			itemListDialog.items = new String [] {"所有アイテム", "商人から購入", "アイテム市場", "御朱印"};
			itemListDialog.cancelText = "キャンセル";
			itemListDialog.show ();
			break;
		}
		case SHOW_MISSION:
		{
			activity.confirmingExit = true;
			final float density = activity.getResources().getDisplayMetrics ().density;
			// Both mission lists are stored on the activity before the adapters below are created.
			// Each adapter is given this listener, through which that activity is reachable.
			activity.matchHistory = activity.gameDbHelper.getDailyMissions ();
			activity.matchHistoryDates = activity.gameDbHelper.getCompletedMissions ();

			final Dialog missionDialog = new Dialog (activity);
    		missionDialog.setContentView (R.layout.dialog_list_two);

    		TextView missionTitle = (TextView)missionDialog.findViewById (R.id.dialog_title);
    		missionTitle.setText ("任務");

    		ListView missionList = (ListView)missionDialog.findViewById (R.id.list);
    		Resources resources = activity.getResources ();
    		// The divider height is computed once and reused for both lists.
    		int dividerHeight = (int)x1_2.c (resources, R.drawable.list_divider, null, missionList, density, 2f);
    		missionList.setDividerHeight (dividerHeight);
    		LayoutInflater inflater = (LayoutInflater)activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    		// The first list's adapter gets 0 and the second's gets 1, with the other arguments
    		// the same. Taps on the first list go to ItemClickListener with code 3 and the dialog.
    		missionList.setAdapter (new MissionListAdapter (this, inflater, density, 0));
    		missionList.setOnItemClickListener (new ItemClickListener (this, 3, missionDialog));

    		ListView missionDone = (ListView)missionDialog.findViewById (R.id.missionDone);
    		missionDone.setDivider (ResourcesCompat.getDrawable (activity.getResources(), R.drawable.list_divider, null));
    		missionDone.setDividerHeight (dividerHeight);
    		LayoutInflater doneInflater = (LayoutInflater)activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    		missionDone.setAdapter (new MissionListAdapter (this, inflater, density, 1));

    		// The two tab buttons and close share DialogTabClickListener and are told apart by 0,
    		// 1 and 2.
    		missionDialog.findViewById (R.id.btnMission).setOnClickListener (new DialogTabClickListener (this, missionDialog, 0));
    		missionDialog.findViewById (R.id.btnDone).setOnClickListener (new DialogTabClickListener (this, missionDialog, 1));

    		missionDialog.findViewById (R.id.btnClose).setOnClickListener (new DialogTabClickListener (this, missionDialog, 2));

    		x1_2.k (0, missionDialog.getWindow(), missionDialog);
            break;
		}
		case SHOW_OPTIONS:
			activity.confirmingExit = true;
        	try
        	{
        		// Everything from building the dialog to showing it sits inside try, so any
        		// exception is only printed and the dialog may never appear.
        		final Dialog villageDialog = new Dialog (activity);
        		villageDialog.setContentView (R.layout.village_detail);

            	// OptionClickListener takes codes 0–4 for the shop, main shop, item shop, training
            	// and war buttons, and the person and close buttons go to
            	// DialogButtonClickListener with 0 and 1.
            	villageDialog.findViewById (R.id.btnShop).setOnClickListener (new OptionClickListener (this, 0));
            	villageDialog.findViewById (R.id.btnShopMain).setOnClickListener (new OptionClickListener (this, 1));
            	villageDialog.findViewById (R.id.btnShopItem).setOnClickListener (new OptionClickListener (this, 2));
            	villageDialog.findViewById (R.id.btnPerson).setOnClickListener (new DialogButtonClickListener (this, villageDialog, 0));
            	villageDialog.findViewById (R.id.btnTraining).setOnClickListener (new OptionClickListener (this, 3));
            	villageDialog.findViewById (R.id.btnWar).setOnClickListener (new OptionClickListener (this, 4));
            	villageDialog.findViewById (R.id.btnClose).setOnClickListener (new DialogButtonClickListener (this, villageDialog, 1));

            	// The pointing finger appears only when the tutorial flag is set and the scene is
            	// exactly 2. The cast requires its background to be an AnimationDrawable, and
            	// start begins the animation.
            	if (activity.prefs.getBoolean ("isTutorial", false) && activity.prefs.getInt ("tutorialScene", 0) == 2)
            	{
	        		villageDialog.findViewById (R.id.finger).setVisibility (View.VISIBLE);
	        		((AnimationDrawable)villageDialog.findViewById (R.id.finger).getBackground ()).start ();
                }

            	// A ColorDrawable of 0 is fully transparent, so only the layout's own drawing
            	// shows.
            	villageDialog.getWindow ().setBackgroundDrawable (new ColorDrawable (0));
            	villageDialog.show ();

        	}catch (Exception e)
        	{
        		e.printStackTrace ();
        	}
			break;
		default:
			// Any action code not matched above ends here and opens the village screen in the same
			// way as the other navigation branches.
			v.setEnabled (false);
			activity.confirmingExit = true;
			activity.startActivity (new Intent (activity, VillageActivity.class));
			activity.finish ();
			break;
		}
	}

}
