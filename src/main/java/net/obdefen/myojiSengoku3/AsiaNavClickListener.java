/*
 * Sends the player from a battle screen back to a map. Modes 0 and 1 open AsiaActivity and any
 * other mode opens UnityAsiaActivity. Both paths finish the holder's activity, which removes it
 * from the back stack.
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.view.View;

public final class AsiaNavClickListener implements View.OnClickListener {

	public final int mode;
	public final AsiaBattleButtonListener holder;

	public AsiaNavClickListener(AsiaBattleButtonListener holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {

		// The mode is fixed at construction, so one instance always takes the same branch.
		switch(this.mode) {

			case 0:
            case 1:
				// 地図表示へ戻る
				AsiaBattleButtonListener a = this.holder;
				Intent intent = new Intent(a.activity, AsiaActivity.class);
				a.activity.startActivity(intent);
				a.activity.finish();
				break;

			default:
				AsiaBattleButtonListener b = this.holder;
				Intent unityIntent = new Intent(b.activity, UnityAsiaActivity.class);
				b.activity.startActivity(unityIntent);
				b.activity.finish();
				break;
		}
	}
}
