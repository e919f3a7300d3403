/*
 * Fills the rows of an Android list from a List of string-keyed Maps, with mode, fixed at
 * construction, choosing both the row layout and the concrete type the listener is cast to. Every
 * row passes through getView: modes 0 to 4 and any other value build their row inline, while modes
 * 5 to 12 each call one private builder, and each call inflates a new view and fills it from the
 * Map at its position. Two row shapes recur: count rows on map_search_list show item_name, a
 * grouped item_count and item_text, and panel rows on use_item_list show item_name with ine, a
 * formatted ine_use_date and current_ine. Count rows load their icon from a file under the
 * activity's files directory through Picasso, while panel rows first try a bundled drawable of the
 * same name. getCount, getItem and getItemId give the same answer for every mode.
 */
package net.obdefen.myojiSengoku3;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ItemListAdapter2 extends BaseAdapter {
    /**
     * Only read here, by size and by index, and each element is cast to Map, so a non-Map element
     * throws ClassCastException in getView. Count rows read item_kind, item_image, item_name,
     * item_count and item_text; panel rows read item_image, item_kind, item_name, ine,
     * ine_use_date and current_ine.
     */
    public final List items;
    /**
     * Used on every getView call to inflate a new row from either map_search_list or
     * use_item_list.
     */
    public final LayoutInflater inflater;
    /**
     * Read only through a mode-specific cast, to reach its activity field, which supplies the
     * files directory, the resources and the package name used for the icon.
     */
    public final View.OnClickListener listener;
    /**
     * Count rows are built for modes 1, 2, 3, 5, 9, 10 and 12; panel rows for modes 0, 4, 6, 7, 8
     * and 11 and for any other value, negative ones included.
     */
    public final int mode;

    /**
     * The adapter keeps the list passed in, with no copy, so later changes to it show up in
     * getCount and getView. listener must be the listener type that mode expects. For example, mode
     * 0 casts it to AsiaMenuListener and mode 5 to ButtonClickHandler. Any other type
     * throws ClassCastException as soon as the first row is built.
     */
    public ItemListAdapter2(View.OnClickListener listener, LayoutInflater inflater, ArrayList list, int mode) {
        super();
        this.mode = mode;
        this.listener = listener;
        this.inflater = inflater;
        this.items = list;
    }

    /**
     * Builds the count row for mode 5, with listener cast to ButtonClickHandler: the icon always
     * comes from a file under the activity's files directory, the title is item_name plus " x" and
     * the grouped count, and the text is item_text.
     */
    private final View createCountRow1(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.map_search_list, null);
        // The holder is needed only for holder.activity, whose getFilesDir() roots the image path.
        ButtonClickHandler holder = (ButtonClickHandler) listener;

        ImageView icon = view.findViewById(R.id.item_icon);
        TextView title = view.findViewById(R.id.item_name);
        TextView txt = view.findViewById(R.id.item_text);
        // A position outside 0 to size-1 throws IndexOutOfBoundsException here, before any text is
        // set.
        Map item = (Map) items.get(position);

        //画像を表示
        try {
            // Any exception in this try, such as a NullPointerException from a missing item_kind
            // or item_image, is swallowed; the icon then keeps what the layout gives it, and the
            // title and text below are still filled.
            String folder = "";
            // item_kind is compared through toString, so both the Integer 1 and the String "1"
            // match, while a Double 1.0 becomes "1.0" and matches no branch.
            if (item.get("item_kind").toString().toString().equals("1")) {
                folder = "/item/1/";
            } else {
                // Kinds 2 and 3 share one folder.
                if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                    folder = "/item/2/";
                } else {
                    if (item.get("item_kind").toString().toString().equals("4")) {
                        folder = "/item/4/";
                    } else {
                        // Kinds outside 1 to 5 leave folder as the empty string.
                        if (item.get("item_kind").toString().toString().equals("5")) {
                            folder = "/item/5/";
                        }
                    }
                }
            }
            // The path is plain string concatenation of the files directory's path text, the
            // folder and the file name, so kind "1" with item_image "sword.png" gives
            // <filesDir>/item/1/sword.png.
            File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
            // Kind 4 loads a variant: replace swaps every ".png" in the name for "_1.png", so
            // "gem.png" becomes <filesDir>/item/4/gem_1.png, and a name without ".png" is used
            // unchanged.
            if(item.get("item_kind").toString().toString().equals("4")) {
                file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
            }
            // fit() defers decoding until icon has a measured size and scales to it,
            // centerInside() keeps the aspect ratio inside those bounds, and into() starts a load
            // that finishes after this method returns, so a missing file is handled by Picasso
            // rather than thrown here.
            RequestCreator imageReq = Picasso.get().load(file_img);
            imageReq.fit();
            imageReq.centerInside();
            imageReq.into(icon);
        }
        catch(Exception e) {

        }

        // Outside the try, so a missing item_name or item_count throws out of getView. The count
        // goes through Integer.parseInt, which rejects "12.0" or anything above 2147483647, then
        // the default-locale number format: "Arrow" with "1234" shows "Arrow x1,234" in an English
        // locale.
        String prefix = new StringBuilder().append(item.get("item_name").toString())
                .append(" x").toString();
        title.setText(prefix + NumberFormat.getNumberInstance().format(Integer.parseInt(item.get("item_count").toString())));
        // item_text is shown as given; a missing key throws NullPointerException.
        txt.setText(item.get("item_text").toString());

        return view;
    }



    /**
     * Builds the panel row for mode 6, with listener cast to HarvestMenuClickListener. The icon is
     * a bundled drawable when item_image names one, otherwise a file under the files directory;
     * the title adds ine and 稲 to item_name, and the text joins the formatted ine_use_date with
     * current_ine and 稲.
     */
    private final View createInePanel1(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.use_item_list, null);
        HarvestMenuClickListener holder = (HarvestMenuClickListener) listener;

        ImageView icon = view.findViewById(R.id.item_image);
        TextView title = view.findViewById(R.id.item_name);
        TextView txt = view.findViewById(R.id.item_text);
        Map item = (Map) items.get(position);

        //画像を表示
        Resources resources = holder.activity.getResources();  //Rクラスのあるパッケージ名も取得
        // Outside any try, so a missing item_image throws here. Only ".png" is stripped to make a
        // resource name: "rice.png" becomes "rice", while "rice.jpg" keeps its dot and matches no
        // drawable.
        String ico_name = item.get("item_image").toString().replace(".png", "");

        //リソースIDを取得
        int ico_id = resources.getIdentifier(ico_name, "drawable", holder.activity.getPackageName());


        // no usable bundled drawable: load the image from the files directory
        if(ico_id < 1000) {
            // Same folder and _1.png rules as createCountRow1, and failures are swallowed the same
            // way, leaving the layout's icon in place.
            try {
                String folder = "";
                if (item.get("item_kind").toString().toString().equals("1")) {
                    folder = "/item/1/";
                } else {
                    if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                        folder = "/item/2/";
                    } else {
                        if (item.get("item_kind").toString().toString().equals("4")) {
                            folder = "/item/4/";
                        } else {
                            if (item.get("item_kind").toString().toString().equals("5")) {
                                folder = "/item/5/";
                            }
                        }
                    }
                }
                File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                if (item.get("item_kind").toString().toString().equals("4")) {
                    file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                }

                RequestCreator imageReq = Picasso.get().load(file_img);
                imageReq.fit();

                imageReq.centerInside();
                imageReq.into(icon);

            } catch (Exception e) {
            }

        } else {
            // The bundled drawable is set directly, without Picasso or the files directory.
            icon.setImageResource(ico_id);
        }

        // ine is appended through toString, so an Integer 30 with item_name "Rice" gives
        // "Rice(30稲)" and a Double 30.0 gives "Rice(30.0稲)"; a missing ine throws
        // NullPointerException.
        String item_name = item.get("item_name").toString() + "(" + item.get("ine").toString() + "稲)";

        title.setText(item_name);
        // A new formatter is made for each row, using the default locale, so no formatter state is
        // shared between rows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // ine_use_date may be stored as any Number (getIneUseHistory gives a Double); a missing key
        // throws NullPointerException, which is not caught.
        // The time is shown in the device's default zone, so 0 in UTC shows as "1970/01/01 00:00",
        // followed by a space, current_ine and 稲.
        txt.setText(sdf.format(new Date(((Number) item.get("ine_use_date")).longValue())).toString() + " " + item.get("current_ine").toString() + "稲");

        return view;
    }

    /**
     * Same row as createInePanel1, for mode 7. listener must be a HarvestMenuClickListener2.
     */
    private final View createInePanel2(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.use_item_list, null);
        // The cast comes before the item is read, so a wrong listener type fails before the list
        // is touched.
        HarvestMenuClickListener2 holder = (HarvestMenuClickListener2) listener;

        ImageView icon = view.findViewById(R.id.item_image);
        TextView title = view.findViewById(R.id.item_name);
        TextView txt = view.findViewById(R.id.item_text);
        Map item = (Map) items.get(position);

        //画像を表示
        Resources resources = holder.activity.getResources();  //Rクラスのあるパッケージ名も取得
        // Strips ".png" to form the drawable name; a missing item_image throws here, outside the
        // try.
        String ico_name = item.get("item_image").toString().replace(".png", "");

        // Lookup by name within holder.activity's own package; 0 means no drawable of that name.
        int ico_id = resources.getIdentifier(ico_name, "drawable", holder.activity.getPackageName());

        // no usable bundled drawable: load the image from the files directory
        if(ico_id < 1000) {
            // Folder choice as in createCountRow1: kind 1 to /item/1/, 2 or 3 to /item/2/, 4 to
            // /item/4/, 5 to /item/5/, anything else to the empty string.
            try {
                String folder = "";
                if (item.get("item_kind").toString().toString().equals("1")) {
                    folder = "/item/1/";
                } else {
                    if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                        folder = "/item/2/";
                    } else {
                        if (item.get("item_kind").toString().toString().equals("4")) {
                            folder = "/item/4/";
                        } else {
                            if (item.get("item_kind").toString().toString().equals("5")) {
                                folder = "/item/5/";
                            }
                        }
                    }
                }
                File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                // Kind 4 again reads the _1.png variant, so "bow.png" becomes bow_1.png under
                // /item/4/.
                if (item.get("item_kind").toString().toString().equals("4")) {
                    file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                }

                // Scaled to icon's bounds with its aspect ratio kept; the image arrives after this
                // method has returned.
                RequestCreator imageReq = Picasso.get().load(file_img);
                imageReq.fit();

                imageReq.centerInside();
                imageReq.into(icon);
            } catch (Exception e) {
            }
        } else {
            // A found drawable wins over any file of the same name, so the files directory is not
            // consulted.
            icon.setImageResource(ico_id);
        }


        // For item_name "Wheat" and ine 12 the title reads "Wheat(12稲)".
        String item_name = item.get("item_name").toString() + "(" + item.get("ine").toString() + "稲)";

        title.setText(item_name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // ine_use_date must be a Number of milliseconds since the epoch; longValue truncates a
        // Double such as 1.5E12 to 1500000000000, and a String value throws ClassCastException
        // outside any try.
        txt.setText(sdf.format(new Date(((Number) item.get("ine_use_date")).longValue())).toString() + " " + item.get("current_ine").toString() + "稲");

        return view;
    }

    /**
     * Same row as createInePanel1, for mode 8. listener must be a MenuClickListener.
     */
    private final View createInePanel3(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.use_item_list, null);
        // Only holder.activity is read from this MenuClickListener, for resources, package name
        // and files directory.
        MenuClickListener holder = (MenuClickListener) listener;

        ImageView icon = view.findViewById(R.id.item_image);
        TextView title = view.findViewById(R.id.item_name);
        TextView txt = view.findViewById(R.id.item_text);
        // Read after the inflate and the cast; an out-of-range position throws
        // IndexOutOfBoundsException.
        Map item = (Map) items.get(position);

        //画像を表示
        Resources resources = holder.activity.getResources();  //Rクラスのあるパッケージ名も取得
        // A missing item_image fails here with NullPointerException, which is not caught.
        String ico_name = item.get("item_image").toString().replace(".png", "");

        // Returns 0 when the stripped name has no drawable in this package.
        int ico_id = resources.getIdentifier(ico_name, "drawable", holder.activity.getPackageName());

        // no usable bundled drawable: load the image from the files directory
        if(ico_id < 1000) {
            // Errors while picking the folder or building the request are swallowed, so the row
            // still gets its texts.
            try {
                String folder = "";
                if (item.get("item_kind").toString().toString().equals("1")) {
                    folder = "/item/1/";
                } else {
                    if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                        folder = "/item/2/";
                    } else {
                        if (item.get("item_kind").toString().toString().equals("4")) {
                            folder = "/item/4/";
                        } else {
                            if (item.get("item_kind").toString().toString().equals("5")) {
                                folder = "/item/5/";
                            }
                        }
                    }
                }
                // Kind "2" with "cart.png" gives <filesDir>/item/2/cart.png; kind "3" resolves to
                // the same folder.
                File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                if (item.get("item_kind").toString().toString().equals("4")) {
                    file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                }

                // Asynchronous load scaled into icon; the request is not kept after into().
                RequestCreator imageReq = Picasso.get().load(file_img);
                imageReq.fit();

                imageReq.centerInside();
                imageReq.into(icon);
            } catch (Exception e) {
            }
        } else {
            // Resource icon path: no file lookup happens for this row.
            icon.setImageResource(ico_id);
        }


        // Both parts go through toString, so any value type prints in its own text form inside the
        // parentheses.
        String item_name = item.get("item_name").toString() + "(" + item.get("ine").toString() + "稲)";

        title.setText(item_name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Default locale and time zone decide the shown date; current_ine follows after one space,
        // then 稲, and a missing current_ine throws NullPointerException.
        txt.setText(sdf.format(new Date(((Number) item.get("ine_use_date")).longValue())).toString() + " " + item.get("current_ine").toString() + "稲");

        return view;
    }

    /**
     * Same row as createCountRow1, for mode 9. listener must be a BattleButtonListener.
     */
    private final View createCountRow2(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.map_search_list, null);
        // Used only to reach holder.activity for the files directory.
        BattleButtonListener holder = (BattleButtonListener) listener;

        ImageView icon = view.findViewById(R.id.item_icon);
        TextView title = view.findViewById(R.id.item_name);
        TextView txt = view.findViewById(R.id.item_text);
        // Each row reads its own Map; nothing is cached between calls.
        Map item = (Map) items.get(position);

        // Count rows never look for a bundled drawable: the icon is always the file path built
        // below, and errors here are swallowed.
        try {
            String folder = "";
            // A null item_kind throws at toString and lands in the catch, leaving the icon unset
            // by this row.
            if (item.get("item_kind").toString().toString().equals("1")) {
                folder = "/item/1/";
            } else {
                if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                    folder = "/item/2/";
                } else {
                    if (item.get("item_kind").toString().toString().equals("4")) {
                        folder = "/item/4/";
                    } else {
                        if (item.get("item_kind").toString().toString().equals("5")) {
                            folder = "/item/5/";
                        }
                    }
                }
            }
            // Kind "5" with "flag.png" resolves to <filesDir>/item/5/flag.png.
            File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
            if(item.get("item_kind").toString().toString().equals("4")) {
                file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
            }
            // fit() and centerInside() are set before into(), which starts the load with those
            // options.
            RequestCreator imageReq = Picasso.get().load(file_img);
            imageReq.fit();
            imageReq.centerInside();
            imageReq.into(icon);
        }
        catch(Exception e) {

        }

        String prefix = new StringBuilder().append(item.get("item_name").toString())
                .append(" x").toString();
        // "Coin" with item_count "1000000" shows "Coin x1,000,000" in an English locale; a blank
        // count throws NumberFormatException.
        title.setText(prefix + NumberFormat.getNumberInstance().format(Integer.parseInt(item.get("item_count").toString())));
        // Missing item_text throws NullPointerException out of getView.
        txt.setText(item.get("item_text").toString());

        return view;
    }



    /**
     * Same row as createCountRow1, for mode 10. listener must be a RomaBattleButtonListener.
     */
    private final View createCountRow3(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.map_search_list, null);
        // The cast throws ClassCastException if the listener is of another type.
        RomaBattleButtonListener holder = (RomaBattleButtonListener) listener;

        ImageView icon = view.findViewById(R.id.item_icon);
        TextView title = view.findViewById(R.id.item_name);
        TextView txt = view.findViewById(R.id.item_text);
        // The element must be a Map; anything else throws ClassCastException.
        Map item = (Map) items.get(position);

        // The try covers only the icon; title and text failures propagate.
        try {
            String folder = "";
            if (item.get("item_kind").toString().toString().equals("1")) {
                folder = "/item/1/";
            } else {
                if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                    folder = "/item/2/";
                } else {
                    if (item.get("item_kind").toString().toString().equals("4")) {
                        folder = "/item/4/";
                    } else {
                        if (item.get("item_kind").toString().toString().equals("5")) {
                            folder = "/item/5/";
                        }
                    }
                }
            }
            // Plain concatenation means a leading slash in folder is what separates it from the
            // files directory path.
            File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
            if(item.get("item_kind").toString().toString().equals("4")) {
                file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
            }
            // The load runs after this method returns; the row is returned before the image
            // appears.
            RequestCreator imageReq = Picasso.get().load(file_img);
            imageReq.fit();
            imageReq.centerInside();
            imageReq.into(icon);
        }
        catch(Exception e) {

        }

        String prefix = new StringBuilder().append(item.get("item_name").toString())
                .append(" x").toString();
        // Integer.parseInt accepts a leading minus, so "-3" shows as "Name x-3".
        title.setText(prefix + NumberFormat.getNumberInstance().format(Integer.parseInt(item.get("item_count").toString())));
        // Shown without any formatting.
        txt.setText(item.get("item_text").toString());

        return view;
    }

    /**
     * Same row as createInePanel1, for mode 11. listener must be a MenuClickListener2.
     */
    private final View createInePanel4(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.use_item_list, null);
        // Only holder.activity is read, for resources, package name and files directory.
        MenuClickListener2 holder = (MenuClickListener2) listener;

        ImageView icon = view.findViewById(R.id.item_image);
        TextView title = view.findViewById(R.id.item_name);
        TextView txt = view.findViewById(R.id.item_text);
        Map item = (Map) items.get(position);

        //画像を表示
        Resources resources = holder.activity.getResources();  //Rクラスのあるパッケージ名も取得
        // ".png" is stripped wherever it appears in the name, so "a.png.png" becomes "a".
        String ico_name = item.get("item_image").toString().replace(".png", "");

        // 0 here means no drawable named ico_name exists.
        int ico_id = resources.getIdentifier(ico_name, "drawable", holder.activity.getPackageName());

        // no usable bundled drawable: load the image from the files directory
        if(ico_id < 1000) {
            // Any exception while building the file request is swallowed; the icon keeps the
            // layout's image.
            try {
                String folder = "";
                if (item.get("item_kind").toString().toString().equals("1")) {
                    folder = "/item/1/";
                } else {
                    if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                        folder = "/item/2/";
                    } else {
                        if (item.get("item_kind").toString().toString().equals("4")) {
                            folder = "/item/4/";
                        } else {
                            if (item.get("item_kind").toString().toString().equals("5")) {
                                folder = "/item/5/";
                            }
                        }
                    }
                }
                // For kind "1" and "tea.png" the file is <filesDir>/item/1/tea.png.
                File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                if (item.get("item_kind").toString().toString().equals("4")) {
                    file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                }

                // fit() waits for icon to be measured before decoding.
                RequestCreator imageReq = Picasso.get().load(file_img);
                imageReq.fit();

                imageReq.centerInside();
                imageReq.into(icon);
            } catch (Exception e) {
            }
        } else {
            // A drawable id found by name is set directly on icon.
            icon.setImageResource(ico_id);
        }


        // e.g. "Barley" with ine 5 gives "Barley(5稲)".
        String item_name = item.get("item_name").toString() + "(" + item.get("ine").toString() + "稲)";

        title.setText(item_name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Both ine_use_date and current_ine are read outside any try, so either missing throws out
        // of getView.
        txt.setText(sdf.format(new Date(((Number) item.get("ine_use_date")).longValue())).toString() + " " + item.get("current_ine").toString() + "稲");

        return view;
    }


    /**
     * Same row as createCountRow1, for mode 12. listener must be a
     * BattleResultClickListener.
     */
    private final View createCountRow4(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.map_search_list, null);
        // BattleResultClickListener is cast here only to reach its activity.
        BattleResultClickListener holder = (BattleResultClickListener) listener;

        ImageView icon = view.findViewById(R.id.item_icon);
        TextView title = view.findViewById(R.id.item_name);
        TextView txt = view.findViewById(R.id.item_text);
        // The position must be within the list.
        Map item = (Map) items.get(position);

        // Folder and path rules are identical to the other count rows; exceptions here are
        // swallowed.
        try {
            String folder = "";
            if (item.get("item_kind").toString().toString().equals("1")) {
                folder = "/item/1/";
            } else {
                if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                    folder = "/item/2/";
                } else {
                    if (item.get("item_kind").toString().toString().equals("4")) {
                        folder = "/item/4/";
                    } else {
                        if (item.get("item_kind").toString().toString().equals("5")) {
                            folder = "/item/5/";
                        }
                    }
                }
            }
            // Kind "3" uses the /item/2/ folder, so "shield.png" gives
            // <filesDir>/item/2/shield.png.
            File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
            if(item.get("item_kind").toString().toString().equals("4")) {
                file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
            }
            // The image loads asynchronously into icon.
            RequestCreator imageReq = Picasso.get().load(file_img);
            imageReq.fit();
            imageReq.centerInside();
            imageReq.into(icon);
        }
        catch(Exception e) {

        }

        String prefix = new StringBuilder().append(item.get("item_name").toString())
                .append(" x").toString();
        // Grouping follows the default locale, so the separator differs between locales.
        title.setText(prefix + NumberFormat.getNumberInstance().format(Integer.parseInt(item.get("item_count").toString())));
        // A missing item_text throws NullPointerException.
        txt.setText(item.get("item_text").toString());

        return view;
    }


    @Override
    public final int getCount() {
        // Every case, and the fall-through, returns items.size(), so the count never depends on
        // mode; an empty list gives 0 rows.
        switch(this.mode) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            case 5:
                return this.items.size();
            case 6:
                return this.items.size();
            case 7:
                return this.items.size();
            case 8:
                return this.items.size();
            case 9:
                return this.items.size();
            case 10:
                return this.items.size();
            case 11:
                return this.items.size();
            case 12:
                return this.items.size();

        }
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Every case returns the list element itself at position; a position outside the list
        // throws IndexOutOfBoundsException.
        switch(this.mode) {
            case 0:
                return this.items.get(position);
            case 1:
                return this.items.get(position);
            case 2:
                return this.items.get(position);
            case 3:
                return this.items.get(position);
            case 4:
                return this.items.get(position);
            case 5:
                return this.items.get(position);
            case 6:
                return this.items.get(position);
            case 7:
                return this.items.get(position);
            case 8:
                return this.items.get(position);
            case 9:
                return this.items.get(position);
            case 10:
                return this.items.get(position);
            case 11:
                return this.items.get(position);
            case 12:
                return this.items.get(position);
        }
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position for every mode, so it is tied to a slot, not to an item:
        // inserting at index 0 changes the id of every later row.
        switch(this.mode) {
            case 0:
                return (long)position;
            case 1:
                return (long)position;
            case 2:
                return (long)position;
            case 3:
                return (long)position;
            case 4:
                return (long)position;
            case 5:
                return (long)position;
            case 6:
                return (long)position;
            case 7:
                return (long)position;
            case 8:
                return (long)position;
            case 9:
                return (long)position;
            case 10:
                return (long)position;
            case 11:
                return (long)position;
            case 12:
                return (long)position;
        }

        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Modes 0 to 4 and the default build their row inline, modes 5 to 12 delegate to a
        // builder; every branch returns a newly inflated view.
        switch(this.mode) {
            // Mode 0 panel row, with listener cast to AsiaMenuListener; the steps and failure
            // rules match createInePanel1.
            case 0: {
                View view = inflater.inflate(R.layout.use_item_list, null);
                AsiaMenuListener holder = (AsiaMenuListener) listener;

                ImageView icon = view.findViewById(R.id.item_image);
                TextView title = view.findViewById(R.id.item_name);
                TextView txt = view.findViewById(R.id.item_text);
                // Read after the cast, so a wrong listener type fails before the list is read.
                Map item = (Map) items.get(position);

                Resources resources = holder.activity.getResources();  //Rクラスのあるパッケージ名も取得
                // "straw.png" becomes the drawable name "straw"; a missing item_image throws here.
                String ico_name = item.get("item_image").toString().replace(".png", "");

                // 0 when no drawable named ico_name exists in this package, which sends the row to
                // the file branch.
                int ico_id = resources.getIdentifier(ico_name, "drawable", holder.activity.getPackageName());

                // no usable bundled drawable: load the image from the files directory
                if(ico_id < 1000) {
                    try {
                        String folder = "";
                        // A null item_kind throws inside the try and is swallowed, so the row
                        // shows without a loaded icon but still gets its texts.
                        if (item.get("item_kind").toString().toString().equals("1")) {
                            folder = "/item/1/";
                        } else {
                            if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                                folder = "/item/2/";
                            } else {
                                if (item.get("item_kind").toString().toString().equals("4")) {
                                    folder = "/item/4/";
                                } else {
                                    if (item.get("item_kind").toString().toString().equals("5")) {
                                        folder = "/item/5/";
                                    }
                                }
                            }
                        }
                        // Kind "5" and "flag.png" give <filesDir>/item/5/flag.png.
                        File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                        if (item.get("item_kind").toString().toString().equals("4")) {
                            file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                        }

                        RequestCreator imageReq = Picasso.get().load(file_img);
                        imageReq.fit();

                        imageReq.centerInside();
                        imageReq.into(icon);
                    } catch (Exception e) {
                    }
                } else {
                    // Drawable found: it is shown directly and the Picasso path is skipped.
                    icon.setImageResource(ico_id);
                }


                // A missing item_name or ine throws NullPointerException, outside any try.
                String item_name = item.get("item_name").toString() + "(" + item.get("ine").toString() + "稲)";

                title.setText(item_name);
                // The pattern gives year/month/day and a 24-hour time, in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // Same rule as createInePanel1: ine_use_date must be present or this throws
                // outside any try.
                txt.setText(sdf.format(new Date(((Number) item.get("ine_use_date")).longValue())).toString() + " " + item.get("current_ine").toString() + "稲");

                return view;
            }
            // Mode 1 count row, with listener cast to AsiaBattleButtonListener; same steps as
            // createCountRow1.
            case 1: {
                View view = inflater.inflate(R.layout.map_search_list, null);
                AsiaBattleButtonListener holder = (AsiaBattleButtonListener) listener;

                ImageView icon = view.findViewById(R.id.item_icon);
                TextView title = view.findViewById(R.id.item_name);
                TextView txt = view.findViewById(R.id.item_text);
                Map item = (Map) items.get(position);

                // Only the icon work sits in this try; the title and text below throw normally.
                try {
                    String folder = "";
                    if (item.get("item_kind").toString().toString().equals("1")) {
                        folder = "/item/1/";
                    } else {
                        if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                            folder = "/item/2/";
                        } else {
                            if (item.get("item_kind").toString().toString().equals("4")) {
                                folder = "/item/4/";
                            } else {
                                if (item.get("item_kind").toString().toString().equals("5")) {
                                    folder = "/item/5/";
                                }
                            }
                        }
                    }
                    // Kind "2" with "cart.png" gives <filesDir>/item/2/cart.png.
                    File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                    if(item.get("item_kind").toString().toString().equals("4")) {
                        file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                    }
                    RequestCreator imageReq = Picasso.get().load(file_img);
                    imageReq.fit();
                    imageReq.centerInside();
                    imageReq.into(icon);
                }
                catch(Exception e) {

                }

                String prefix = new StringBuilder().append(item.get("item_name").toString())
                        .append(" x").toString();
                // "Coin" with "1000000" shows "Coin x1,000,000" in an English locale; a
                // non-integer count throws NumberFormatException.
                title.setText(prefix + NumberFormat.getNumberInstance().format(Integer.parseInt(item.get("item_count").toString())));
                // Missing item_text throws NullPointerException.
                txt.setText(item.get("item_text").toString());

                return view;
            }
            case 2: {
                // Count rows use item_icon, item_name and item_text from map_search_list.
                View view = inflater.inflate(R.layout.map_search_list, null);
                // Mode 2 count row. listener must be a BattleButtonListener2.
                BattleButtonListener2 holder = (BattleButtonListener2) listener;

                ImageView icon = view.findViewById(R.id.item_icon);
                TextView title = view.findViewById(R.id.item_name);
                TextView txt = view.findViewById(R.id.item_text);
                // The Map at this position supplies every shown value.
                Map item = (Map) items.get(position);

                // Exceptions from the folder choice or the request building are swallowed.
                try {
                    String folder = "";
                    if (item.get("item_kind").toString().toString().equals("1")) {
                        folder = "/item/1/";
                    } else {
                        if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                            folder = "/item/2/";
                        } else {
                            if (item.get("item_kind").toString().toString().equals("4")) {
                                folder = "/item/4/";
                            } else {
                                if (item.get("item_kind").toString().toString().equals("5")) {
                                    folder = "/item/5/";
                                }
                            }
                        }
                    }
                    // Kind "4" here is replaced just below by the _1.png variant.
                    File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                    if(item.get("item_kind").toString().toString().equals("4")) {
                        file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                    }
                    RequestCreator imageReq = Picasso.get().load(file_img);
                    imageReq.fit();
                    imageReq.centerInside();
                    imageReq.into(icon);
                }
                catch(Exception e) {

                }

                String prefix = new StringBuilder().append(item.get("item_name").toString())
                        .append(" x").toString();
                // The count must parse as an int, so "1,000" with its comma throws
                // NumberFormatException.
                title.setText(prefix + NumberFormat.getNumberInstance().format(Integer.parseInt(item.get("item_count").toString())));
                txt.setText(item.get("item_text").toString());

                return view;
            }
            // Mode 3 count row; same layout and rules as the other count rows.
            case 3: {
                View view = inflater.inflate(R.layout.map_search_list, null);
                // Mode 3 count row. listener must be a ChinaBattleClickListener.
                ChinaBattleClickListener holder = (ChinaBattleClickListener) listener;

                ImageView icon = view.findViewById(R.id.item_icon);
                TextView title = view.findViewById(R.id.item_name);
                TextView txt = view.findViewById(R.id.item_text);
                // Out-of-range positions throw before any view is filled.
                Map item = (Map) items.get(position);

                // The icon stays as the layout gives it if anything in this try fails.
                try {
                    String folder = "";
                    if (item.get("item_kind").toString().toString().equals("1")) {
                        folder = "/item/1/";
                    } else {
                        if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                            folder = "/item/2/";
                        } else {
                            if (item.get("item_kind").toString().toString().equals("4")) {
                                folder = "/item/4/";
                            } else {
                                if (item.get("item_kind").toString().toString().equals("5")) {
                                    folder = "/item/5/";
                                }
                            }
                        }
                    }
                    // "rope.png" under kind "1" becomes <filesDir>/item/1/rope.png.
                    File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                    if(item.get("item_kind").toString().toString().equals("4")) {
                        file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                    }
                    RequestCreator imageReq = Picasso.get().load(file_img);
                    imageReq.fit();
                    imageReq.centerInside();
                    imageReq.into(icon);
                }
                catch(Exception e) {

                }

                String prefix = new StringBuilder().append(item.get("item_name").toString())
                        .append(" x").toString();
                // Title is item_name, " x", then the grouped count.
                title.setText(prefix + NumberFormat.getNumberInstance().format(Integer.parseInt(item.get("item_count").toString())));
                txt.setText(item.get("item_text").toString());

                return view;
            }
            // Mode 4 panel row, with listener cast to EuropeMenuClickListener.
            case 4: {
                View view = inflater.inflate(R.layout.use_item_list, null);
                EuropeMenuClickListener holder = (EuropeMenuClickListener) listener;

                ImageView icon = view.findViewById(R.id.item_image);
                TextView title = view.findViewById(R.id.item_name);
                TextView txt = view.findViewById(R.id.item_text);
                Map item = (Map) items.get(position);

                Resources resources = holder.activity.getResources();  //Rクラスのあるパッケージ名も取得
                // Only ".png" is removed, so other extensions find no drawable.
                String ico_name = item.get("item_image").toString().replace(".png", "");

                // A 0 result sends the row to the file branch.
                int ico_id = resources.getIdentifier(ico_name, "drawable", holder.activity.getPackageName());

                // no usable bundled drawable: load the image from the files directory
                if(ico_id < 1000) {
                    // Folder and _1.png rules as in createCountRow1; errors are swallowed.
                    try {
                        String folder = "";
                        if (item.get("item_kind").toString().toString().equals("1")) {
                            folder = "/item/1/";
                        } else {
                            if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                                folder = "/item/2/";
                            } else {
                                if (item.get("item_kind").toString().toString().equals("4")) {
                                    folder = "/item/4/";
                                } else {
                                    if (item.get("item_kind").toString().toString().equals("5")) {
                                        folder = "/item/5/";
                                    }
                                }
                            }
                        }
                        File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                        if (item.get("item_kind").toString().toString().equals("4")) {
                            file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                        }

                        RequestCreator imageReq = Picasso.get().load(file_img);
                        imageReq.fit();

                        imageReq.centerInside();
                        imageReq.into(icon);
                    } catch (Exception e) {
                    }
                } else {
                    // A bundled drawable found by name is used directly.
                    icon.setImageResource(ico_id);
                }


                // ine is printed through toString, so its number type shows in the text.
                String item_name = item.get("item_name").toString() + "(" + item.get("ine").toString() + "稲)";

                title.setText(item_name);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // Reads ine_use_date as a Number of milliseconds; a non-Number throws
                // ClassCastException and a missing key NullPointerException.
                txt.setText(sdf.format(new Date(((Number) item.get("ine_use_date")).longValue())).toString() + " " + item.get("current_ine").toString() + "稲");

                return view;
            }
            // Modes 5 to 12 pass the same arguments to one builder each, and each builder does its
            // own listener cast.
            case 5: {
                return createCountRow1(position, convertView, parent);
            }
            case 6: {
                return createInePanel1(position, convertView, parent);
            }
            // Mode 7 panel row, with a HarvestMenuClickListener2.
            case 7: {
                return createInePanel2(position, convertView, parent);
            }
            case 8: {
                return createInePanel3(position, convertView, parent);
            }
            // Mode 9 count row, with a BattleButtonListener.
            case 9: {
                return createCountRow2(position, convertView, parent);
            }
            case 10: {
                return createCountRow3(position, convertView, parent);
            }
            // Mode 11 panel row, with a MenuClickListener2.
            case 11: {
                return createInePanel4(position, convertView, parent);
            }
            case 12: {
                return createCountRow4(position, convertView, parent);
            }

            // Every mode outside 0 to 12, negative ones included, lands here, so listener must
            // then be a VillageClickListener.
            default: {
                // Panel row on use_item_list, with the same steps as createInePanel1.
                View view = inflater.inflate(R.layout.use_item_list, null);
                VillageClickListener holder = (VillageClickListener) listener;

                ImageView icon = view.findViewById(R.id.item_image);
                TextView title = view.findViewById(R.id.item_name);
                TextView txt = view.findViewById(R.id.item_text);
                // The list element must be a Map, or ClassCastException is thrown.
                Map item = (Map) items.get(position);

                Resources resources = holder.activity.getResources();  //Rクラスのあるパッケージ名も取得
                // Missing item_image throws here, before any try.
                String ico_name = item.get("item_image").toString().replace(".png", "");

                // Looks the name up among this package's drawables; 0 means none.
                int ico_id = resources.getIdentifier(ico_name, "drawable", holder.activity.getPackageName());

                // no usable bundled drawable: load the image from the files directory
                if(ico_id < 1000) {
                    // Failures while building the file request are swallowed.
                    try {
                        String folder = "";
                        if (item.get("item_kind").toString().toString().equals("1")) {
                            folder = "/item/1/";
                        } else {
                            if (item.get("item_kind").toString().equals("2") || item.get("item_kind").toString().equals("3")) {
                                folder = "/item/2/";
                            } else {
                                if (item.get("item_kind").toString().toString().equals("4")) {
                                    folder = "/item/4/";
                                } else {
                                    if (item.get("item_kind").toString().toString().equals("5")) {
                                        folder = "/item/5/";
                                    }
                                }
                            }
                        }
                        // Kind "1" with "seed.png" gives <filesDir>/item/1/seed.png.
                        File file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString());
                        if (item.get("item_kind").toString().toString().equals("4")) {
                            file_img = new File(holder.activity.getFilesDir() + folder + item.get("item_image").toString().replace(".png", "_1.png"));
                        }

                        RequestCreator imageReq = Picasso.get().load(file_img);
                        imageReq.fit();

                        imageReq.centerInside();
                        imageReq.into(icon);
                    } catch (Exception e) {
                    }
                } else {
                    // A found drawable is set directly, skipping Picasso.
                    icon.setImageResource(ico_id);
                }


                // e.g. "Millet" with ine 7 gives "Millet(7稲)".
                String item_name = item.get("item_name").toString() + "(" + item.get("ine").toString() + "稲)";

                title.setText(item_name);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                // Date in the default zone, one space, then current_ine and 稲; a missing
                // ine_use_date or current_ine throws out of getView.
                txt.setText(sdf.format(new Date(((Number) item.get("ine_use_date")).longValue())).toString() + " " + item.get("current_ine").toString() + "稲");

                return view;
            }
        }

    }



}
