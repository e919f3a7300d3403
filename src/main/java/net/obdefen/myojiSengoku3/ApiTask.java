/*
 * Runs one of two background HTTP lookups on an AsyncTask, picked by which constructor built the
 * task. Mode 0, built from TopActivity, sends the app version with an operating-system tag to a
 * version-message endpoint and keeps the raw response body. After that, onPostExecute shows either
 * a text dialog or a fading image overlay. Mode 1, built from UserRegistActivity, looks up a kamon
 * by id and copies its id and name into a map. Its onPostExecute then writes the name into the
 * registration form. The two phases share only the result field, and onPostExecute reads it after
 * doInBackground has finished.
 */
package net.obdefen.myojiSengoku3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import app.ui2.DialogClickHandler;
import app.ui.ClickHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

final public class ApiTask extends AsyncTask<Void, Void, Void> {

	/**
	 * 0 selects the version-message request; any other value takes the default branch, which does
	 * the kamon lookup.
	 */
	public final int mode;
	public final AdActivity activity;
	public final int value;
	/**
	 * Holds a String in mode 0 and a HashMap in mode 1; both phases cast it by mode, so its type
	 * has to match the mode set in the constructor.
	 */
	public Serializable result;
	/**
	 * check is sent as the appVersion query parameter; result starts as "" so that a failed
	 * request later reads as empty.
	 */
	public ApiTask(TopActivity activity,int check) {
		mode = 0;
		this.activity = activity;
		value = check;
		result = "";
	}

	/**
	 * kamonId is sent as the kamonId query parameter; the map starts empty and is filled in place
	 * by doInBackground.
	 */
	public ApiTask(UserRegistActivity activity,int kamonId) {
		mode = 1;
		this.activity = activity;
		value = kamonId;
		result = new HashMap<String,Object>();
	}
	@Override
	public final void onPreExecute() {
	}

	@Override
	public final Void doInBackground(Void... params) {
		switch(mode){
		case 0:
			TopActivity topActivity = (TopActivity) this.activity;
			SharedPreferences pref =
			topActivity.getSharedPreferences(activity.getText(R.string.pref_file).toString(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();

			try{
					// The base ends in '?', so the encoded pairs are appended as-is, for example
					// "os=android&appVersion=42".
					String baseUrl = topActivity.getText(R.string.externalInfoUrl).toString()+topActivity.getText(R.string.apiServerName).toString()+"/myojiSengoku3Web/versionUpMessageJSON.htm?";

					try {

						List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
						nameValuePairList.add(new BasicNameValuePair("os","android"));
						nameValuePairList.add(new BasicNameValuePair("appVersion",Integer.toString(value)));
						String addAuth = URLEncodedUtils.format(nameValuePairList,"UTF-8");

						HttpGet request = new HttpGet(baseUrl+addAuth);
						request.setHeader("ClientName","myojiAndroid");
						HttpParams httpParams = new BasicHttpParams();
						// Both the connect and the socket timeout are 50000 ms, set on the
						// request's own params.
						HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
						HttpConnectionParams.setSoTimeout(httpParams, 50000);
						request.setParams(httpParams);
						CloseableHttpClient httpClient = HttpClients.createDefault();
						try {
							HttpResponse response = httpClient.execute(request);
							// Only HTTP 200 stores the body; for any other status the entity is
							// consumed and an exception is thrown, so the inner catch prints it
							// and result stays "".
							if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								this.result = EntityUtils.toString(response.getEntity(),"UTF-8");
							}else{
								EntityUtils.consume(response.getEntity());
								throw new Exception("");
							}
						} finally {
							// Closes the client whether the request succeeded or threw.
							httpClient.close();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
			}catch(Exception e){

			}
			break;
		default:
			UserRegistActivity userRegistActivity = (UserRegistActivity) activity;
			String baseUrl = userRegistActivity.getText(R.string.externalInfoUrl).toString()+"kamon-data.example/mapp/kamonDetailIdJSON.htm?";
			// This is the same map object held in result, so the puts below are what onPostExecute
			// later sees.
			HashMap<String,Object> dataMap = (HashMap<String,Object>)result;

			HttpURLConnection con = null;

			try{

				List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
				nameValuePairList.add(new BasicNameValuePair("kamonId",Integer.toString(value)));
				String addAuth = URLEncodedUtils.format(nameValuePairList,"UTF-8");

				URL url = new URL(baseUrl + addAuth);
				con = (HttpURLConnection)  url.openConnection();			
				con.setRequestProperty("ClientName", "myojiAndroid");

				InputStream in = con.getInputStream();
				InputStreamReader inStrReader = new InputStreamReader(in);

				StringBuilder strbildr = new StringBuilder();
				char[] buff = new char[1024];
				int nRead;
				// Reads in 1024-char chunks until read returns -1; the reader uses the platform
				// default charset.
				while ( (nRead = inStrReader.read(buff)) >= 0) {
					strbildr.append(buff, 0, nRead);
				}
				inStrReader.close();
				String apiResponse = strbildr.toString();
				// An empty body or the literal "fail" means no data, and the map stays empty.
				if(apiResponse != null && apiResponse.length() !=0 && !apiResponse.equals("fail") ){
					JSONObject jsonObject = new JSONObject(apiResponse);
						try{
							// If a key is missing or KAMONID is not an integer, the inner catch
							// swallows it; kamonId can then be stored while kamonName is not.
							dataMap.put("kamonId",Integer.parseInt(jsonObject.get("KAMONID").toString()));
							dataMap.put("kamonName",jsonObject.get("KAMONNAME").toString());
						}catch(Exception e){
	
						}
				}

			}catch(Exception e){
			}finally{
				if(con != null){
					con.disconnect();
				}
			}
			break;
		}	


		return null;
	}

	@Override
	public final void onPostExecute(Void result) {
		switch(mode){
		case 0:
			try{

			
				String res = (String)this.result;
				// An empty string here is what a non-200 or failed request leaves behind, so
				// nothing is shown.
				if(res == null || res.length() == 0 || res.equals("fail")){
					return;
				}

				JSONObject jsonObject = new JSONObject( (String)this.result);
				//messageがなければ何もしない
				if(jsonObject.get("message") == null){
					return;
				}
				// getString throws when a key is absent; the outer catch prints it, so imageUrl
				// must be present even when only the message is used.
				String message = jsonObject.getString("message");
				String imageUrl = jsonObject.getString("imageUrl");
				int length = message.length();

				TopActivity topActivity = (TopActivity) this.activity;

				AlertDialog alertDialog;
				// A non-empty message takes priority; the image overlay is shown only when the
				// message is empty and imageUrl is not.
				if(length != 0){
					alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(topActivity, R.style.mainMessageStyle))
					.setMessage(message)
					.setNegativeButton("OK", new DialogClickHandler(this,16))
					.show();
					// A touch outside the dialog does not dismiss it, so the OK button is the way
					// to close it.
					alertDialog.setCanceledOnTouchOutside(false);
				}else{

					if(imageUrl.length() != 0){

						// The top_page_info layout is inflated into the topPageInfoCover frame,
						// and its button is handed to BackgroundTask with the URL.
						FrameLayout mInfoCoverFrame = (FrameLayout)topActivity.findViewById(R.id.topPageInfoCover);
						LayoutInflater mLayoutInflater = (LayoutInflater) topActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						FrameLayout frame = (FrameLayout) mLayoutInflater.inflate(R.layout.top_page_info, null);
						mInfoCoverFrame.addView(frame);
						ImageButton imageButton = (ImageButton)frame.findViewById(R.id.topPageInfo);
						BackgroundTask task = new BackgroundTask(imageUrl, imageButton);
						// The thread-pool executor lets this task run alongside other AsyncTasks
						// rather than waiting on the serial default.
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						
						// Fades the overlay from alpha 0 to 1 over 300 ms.
						Animation animation = new AlphaAnimation(0.0f, 1.0f);
						animation.setDuration(300);
						frame.startAnimation(animation);
						mInfoCoverFrame.invalidate();
						//ボタンにリスナをつける
						
						imageButton.setOnClickListener(new ClickHandler(this, imageUrl, mInfoCoverFrame, frame));
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			break;
		default:
			UserRegistActivity userRegistActivity = (UserRegistActivity) this.activity;
			HashMap<String,Object> dataMap = (HashMap<String,Object>)this.result;
			// The form is updated only when the lookup stored a kamonName; otherwise the field
			// keeps its text.
			if(dataMap != null && dataMap.get("kamonName") != null){
				EditText kamonNameEditText = (EditText)userRegistActivity.findViewById(R.id.kamon_name_text);
				kamonNameEditText.setText(dataMap.get("kamonName").toString());
			}
			break;
		}

	}
}
