/*
 * Moves the expel screen's resident list one page back or forward, with pages of 100 residents. It
 * then sets the previous and next buttons to match the new page, refreshes the list, scrolls it to
 * the top and rewrites the title with the page number. The page counter lives on the activity, and
 * this listener changes it in place.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public final class ExpelPageClickListener implements View.OnClickListener {
    /**
     * 0 means previous page; any other value means next page.
     */
    public final int direction;
    public final ExpelResidentListActivity activity;

    public ExpelPageClickListener(ExpelResidentListActivity activity, int direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public final void onClick(View view) {
        ExpelResidentListActivity owner = this.activity;
        int i = this.direction;
        Button button = (Button) owner.findViewById(R.id.nextPage);
        Button button2 = (Button) owner.findViewById(R.id.prevPage);
        switch (i) {
            case 0:
                // nothing before the first page
                if (owner.currentPage == 1) {
                    return;
                }
                --owner.currentPage;
                // On reaching page 1, previous is disabled. Next is always re-enabled, because
                // stepping back always leaves a later page.
                if (owner.currentPage == 1) {
                    button2.setEnabled(false);
                }
                button.setEnabled(true);
                break;
            default:
                owner.currentPage++;
                // Next turns off once this page reaches the end. With 250 residents: page 2 shows
                // up to 200 and next stays on; page 3 reaches 300, and 250 <= 300 disables next.
                if (owner.residents.size() <= owner.currentPage * 100) {
                    owner.residents.size();
                    button.setEnabled(false);
                }
                button2.setEnabled(true);
                break;
        }
        ListView listView = (ListView) owner.findViewById(R.id.list);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        listView.scrollTo(0, 0);
        ((TextView) owner.findViewById(R.id.title)).setText("村人一覧(P." + owner.currentPage + ") どの家を追放しますか？");
    }
}
