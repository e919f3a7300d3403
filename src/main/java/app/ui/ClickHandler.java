/*
 * Single click listener whose mode, fixed by the constructor used, selects one of three actions:
 * resolving and invoking a named onClick method along the view's context chain, toggling a
 * helper's selected status in a list row and the database, or opening the store listing and
 * removing an overlay. The generic fields target, name, context and payload hold different objects
 * per mode, and onClick casts them back according to that mode.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.x1_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.obdefen.myojiSengoku3.ApiTask;
import net.obdefen.myojiSengoku3.FamousResidentListActivity;
import net.obdefen.myojiSengoku3.R;
import net.obdefen.myojiSengoku3.TopActivity;

public final class ClickHandler implements View.OnClickListener {
    /** 0: android:onClick のメソッド呼び出し、1: 助っ人の選択切り替え、2: ストアのページを開く */
    public final int mode;

    /**
     * Mode 0: the view that carries the attribute; mode 1: the row's data map; mode 2: the
     * FrameLayout the overlay is removed from.
     */
    public final Object target;

    /**
     * Mode 0: the method name; mode 1: the row's Button; mode 2: a string that must be non-empty
     * for the click to act.
     */
    public final Object name;

    /**
     * Mode 0: the context that owns the resolved method, filled on first click; mode 1: the
     * ActivityHolder; mode 2: the ApiTask.
     */
    public Object context;

    /**
     * Mode 0: the cached Method, null until first click; mode 1: a map whose "id" entry is the
     * database row id; mode 2: the overlay FrameLayout.
     */
    public Object payload;

    public ClickHandler(ActivityHolder context, HashMap target, Button name, HashMap payload) {
        this.mode = 1;
        this.context = context;
        this.target = target;
        this.name = name;
        this.payload = payload;
    }

    public ClickHandler(View view, String name) {
        // The method is resolved lazily on the first click, so payload and context stay null here.
        this.mode = 0;
        this.target = view;
        this.name = name;
    }

    public ClickHandler(ApiTask context, String name, FrameLayout target, FrameLayout payload) {
        this.mode = 2;
        this.context = context;
        this.name = name;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Method payload = (Method) this.payload;

                // Resolution runs only until it succeeds. After that, payload and context are
                // cached and later clicks go straight to invoke.
                if (payload == null) {
                    // メソッドを持つコンテキストを親方向にたどって探す
                    View target = (View) this.target;
                    Context context = target.getContext();
                    while (true) {
                        String name = (String) this.name;
                        // Reaching null means the whole wrapper chain was searched. The error
                        // names the view class and, unless the id is View.NO_ID (-1), its resource
                        // entry name.
                        if (context == null) {
                            int id = target.getId();
                            String idText = id == -1 ? ""
                                    : " with id '" + target.getContext().getResources().getResourceEntryName(id) + "'";
                            throw new IllegalStateException(new StringBuilder("Could not find method ").append(name)
                                    .append("(View) in a parent or ancestor Context for android:onClick attribute defined on view ")
                                    .append(target.getClass()).append(idText).toString());
                        }
                        try {
                            // Restricted contexts are skipped. getMethod finds only public
                            // methods, so a non-public handler is not found here and the search
                            // moves to the base context.
                            if (!context.isRestricted()) {
                                Method method = context.getClass().getMethod(name, View.class);
                                if (method != null) {
                                    payload = method;
                                    this.payload = method;
                                    this.context = context;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException e) {
                            // 親のコンテキストで探し続ける
                        }
                        // Each ContextWrapper is unwrapped to its base context. A context that is
                        // not a wrapper ends the chain by setting context to null, which throws on
                        // the next pass.
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        context = null;
                    }
                }

                try {
                    // An exception thrown inside the handler arrives wrapped in
                    // InvocationTargetException and is rethrown as IllegalStateException.
                    payload.invoke((Context) this.context, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e2) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e2);
                }

                return;
            }

            case 1: {
                Map map = (Map) this.target;
                Button button = (Button) this.name;
                ActivityHolder actHold = (ActivityHolder) this.context;

                // When status is present and the check against "1" passes, the click deselects:
                // the button label, the map and the database row all move to "0". Otherwise it
                // tries to select.
                if (map.get("status") != null && x1_2.v("status", "1", map)) {
                    button.setText("助っ人選択");
                    map.put("status", "0");
                    ((FamousResidentListActivity) actHold.activity).historyDatabase.updateFamousStatus(Integer.parseInt(((Map) this.payload).get("id").toString()), "0");
                }
                else {
                    // Counts the selected helpers from the database rather than the in-memory
                    // list; an empty cursor counts as 0.
                    Cursor rawQuery = ((FamousResidentListActivity) actHold.activity).historyDatabase.getReadableDatabase().rawQuery("SELECT COUNT(*) AS famousCount FROM comeFamous WHERE status='1'", new String[0]);
                    int selectFamousCount = rawQuery.moveToNext() ? rawQuery.getInt(0) : 0;
                    rawQuery.close();

                    // At most 3 may be selected. With 3 already chosen, the click only shows a
                    // toast and returns before the adapter refresh, leaving the row and the
                    // database unchanged.
                    if (selectFamousCount >= 3) {
                        Context context = (FamousResidentListActivity) actHold.activity;
                        Toast.makeText(context, "助っ人選択できる武将は3人までです", Toast.LENGTH_LONG).show();
                        return;
                    }
                    else {
                        button.setText("助っ人解除");
                        // The map and the database are both set to "1", so the list row and the
                        // stored status agree when the adapter refreshes.
                        map.put("status", "1");
                        ((FamousResidentListActivity) actHold.activity).historyDatabase.updateFamousStatus(Integer.parseInt(((Map) this.payload).get("id").toString()), "1");
                    }
                }

                ((BaseAdapter) ((ListView) ((View) actHold.rootView).findViewById(R.id.list)).getAdapter()).notifyDataSetChanged();

            } break;

            default: {
                // Every mode other than 0 and 1 lands here; of the three constructors, only the
                // third sets a mode that reaches this branch (2).
                String str = (String) this.name;

                // A null or empty name makes the click do nothing.
                if (str != null && str.length() != 0) {
                    Uri parse = Uri.parse("market://details?id=net.obdefen.myojiSengoku3");
                    Context context2 = (TopActivity) ((ApiTask) this.context).activity;
                    // Opens the market URI for this app's package through a VIEW intent started
                    // from the TopActivity held by the ApiTask, then detaches the payload layout
                    // from target.
                    context2.startActivity(new Intent("android.intent.action.VIEW", parse));
                    ((FrameLayout) this.target).removeView((FrameLayout) this.payload);
                }
            }
        }
    }
}
