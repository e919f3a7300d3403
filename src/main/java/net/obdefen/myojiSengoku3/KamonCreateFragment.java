/*
 * Downloads a kamon image from the app's server on a background thread and then notifies a
 * MessageHandler. onCreate reads kamonId, myojiKanji, omamoriId and productId from the arguments.
 * Unless saved is set, it shows a spinner dialog and starts a Thread that calls run. run fetches
 * the kamon PNG, decodes it into kamonBitmap, or sets it to null on an HTTP status of 400 or above
 * or on any error. Either way, run then sends empty message 0 to mHandler. The view's show-kamon
 * button is handled by ClickDispatcher kind 21.
 */
package net.obdefen.myojiSengoku3;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.InputStream;
import java.net.URI;

import app.click.ClickDispatcher;

public class KamonCreateFragment extends Fragment implements Runnable {
    public OmamoriDbHelper imageStore;
    public Typeface typeface;
    public ProgressDialog progressDialog;
    public FortuneView captureView;

    public Bitmap capturedBitmap;
    public String kamonId = "0";
    public String myojiKanji = "";
    public int omamoriId;
    public String productId = "";
    public Bitmap kamonBitmap;

    public boolean saved = false;
    /**
     * The handler is how run, on the worker thread, hands control back once kamonBitmap has been
     * set.
     */
    public final MessageHandler mHandler = new MessageHandler(this, 6);

    @Override
    public void run() {
        try{
            String url = "https://" + this.getText(R.string.app_domain_url) + "" + "/images/kamon/" + kamonId + ".png";
            CloseableHttpClient httpClient = HttpClients.createDefault();
            try{
                HttpRequestBase httpRequest = new HttpGet();
                httpRequest.setURI(new URI(url));
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // Any status below 400 is treated as success; decodeStream returns null if the
                // body is not a decodable image.
                if (httpResponse.getStatusLine().getStatusCode() < 400)
                {
                    InputStream is=httpResponse.getEntity().getContent();
                    kamonBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } else {
                    // Consuming the error body frees the response's connection before the client
                    // is closed.
                    EntityUtils.consume(httpResponse.getEntity());
                    kamonBitmap = null;
                }
            }catch(Exception e) {
                e.printStackTrace();
                kamonBitmap = null;
            } finally {
                httpClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is sent after both success and failure, so whatever handles message 0 has to cope
        // with kamonBitmap being null.
        mHandler.sendEmptyMessage(0);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // getActionBar returns null when the activity has no framework action bar; the catch
            // keeps the resulting exception from stopping setup.
            this.getActivity().getActionBar().setTitle("家紋御守");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, so kamonId can end up null rather
            // than keeping its "0" default.
            kamonId = getArguments().getString("kamonId");
            myojiKanji = getArguments().getString("myojiKanji");
            omamoriId = getArguments().getInt("omamoriId");
            productId = getArguments().getString("productId");
        }

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "TKaisho-GT01.ttc");
        imageStore = OmamoriDbHelper.getInstance(this.getActivity());
        getResources().getAssets();

        // When saved is set, neither the progress dialog nor the download is started.
        if (saved) {
            return;
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("作成中");
        progressDialog.setMessage("家紋御守を作成しています。\nしばらくお待ちください・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling the dialog does not stop the worker thread; the message to mHandler is still
        // sent when it finishes.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_create_kamon, container, false);

        ImageButton showKamonButton = (ImageButton) view.findViewById(R.id.showKamonImageButton);
        showKamonButton.setOnClickListener(new ClickDispatcher(this, 21));
        return view;
    }

    /**
     * Scan completion listener of kind 0, held in a field.
     */
    public final MediaScanCompletionListener scanListener = new MediaScanCompletionListener(0);

    @Override
    public void onStart() {
        super.onStart();
        try{
            this.isAdded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
