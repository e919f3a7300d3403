/*
 * Handles clicks on the ranking screen's category buttons and its previous and next page buttons
 * through two activity fields. Actions 0 to 16 each select one category: they set the title text,
 * store that category's code in currentPage, return currentTab to 1, disable previous and enable
 * next, mark the clicked button as selected, then reload rankings and category counts. Action 17
 * moves currentTab forward and any other action moves it back, each reloading and scrolling the
 * list to the top. So here currentPage holds a category code and currentTab the page within it.
 */
package net.obdefen.myojiSengoku3;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public final class RankingSortListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 16 are categories, 17 is next page, anything else is
     * previous page.
     */
    public final int action;

    public final RankingActivity activity;

    public RankingSortListener(RankingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action is final, so one listener instance performs the same kind of change on every
        // click.
        switch (action) {
            case 0 :
                // Every category branch runs the same steps in the same order; only the title text
                // and the code stored in currentPage differ.
                TextView nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(村人数)");
                // Both fields change before the reload calls below, so any reload that reads them
                // sees the new category rather than the old one.
                activity.currentPage = 1;
                // Switching category restarts at page 1, which is why previous is disabled and
                // next enabled just below.
                activity.currentTab = 1;
                Button bt1 = activity.findViewById(R.id.rankingNextButton);
                Button bt0 = activity.findViewById(R.id.rankingPrevButton);
                // The page buttons are looked up again on each click rather than kept in fields.
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                // The cast requires the clicked view to be a Button; any other view type throws
                // ClassCastException here.
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                // Category counts are reloaded on every category switch too, after the ranking
                // list itself.
                activity.loadCategoryCounts();
                break;
            case 1 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(村人の家)");
                // Action 1 stores code 2; up to action 8 the stored code is the action plus one.
                activity.currentPage = 2;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 2 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(官位)");
                activity.currentPage = 3;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 3 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(レアアイテム)");
                activity.currentPage = 4;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 4 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(稲)");
                activity.currentPage = 5;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 5 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(満足度)");
                activity.currentPage = 6;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 6 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(制圧数)");
                activity.currentPage = 7;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 7 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(同盟数)");
                activity.currentPage = 8;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 8 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(いいね数)");
                // Action 8 stores code 9, the last case where the code is the action plus one.
                activity.currentPage = 9;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 9 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(攻撃力)");
                // Action numbers and codes diverge from here: actions 9 to 13 store codes 13 to
                // 17, while actions 14 to 16 below store 10 to 12.
                activity.currentPage = 13;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 10 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(防御力)");
                activity.currentPage = 14;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 11 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(累計稲刈数)");
                activity.currentPage = 15;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 12 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(鷹狩)");
                activity.currentPage = 16;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 13 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(流鏑馬)");
                activity.currentPage = 17;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 14 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(急上昇村人)");
                // Actions 14 to 16 take codes 10 to 12, filling the gap skipped by actions 9 to
                // 13.
                activity.currentPage = 10;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 15 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(急上昇稲)");
                activity.currentPage = 11;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            case 16 :
                nt = activity.findViewById(R.id.action_bar_title);
                nt.setText("ランキング(急上昇満足度)");
                activity.currentPage = 12;
                activity.currentTab = 1;
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.selectCategoryButton((Button) view);
                activity.loadRankings();
                activity.loadCategoryCounts();
                break;
            // Next page: currentPage is left alone, so the same category is reloaded one page
            // further on.
            case 17 :
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                // Only the button state bounds the counter from above: from page 4 a click makes
                // page 5 and disables next, so no sixth page can be asked for.
                activity.currentTab++;
                if (activity.currentTab == 5) bt1.setEnabled(false);
                // After moving forward there is an earlier page to return to, so previous is
                // enabled.
                bt0.setEnabled(true);
                activity.loadRankings();
                activity.loadCategoryCounts();
                // Jumping back to the first row keeps a new page from opening at the old scroll
                // position.
                ListView listView =
                        activity.findViewById(R.id.ranking_list);
                listView.setSelection(0);
                break;
            // Previous page, the mirror of action 17.
            default :
                bt1 = activity.findViewById(R.id.rankingNextButton);
                bt0 = activity.findViewById(R.id.rankingPrevButton);
                // On page 1 the click does nothing, so this branch cannot take the counter from 1
                // to 0.
                if (activity.currentTab == 1) break;
                activity.currentTab--;
                // From page 2 a click makes page 1 and disables previous; next is re-enabled
                // because a later page now exists.
                if (activity.currentTab == 1) bt0.setEnabled(false);
                bt1.setEnabled(true);
                activity.loadRankings();
                activity.loadCategoryCounts();
                // Same reset to the top row as for the next page.
                listView =
                        activity.findViewById(R.id.ranking_list);
                listView.setSelection(0);
                break;
        }
    }
}
