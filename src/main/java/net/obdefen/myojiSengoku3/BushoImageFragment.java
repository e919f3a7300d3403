/*
 * Loads and shows a busho omamori image. onCreate reads the busho, name, omamori, famous-person
 * and product IDs from the arguments, gets both database helpers and the brush font, and, while
 * saved is false, shows a spinner dialog and starts a worker thread on this fragment's run().
 * run() decodes the matching PNG from assets into the shared bitmap field and then sends message 0
 * to handler, so bitmap must be set before that message is handled. onCreateView inflates the
 * layout and routes the omamori button through a ClickDispatcher.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;


import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class BushoImageFragment extends Fragment implements Runnable {

    public final MediaScanCompletionListener scanListener = new MediaScanCompletionListener(3);
    /**
     * Starts at 1 but is overwritten whenever arguments exist, and Bundle.getInt yields 0 for a
     * missing key.
     */
    public int bushoId = 1;
    public ProgressDialog progressDialog;

    public String myojiKanji = "";

    public int omamoriId;

    public GameDatabase dataRepository;
    public Bitmap capturedBitmap;

    // 有名武将用
    public int comeFamousId = 0;

    public FortuneView captureView;

    public Typeface font;
    // 商品ID
    public String productId = "";
    public Bitmap bitmap;
    public OmamoriDbHelper imageStore;
    public boolean saved = false;

    public final MessageHandler handler = new MessageHandler(this, 10);

    public BushoImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        try {
            getActivity().getActionBar().setTitle("武将御守");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys give 0 from getInt and null from getString; a comeFamousId of 0 selects the
        // generic busho image in run().
        if (getArguments() != null) {
            bushoId = getArguments().getInt("bushoId");
            myojiKanji = getArguments().getString("myojiKanji");
            omamoriId = getArguments().getInt("omamoriId");
            comeFamousId = getArguments().getInt("comeFamousId");
            productId = getArguments().getString("productId");
        }

        //データベース準備
        getResources().getAssets();
        dataRepository = GameDatabase.getInstance(getActivity());

        font = Typeface.createFromAsset(getActivity().getAssets(), "TKaisho-GT01.ttc");
        getResources().getAssets();
        imageStore = OmamoriDbHelper.getInstance(getActivity());

        // The dialog and the worker thread are created only while saved is false.
        if (!saved) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("作成中");
            progressDialog.setMessage("武将御守を作成しています。\nしばらくお待ちください・・・");

            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
            // The fragment is its own Runnable, so run() executes on this new thread while the
            // spinner stays up.
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_busho_image, container, false);

        final ImageButton omamoriButton = (ImageButton) view.findViewById(R.id.imageButton2);
        omamoriButton.setOnClickListener(new ClickDispatcher(this, 29));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (!isAdded()) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            if (comeFamousId == 0) {
                AssetManager as = this.getResources().getAssets();
                // %02d only pads to two digits, so bushoId 7 opens "sengoku_omamori/busho_07.png"
                // and 123 opens "busho_123.png".
                InputStream is = as.open("sengoku_omamori/busho_" + String.format("%02d", bushoId) + ".png");
                this.bitmap = new SoftReference<>(BitmapFactory.decodeStream(is)).get();
                is.close();
            } else {
                // The file name uses the "id" value of the record that getFamousPerson returns,
                // not comeFamousId itself.
                HashMap map = this.dataRepository.getFamousPerson(comeFamousId);
                AssetManager as = this.getResources().getAssets();
                InputStream is = as.open("comeFamous/comeFamous" + map.get("id").toString() + ".png");
                this.bitmap = new SoftReference<>(BitmapFactory.decodeStream(is)).get();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent after the catch, so the handler is signalled even when the lookup or asset read
        // failed; bitmap then keeps its earlier value, which is null on the first run.
        this.handler.sendEmptyMessage(0);
    }
}
