/*
 * Supplies list rows for eight screens from one adapter, with the int mode choosing both how data
 * is cast and which row layout is built. Mode 0 lists a String array, 1 BbsActivity topics reached
 * through a GameScreen's host, 2 and 5 resident lists shown a hundred per page, 3
 * FamousResidentListActivity's history, 4 OmamoriHistoryFragment's history, 6 pending items
 * reached through a MenuItemClickListener, and any other mode TreasureActivity's displayed items.
 * getCount, getItem, getItemId and getView all switch on the same mode, so positions index the
 * same collection. Most rows are maps whose values are turned to strings and parsed field by
 * field.
 */
package app.click;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.x1_2;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.myojiSengoku3.ActionClickListener;
import net.obdefen.myojiSengoku3.BbsActivity;
import net.obdefen.myojiSengoku3.ExpelResidentListActivity;
import net.obdefen.myojiSengoku3.FamousResidentListActivity;
import net.obdefen.myojiSengoku3.GameScreen;
import net.obdefen.myojiSengoku3.MenuItemClickListener;
import net.obdefen.myojiSengoku3.OmamoriHistoryFragment;
import net.obdefen.myojiSengoku3.R;
import net.obdefen.myojiSengoku3.ResidentListActivity;
import net.obdefen.myojiSengoku3.TreasureActivity;
import net.obdefen.myojiSengoku3.Utils;

public final class ItemListAdapter extends BaseAdapter {
    /**
     * Selects the data source and row layout in every adapter method; values 0 to 6 are handled
     * explicitly and anything else falls to the treasure list.
     */
    public final int mode;
    public final LayoutInflater inflater;
    /**
     * Untyped source whose real type depends on mode, e.g. String[] for mode 0 or a
     * TreasureActivity for the default; a mismatch fails with ClassCastException on first use.
     */
    public final Object data;

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return ((String[]) this.data).length;
            case 1:
                return ((BbsActivity) ((GameScreen) this.data).host).topics.size();
            case 2:
                ExpelResidentListActivity expelActivity = (ExpelResidentListActivity) this.data;
                // Paging by 100: the page whose index equals size/100 is the last, partial one.
                // With 250 residents, page 3 gives 250/100 = 2 == 3-1, so 250 % 100 = 50 rows,
                // while pages 1 and 2 give 100. With exactly 200 residents, page 3 gives 0 rows.
                return expelActivity.residents.size() / 100 == expelActivity.currentPage - 1 ? expelActivity.residents.size() % 100 : 100;
            case 3:
                return ((FamousResidentListActivity) this.data).historyList.size();
            case 4:
                return ((OmamoriHistoryFragment) this.data).historyList.size();
            case 5:
                ResidentListActivity residentActivity = (ResidentListActivity) this.data;
                // Same hundred-per-page count as mode 2, over ResidentListActivity's residents.
                return residentActivity.residents.size() / 100 == residentActivity.currentPage - 1 ? residentActivity.residents.size() % 100 : 100;
            case 6:
                return ((MenuItemClickListener) this.data).owner.activity.pendingItems.size();
            default:
                return ((TreasureActivity) this.data).displayedItems.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0:
                return ((String[]) this.data)[position];
            case 1:
                return ((BbsActivity) ((GameScreen) this.data).host).topics.get(position);
            case 2:
                ExpelResidentListActivity expelActivity = (ExpelResidentListActivity) this.data;
                // Positions are relative to the current page: page 3, position 5 reads residents
                // index 205.
                return expelActivity.residents.get((expelActivity.currentPage - 1) * 100 + position);
            case 3:
                return ((FamousResidentListActivity) this.data).historyList.get(position);
            case 4:
                return ((OmamoriHistoryFragment) this.data).historyList.get(position);
            case 5:
                ResidentListActivity residentActivity = (ResidentListActivity) this.data;
                return residentActivity.residents.get((residentActivity.currentPage - 1) * 100 + position);
            case 6:
                return ((MenuItemClickListener) this.data).owner.activity.pendingItems.get(position);
            default:
                return ((TreasureActivity) this.data).displayedItems.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.mode) {
            case 2:
                // Paged modes return the absolute index in residents rather than the on-page
                // position, matching getItem.
                return (((ExpelResidentListActivity) this.data).currentPage - 1) * 100 + position;
            case 5:
                return (((ResidentListActivity) this.data).currentPage - 1) * 100 + position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View inputView, ViewGroup parent) {
        // Only the default mode reuses the recycled inputView; every other mode inflates a new row
        // on each call, with no parent.
        switch (this.mode) {
            case 0: {
                View itemView = this.inflater.inflate(R.layout.popup_settings_item, null);
                ((TextView) itemView.findViewById(R.id.title_textview)).setText(((String[]) this.data)[position]);
                return itemView;
            }
            case 1: {
                GameScreen screen = (GameScreen) this.data;
                Map topic = (Map) ((BbsActivity) screen.host).topics.get(position);
                // The own-post layout is chosen by the result of x1_2.v over the topic map with
                // createdUserId and "1".
                boolean isMyself = x1_2.v("createdUserId", "1", topic);
                View itemView = this.inflater.inflate(isMyself ? R.layout.listitem_bbs_myself : R.layout.listitem_bbs, null);
                TextView headerView = (TextView) itemView.findViewById(R.id.detail_textview);
                TextView commentView = (TextView) itemView.findViewById(R.id.comment_textview);
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // createdDate is taken as epoch milliseconds.
                Date date = new Date(Long.parseLong(topic.get("createdDate").toString()));
                // os "1" appends "(a)", "2" appends "(i)", anything else appends nothing.
                String os = topic.get("os").equals("1") ? "(a)" : (topic.get("os").equals("2") ? "(i)" : "");
                headerView.setText("投稿者:" + topic.get("nickname") + os + " 投稿日時:" + format.format(date));
                commentView.setText(topic.get("threadComments").toString());
                // Only rows whose createdUserId is not 1 get an avatar icon, looked up by a
                // drawable name from Utils.concatPair of own_man or own_woman (ownSex "0" picks
                // own_man) and ownKind.
                if (Integer.parseInt(topic.get("createdUserId").toString()) != 1) {
                    ImageView iconView = (ImageView) itemView.findViewById(R.id.icon_imageview);
                    String ownSex = topic.get("ownSex").toString();
                    String ownKind = topic.get("ownKind").toString();
                    BbsActivity activity = (BbsActivity) screen.host;
                    iconView.setImageResource(activity.getResources().getIdentifier(Utils.concatPair(ownSex.equals("0") ? "own_man" : "own_woman", ownKind), "drawable", activity.getPackageName()));
                }
                // Colors are stored as hex without "#"; an empty value, or one Color.parseColor
                // rejects, leaves the layout's default color.
                if (topic.get("textColor").toString().length() != 0)
                    try {
                        commentView.setTextColor(Color.parseColor("#" + topic.get("textColor").toString()));
                    } catch (Exception e) {
                    }
                if (topic.get("backgroundColor").toString().length() != 0)
                    try {
                        itemView.setBackgroundColor(Color.parseColor("#" + topic.get("backgroundColor").toString()));
                    } catch (Exception e) {
                    }
                return itemView;
            }
            case 2: {
                View itemView = this.inflater.inflate(R.layout.listitem_resident, null);
                ExpelResidentListActivity activity = (ExpelResidentListActivity) this.data;
                activity.applyFont(itemView);
                ImageView iconView = (ImageView) itemView.findViewById(R.id.imageview);
                TextView nameView = (TextView) itemView.findViewById(R.id.textview1);
                TextView populationView = (TextView) itemView.findViewById(R.id.textview2);
                ImageView rankView = (ImageView) itemView.findViewById(R.id.rank_imageview);
                // Resident rows read the absolute index within the current page, as getItem does.
                Map resident = (Map) activity.residents.get((activity.currentPage - 1) * 100 + position);
                try {
                    // own_flg 1 marks the player's own house, shown with the avatar from the
                    // player's saved ownSex and ownKind; every other house gets list_icon_jiro.
                    if (Integer.parseInt(resident.get("own_flg").toString()) == 1) {
                        String ownKind = activity.playerDb.getDefaultValue("ownKind");
                        iconView.setImageResource(activity.playerDb.getDefaultValue("ownSex").equals("0") ? activity.getResources().getIdentifier("own_man" + ownKind, "drawable", activity.getPackageName()) : activity.getResources().getIdentifier("own_woman" + ownKind, "drawable", activity.getPackageName()));
                    } else {
                        iconView.setImageResource(R.drawable.list_icon_jiro);
                    }
                    nameView.setText(resident.get("myoji").toString() + "家");
                    // population is grouped with the default locale's separators, e.g. 12345 as
                    // "12,345" in an English locale.
                    populationView.setText(NumberFormat.getNumberInstance().format(Integer.parseInt(resident.get("population").toString())) + "人");
                    // 順位に応じたマークを表示する
                    int rank = activity.worldDb.getRankByMyoji(resident.get("myoji").toString());
                    // Rank 0 or above 50000 gets list_after, 1 to 999 gets after_gold, and 1000 to
                    // 50000 returns early with no mark set, so the rank view keeps its layout
                    // visibility. For example rank 1200 shows nothing and rank 3 shows the gold
                    // mark.
                    if (rank == 0 || (rank > 50000)) {
                        rankView.setImageResource(R.drawable.list_after);
                    } else {
                        if (rank >= 1000) return itemView;
                        rankView.setImageResource(R.drawable.after_gold);
                    }
                    rankView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                // A parse failure anywhere above is swallowed and the row is returned with
                // whatever fields were filled before it.
                return itemView;
            }
            case 3: {
                View itemView = this.inflater.inflate(R.layout.listitem_comefamous, null);
                FamousResidentListActivity activity = (FamousResidentListActivity) this.data;
                activity.applyFont(itemView);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview);
                TextView messageView = (TextView) itemView.findViewById(R.id.textview1);
                TextView dateView = (TextView) itemView.findViewById(R.id.textview2);
                Map history = (Map) activity.historyList.get(position);
                messageView.setText(history.get("message").toString());
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // history_time, read through x1_2.b, goes to Date as milliseconds; a value of 0 is
                // shown as a dash instead of a date.
                long historyTime = (long) x1_2.b("history_time", history);
                Date date = new Date(historyTime);
                dateView.setText(historyTime == 0L ? "日時:\u2015" : ("日時:" + format.format(date)));
                // The name passed to getFamousByName is the message with that fixed suffix
                // removed.
                String famousName = history.get("message").toString().replace("がやってきました", "");
                HashMap famous = activity.historyDatabase.getFamousByName(famousName);
                try {
                    // The picture comes from the assets file comeFamous/comeFamous<id>.png, using
                    // the id of the record getFamousByName returns; any load failure leaves the
                    // image view empty.
                    InputStream stream = activity.getResources().getAssets().open("comeFamous/comeFamous" + famous.get("id").toString() + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    imageView.setImageBitmap((Bitmap) new SoftReference<>(bitmap).get());
                    stream.close();
                } catch (Exception e) {
                }
                ((ImageView) itemView.findViewById(R.id.status_imageview)).setVisibility(famous.get("status") != null && x1_2.w(famous, "status", "1") ? 0 : 8);
                return itemView;
            }
            case 4: {
                OmamoriHistoryFragment fragment = (OmamoriHistoryFragment) this.data;
                View itemView = this.inflater.inflate(R.layout.listitem_image, null);
                try {
                    TextView textView = (TextView) itemView.findViewById(R.id.title_textview);
                    // createdDate は秒単位
                    Date date = new Date(Long.parseLong(((Map) fragment.historyList.get(position)).get("createdDate").toString()) * 1000L);
                    textView.setText("作成日時：" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date) + "\n名前：" + ((Map) fragment.historyList.get(position)).get("namae").toString());
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview);
                    // The image is read from the app's files directory only when the named file
                    // exists, and the stream is closed even if decoding throws.
                    if (new File(fragment.getActivity().getFilesDir(), ((Map) fragment.historyList.get(position)).get("imageName").toString()).exists()) {
                        InputStream stream = fragment.getActivity().openFileInput(((Map) fragment.historyList.get(position)).get("imageName").toString());
                        try {
                            imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
                        } finally {
                            stream.close();
                        }
                    }
                } catch (Exception e) {
                    // Unlike the other modes, failures here are logged rather than dropped
                    // silently; the row is still returned.
                    e.printStackTrace();
                }
                return itemView;
            }
            case 5: {
                View itemView = this.inflater.inflate(R.layout.listitem_resident, null);
                ResidentListActivity activity = (ResidentListActivity) this.data;
                activity.applyFont(itemView);
                ImageView iconView = (ImageView) itemView.findViewById(R.id.imageview);
                TextView nameView = (TextView) itemView.findViewById(R.id.textview1);
                TextView countryView = (TextView) itemView.findViewById(R.id.textview2);
                ImageView rankView = (ImageView) itemView.findViewById(R.id.rank_imageview);
                Map resident = (Map) activity.residents.get((activity.currentPage - 1) * 100 + position);
                try {
                    if (Integer.parseInt(resident.get("own_flg").toString()) == 1) {
                        // Unlike mode 2, the player's avatar comes from sengokuDatabase and the
                        // rank from gameDatabase.
                        String ownKind = activity.sengokuDatabase.getDefaultValue("ownKind");
                        iconView.setImageResource(activity.sengokuDatabase.getDefaultValue("ownSex").equals("0") ? activity.getResources().getIdentifier("own_man" + ownKind, "drawable", activity.getPackageName()) : activity.getResources().getIdentifier("own_woman" + ownKind, "drawable", activity.getPackageName()));
                    } else {
                        iconView.setImageResource(R.drawable.list_icon_jiro);
                    }
                    nameView.setText(resident.get("myoji").toString() + "家　" + NumberFormat.getNumberInstance().format(Integer.parseInt(resident.get("population").toString())) + "人");
                    // The country line is filled only when old_country is present and non-empty;
                    // otherwise textview2 keeps its layout text.
                    if (resident.get("old_country") != null && (resident.get("old_country").toString().length() != 0))
                        countryView.setText("出会った国：" + resident.get("old_country").toString());
                    // 順位に応じたマークを表示する
                    int rank = activity.gameDatabase.getRankByMyoji(resident.get("myoji").toString());
                    // Same rank bands as mode 2: 1000 to 50000 returns before the mark is set or
                    // shown.
                    if (rank == 0 || (rank > 50000)) {
                        rankView.setImageResource(R.drawable.list_after);
                    } else {
                        if (rank >= 1000) return itemView;
                        rankView.setImageResource(R.drawable.after_gold);
                    }
                    rankView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                return itemView;
            }
            case 6: {
                View itemView = this.inflater.inflate(R.layout.listitem_information_manager, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview);
                TextView titleView = (TextView) itemView.findViewById(R.id.title_textview);
                TextView dateView = (TextView) itemView.findViewById(R.id.detail_textview);
                MenuItemClickListener menuListener = (MenuItemClickListener) this.data;
                ActionClickListener owner = menuListener.owner;
                Map information = (Map) owner.activity.pendingItems.get(position);
                float density;
                RequestCreator request;
                try {
                    // validFrom is treated as epoch milliseconds, unlike the seconds used in mode
                    // 4.
                    Date date = new Date(Long.parseLong(information.get("validFrom").toString()));
                    DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    titleView.setText(information.get("title").toString());
                    dateView.setText(format.format(date));
                    density = owner.activity.getResources().getDisplayMetrics().density;
                    // The URL is the https scheme, then the server_name string, then the fixed
                    // path, then informationId plus ".png".
                    request = Picasso.get()
                            .load(owner.activity.getText(R.string.https).toString() + owner.activity.getText(R.string.server_name).toString()
                            + "/myojiSengoku3Web/informationImages/" + information.get("informationId").toString() + ".png");
                } catch (Exception e) {
                    // If any field is missing or unparseable, the row is returned with no image
                    // request made.
                    return itemView;
                }
                RequestCreator options = request;
                // The image is sized at 130 by 50 density-independent units converted to pixels
                // and truncated; at density 2.0 that is 260 by 100, at 1.5 it is 195 by 75.
                int width = (int) (130.0F * density);
                int height = (int) (density * 50.0F);
                try {
                    options.resize(width, height);
                    options.centerCrop();
                    // options and request are the same RequestCreator, so the resize and center
                    // crop apply to this load; Picasso then fills imageView asynchronously.
                    request.into(imageView);
                } catch (Exception e) {
                }
                return itemView;
            }
            default: {
                // Only this mode recycles inputView, so every property set below has to be set
                // again on each call.
                if (inputView == null) inputView = this.inflater.inflate(R.layout.listitem_item, null);
                ImageView imageView = (ImageView) inputView.findViewById(R.id.imageview);
                TreasureActivity activity = (TreasureActivity) this.data;
                Map item = (Map) activity.displayedItems.get(position);
                try {
                    // item_kind ごとの画像フォルダ
                    String folder = "";
                    // item_kind picks the subfolder under the files directory: 1 uses /item/1/, 2
                    // and 3 share /item/2/, 4 uses /item/4/, 5 uses /item/5/, and any other kind
                    // appends item_image straight to the files directory path.
                    if (item.get("item_kind").toString().equals("1")) {
                        folder = "/item/1/";
                    } else if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                        folder = "/item/2/";
                    } else if (item.get("item_kind").toString().equals("4")) {
                        folder = "/item/4/";
                    } else if (item.get("item_kind").toString().equals("5")) {
                        folder = "/item/5/";
                    }
                    File file = new File(activity.getFilesDir() + folder + item.get("item_image").toString());
                    // Kind 4 loads a "_1" variant of the image name, e.g. "x.png" becomes
                    // "x_1.png"; other kinds load item_image as it is.
                    File imageFile = item.get("item_kind").toString().equals("4")
                            ? new File(activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png")) : file;
                    RequestCreator request = Picasso.get().load(imageFile);
                    // The image is fitted to the view and center-cropped.
                    request.fit();
                    request.centerCrop();
                    request.into(imageView);
                } catch (Exception e) {
                }
                // A row is shown plain only when item_time is present, non-empty and non-zero;
                // otherwise a SRC_IN color filter tints the image. The filter is cleared
                // explicitly because a recycled row may still carry it from an earlier item.
                if (item != null && item.get("item_time") != null && (item.get("item_time").toString().length() != 0) && Long.parseLong(item.get("item_time").toString()) != 0L) {
                    imageView.clearColorFilter();
                } else imageView.setColorFilter(-872415232, PorterDuff.Mode.SRC_IN);
                return inputView;
            }
        }
    }

    /**
     * Mode and data must match as the mode field describes; the adapter reads through data on
     * every call, so later changes in the source collections show on the next getCount or getView.
     */
    public ItemListAdapter(Object data, LayoutInflater inflater, int mode) {
        this.mode = mode;
        this.data = data;
        this.inflater = inflater;
    }

    /**
     * Shortcut for mode 0, listing the given strings as popup_settings_item rows.
     */
    public ItemListAdapter(LayoutInflater inflater, String[] options) {
        super();
        this.mode = 0;
        this.inflater = inflater;
        this.data = options;
    }
}
