/*
 * Runs the ine charge screen. onCreate copies the caller's intent extras into public fields and
 * may show a notice dialog. It then loads the server's charge page into a WebView, passing the
 * player's uuid and, when a stored chargeTimes setting is not 1, sale parameters. The billing
 * object built in onCreate is kept in a field, and its c() is called in onDestroy, so the two
 * steps stay paired. fetchChargeJson is a separate request for the charge data as raw text; it
 * returns null on any failure.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import callback.ContextHolder;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import dialog.MessageDialog;
import net.obdefen.myojiSengoku3.CapacityCalculator;
import nativebridge.NativeWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargeActivity extends SeasonBaseActivity {

    /**
     * Empty until an "insertOldCountry" extra replaces it. It stays empty after recreation because
     * extras are read only on a fresh start.
     */
    public String oldCountry = "";
    public Sengoku3Database database;
    /**
     * Building data passed in as a Serializable extra. It is non-null only when the caller
     * supplied "purchaseBuilding".
     */
    public HashMap purchaseBuilding = null;


    public String newChildName;   // 子どもの名前
    /**
     * The resident fields are filled from the matching insertResident* extras. Otherwise they keep
     * their defaults: null, or 0 for the count.
     */
    public String residentKind;
    public String residentMyoji;
    public int residentNum;

    /**
     * Taken from the "price" extra. It is 0 when the extra is absent or after recreation.
     */
    public int price;

    public ProgressDialogFragment messenger;

    /**
     * The single listener for the charge (OK) button, attached in onCreate.
     */
    public final ClickDispatcher chargeButtonListener = new ClickDispatcher(this, 12);
    /**
     * Created in onCreate with a ContextHolder as its second argument, and null before that. Its
     * c() is called in onDestroy.
     */
    public com.google.android.gms.internal.measurement.H1_2 billingClient;

    public ChargeActivity() {
        super();
    }

    /**
     * Dialog cancellation is ignored. Both notice dialogs only inform, so closing one changes no
     * state.
     */
    @Override
    public final void onCancelled(int result) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wrapper layout supplies the frame. The charge layout is inflated separately so that
        // applyFont can restyle it before it is attached.
        this.setContentView(R.layout.wrapper_activity);

        //LayoutInflaterクラスを呼び出す。
        LayoutInflater layoutInflater = (LayoutInflater) this.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        FrameLayout frameLayout = findViewById(R.id.wrapper_view);

        View view = layoutInflater.inflate(R.layout.charge, null);
        applyFont(view);
        frameLayout.addView(view);

        // The listener is built first because the billing constructor takes it as an argument.
        ContextHolder _paymentListener = new ContextHolder(this, 18);
        com.google.android.gms.internal.measurement.H1_2 _billingClient = new com.google.android.gms.internal.measurement.H1_2(this, _paymentListener);
        this.billingClient = _billingClient;

        final Resources resources = getResources();
        final AssetManager assetManager = resources.getAssets();

        this.database = Sengoku3Database.getInstance(this);

        // Extras are read only on a fresh start. After recreation every extra-backed field keeps
        // its default, for example price 0 and oldCountry "".
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            if (this.getIntent().getExtras() != null) {
                if (this.getIntent().getExtras().get("purchaseBuilding") != null) {
                    // The result of getSerializable is cast to HashMap, so the caller must store a
                    // HashMap under this key or the cast throws ClassCastException.
                    this.purchaseBuilding = (HashMap) this.getIntent().getExtras().getSerializable("purchaseBuilding");
                    MessageDialog dialogFragment = new MessageDialog(this);
                    dialogFragment.title = "お知らせ";
                    dialogFragment.message = "稲チャージが完了しますと、自動で村画面に移動します。村画面で住居を建てると村人が増えます。\n途中で別画面に移動したり、住居を建てないでいると、村人が増えませんのでご注意ください。";
                    dialogFragment.requestCode = 100;
                    dialogFragment.positiveText = "OK";
                    dialogFragment.show();
                }
                if (this.getIntent().getExtras().get("insertResidentMyoji") != null) {
                    this.residentMyoji = this.getIntent().getExtras().getString("insertResidentMyoji");
                }
                if (this.getIntent().getExtras().get("insertResidentKind") != null) {
                    this.residentKind = this.getIntent().getExtras().getString("insertResidentKind");
                }
                if (this.getIntent().getExtras().get("insertResidentNum") != null) {
                    this.residentNum = this.getIntent().getExtras().getInt("insertResidentNum");
                }

                if (this.getIntent().getExtras().get("insertOldCountry") != null) {
                    this.oldCountry = this.getIntent().getExtras().getString("insertOldCountry");
                }
                if (this.getIntent().getExtras().get("namae") != null) {
                    this.newChildName = this.getIntent().getExtras().getString("namae");
                    // Both notices use request code 100. If both "purchaseBuilding" and "namae"
                    // are present, two dialogs are shown.
                    MessageDialog dialogFragment = new MessageDialog(this);
                    dialogFragment.title = "お知らせ";
                    dialogFragment.message = "稲チャージが完了しますと、子どもの名付けが完了します。\n※途中で別画面に移動したり、チャージしても有償稲が足りない場合、名付けできませんのでご注意ください。";
                    dialogFragment.requestCode = 100;
                    dialogFragment.positiveText = "OK";
                    dialogFragment.show();
                }
                if (this.getIntent().getExtras().get("price") != null) {
                    this.price = this.getIntent().getExtras().getInt("price");
                }
            }
        }

        // chargeTimes defaults to 1 when the setting is absent. A stored non-numeric value makes
        // parseInt throw NumberFormatException out of onCreate.
        int chargeTimes = 1;
        if (this.mainDbHelper.getSetting("chargeTimes") != null) {
            chargeTimes = Integer.parseInt(this.mainDbHelper.getSetting("chargeTimes"));
        }

        WebView webView = view.findViewById(R.id.main_web_view);
        String hostUrl = this.getText(R.string.url_host).toString();
        String path = this.getText(R.string.path_my_bates).toString();
        String chargeAndroidUrl = hostUrl + path + "/myojiSengoku3Web/chargeAndroid.htm?";

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // A missing uuid falls back to the empty default, so the uuid parameter is always present
        // in the query.
        params.add(new BasicNameValuePair("uuid", this.prefs.getString(this.getText(R.string.key_shared_preferences_uuid).toString(), "")));

        // Only a value other than 1 marks a sale. With chargeTimes 3 the query becomes
        // uuid=...&sale=true&chargeTimes=3, while the default of 1 sends only uuid.
        if (chargeTimes != 1) {
            params.add(new BasicNameValuePair("sale", "true"));
            params.add(new BasicNameValuePair("chargeTimes", Integer.toString(chargeTimes)));
        }

        // URLEncodedUtils percent-encodes each name and value as UTF-8 and joins the pairs with
        // '&'. The base URL already ends in '?', so plain concatenation yields a valid query.
        String query = URLEncodedUtils.format(params, "UTF-8");
        webView.loadUrl(chargeAndroidUrl + query);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new NativeWebViewClient(this, 4));

        // SharedPreferences を取得する
        SharedPreferences pref = getSharedPreferences(getText(R.string.data_shared_preferences).toString(), MODE_PRIVATE);
        final TextView nameText = view.findViewById(R.id.title_txt);
        // Both figures are read once, when the screen is created, and written into a single
        // two-line title.
        nameText.setText("稲チャージ　現在" + CapacityCalculator.calculate(this) + "稲\nうち有償稲" + CapacityCalculator.getPaidIne(this) + "稲");

        final Button okBtn = view.findViewById(R.id.ok_button);
        okBtn.setOnClickListener(chargeButtonListener);

        // These link views are looked up on the whole activity. They are found because the
        // inflated charge view was already added to the frame above.
        this.findViewById(R.id.seiyakBtn).setOnClickListener(this.menuClickListener5);
        this.findViewById(R.id.toriatukai).setOnClickListener(this.menuClickListener9);
        this.findViewById(R.id.tokushou).setOnClickListener(this.menuClickListener6);
        this.findViewById(R.id.toriatukai2).setOnClickListener(this.menuClickListener7);
        this.findViewById(R.id.shiharaihouhou).setOnClickListener(this.menuClickListener8);
        this.findViewById(R.id.kiyaku).setOnClickListener(this.menuClickListener1);
    }

    /**
     * Reads the uuid from the data preferences and hands it with the JSON URL to
     * PushRegistrar.request, then returns getResponse(). Any exception, from the preference lookup
     * to the request, is swallowed and becomes null, so callers must handle null.
     */
    public final String fetchChargeJson() {
        String hostUrl = this.getText(R.string.url_host).toString();
        String path = this.getText(R.string.path_my_bates_json).toString();
        // Uses the JSON path resource rather than the page path used in onCreate, so the two
        // endpoints can sit under different paths.
        String chargeJsonUrl = hostUrl + path + "/myojiSengoku3Web/chargeJSON.htm?";

        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            // SharedPreferences を取得する
            SharedPreferences pref = getSharedPreferences(getText(R.string.data_shared_preferences).toString(), MODE_PRIVATE);
            params.add(new BasicNameValuePair("uuid", pref.getString(getText(R.string.key_shared_preferences_uuid).toString(), "")));

            PushRegistrar httpPost = new PushRegistrar();
            httpPost.request(chargeJsonUrl, params);

            return httpPost.getResponse();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onDestroy() {
        // c() is skipped if onCreate never assigned the billing object.
        if (this.billingClient != null) {
            this.billingClient.c();
        }

        super.onDestroy();
    }
}
