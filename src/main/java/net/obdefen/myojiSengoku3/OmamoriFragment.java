/*
 * A fragment that reads a name, an omamori id and a product id from its arguments. It loads a font
 * from assets, gets the OmamoriDbHelper instance, shows a spinner progress dialog and starts a
 * thread running run(). run() only sends empty message 0 to the handler, which was built with this
 * fragment, so the work after the dialog is driven through MessageHandler. onCreateView inflates
 * the layout and wires the close button to a ClickDispatcher.
 */
package net.obdefen.myojiSengoku3;

import app.click.ClickDispatcher;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


public class OmamoriFragment extends Fragment implements Runnable{

	/**
	 * These defaults remain when the fragment has no arguments; omamoriId then stays 0.
	 */
	public String myojiKanji = "";
	public int omamoriId;
	public String productId = "";
	public OmamoriDbHelper imageStore;
	public Typeface typeface;
	/**
	 * Built with this fragment, so the handler can reach these public fields.
	 */
	public final MessageHandler handler = new MessageHandler(this, 8);
	public final MediaScanCompletionListener scanListener = new MediaScanCompletionListener(1);
	public FortuneView captureView;
	public Bitmap capturedBitmap;
	public ProgressDialog progressDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			myojiKanji = getArguments().getString("myojiKanji");
			omamoriId = getArguments().getInt("omamoriId");
			productId = getArguments().getString("productId");
		}
		// The typeface is loaded before the thread starts, so it exists by the time message 0 is
		// sent.
		typeface = Typeface.createFromAsset(getActivity().getAssets(),"TKaisho-GT01.ttc");

		FragmentActivity activity = getActivity();
		getResources().getAssets();
		imageStore = OmamoriDbHelper.getInstance(activity);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle("作成中");
		progressDialog.setMessage("名字御守を作成しています。\nしばらくお待ちください・・・");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back can cancel the dialog, but a touch outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		// Started last in onCreate, after the dialog is showing; each onCreate starts a new
		// thread.
		new Thread(this).start();		
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		try {
			// getActionBar returns null when there is no action bar, and the catch prints the
			// resulting exception.
			getActivity().getActionBar().setTitle("名字御守");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();

		try{
			isAdded();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_omamori, container,false);
		ImageButton closeButton = (ImageButton)view.findViewById(R.id.omamori_close_button);
		// Close clicks go to ClickDispatcher with this fragment and code 23.
		closeButton.setOnClickListener(new ClickDispatcher(this, 23));
		return view;
	}

	@Override
	public final void run() {
		// Runs on the worker thread and only posts message 0 to the handler.
		handler.sendEmptyMessage(0);
	}

}
