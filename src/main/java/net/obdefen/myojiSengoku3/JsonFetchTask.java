/*
 * Fetches JSON for a VillageActivity in the background, choosing the request by mode. Mode 0 sends
 * the stored key as a uuid parameter to the presents endpoint. Its onPostExecute parses the array,
 * starts a NetworkTask per entry and sets confirmingExit when any points came back. Any other mode
 * fetches the information list and parses it into pendingItems on the worker thread.
 * doInBackground writes response, and onPostExecute reads it.
 */
package net.obdefen.myojiSengoku3;

import android.os.AsyncTask;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class JsonFetchTask extends AsyncTask {
	public final int mode;
	public final VillageActivity activity;
	public String response;

	public JsonFetchTask(VillageActivity activity, int mode) {
		super();
		this.mode = mode;
		// Mode 1 leaves response null and other modes start it empty, and later checks treat null
		// and empty alike.
		switch (mode) {
			case 1:
				this.activity = activity;
				return;
			default:
				this.activity = activity;
				this.response = "";
				return;
		}
	}

	private void finish() {
	}

	private void clear() {
	}

	@Override
	public final Object doInBackground(Object[] voids) {
		int i = this.mode;
		switch (i) {
			case 0:
				VillageActivity villageActivity = this.activity;
				try {
					List arrayList = new ArrayList();
					// The key is read from prefs under the name held in the authenticationKey
					// string, with an empty string when it is unset.
					arrayList.add(new BasicNameValuePair("uuid", villageActivity.prefs.getString(villageActivity.getText(R.string.authenticationKey).toString(), "")));
					// URLEncodedUtils.format percent-encodes the pair in UTF-8, so the URL ends in
					// presentJSON.htm?uuid= followed by the encoded key.
					HttpGet httpGet = new HttpGet(villageActivity.getText(R.string.urlHead).toString() + villageActivity.getText(R.string.subdomain_obdefen).toString() + "/myojiSengoku3Web/presentJSON.htm?" + URLEncodedUtils.format(arrayList, "UTF-8"));
					httpGet.setHeader("ClientName", "myojiAndroid");
					CloseableHttpClient httpClient = HttpClients.createDefault();
					try {
						HttpResponse execute = httpClient.execute(httpGet);
						// A status other than 200 throws, leaving response as it was, and the
						// outer catch returns null with nothing reported.
						if (execute.getStatusLine().getStatusCode() != 200) {
							throw new Exception("");
						}
						this.response = EntityUtils.toString(execute.getEntity(), "UTF-8");
					} finally {
						// The client is closed whether the request succeeded or threw.
						httpClient.close();
					}
					return null;
				} catch (Exception e) {
					return null;
				}
			default:
				VillageActivity villageActivity2 = this.activity;
				try {
					HttpGet httpGet2 = new HttpGet(villageActivity2.getText(R.string.urlHead).toString() + villageActivity2.getText(R.string.subdomain_obdefen_duga).toString() + "/myojiSengoku3Web/informationListJSON.htm");
					CloseableHttpClient httpClient2 = HttpClients.createDefault();
					try {
						HttpResponse execute2 = httpClient2.execute(httpGet2);
						if (execute2.getStatusLine().getStatusCode() != 200) {
							throw new Exception("");
						}
						this.response = EntityUtils.toString(execute2.getEntity(), "UTF-8");
					} finally {
						httpClient2.close();
					}
					// A null, empty or "fail" body leaves pendingItems unchanged.
					if (!(this.response == null || this.response.length() == 0 || this.response.equals("fail"))) {
						villageActivity2.pendingItems = villageActivity2.parseInformation(this.response);
					}
					return null;
				} catch (Exception e2) {
					return null;
				}
		}
	}

	@Override
	public final void onPostExecute(Object obj) {
		switch (this.mode) {
			case 0:
				SeasonBaseActivity seasonBaseActivity = this.activity;
				try {
					// The block is also skipped when confirmingExit is already true.
					if (!(this.response == null || this.response.length() == 0 || this.response.equals("fail") || seasonBaseActivity.confirmingExit)) {
						List<Map<String, Object>> parsePresents = new ArrayList();
						JSONArray jSONArray = new JSONArray(this.response);
						String str = "";
						int i2 = 0;
						for (int i3 = 0; i3 < jSONArray.length(); i3++) {
							Map hashMap = new HashMap();
							hashMap.put("presentId", Integer.valueOf(jSONArray.getJSONObject(i3).getInt("presentId")));
							hashMap.put("message", jSONArray.getJSONObject(i3).getString("message"));
							hashMap.put("points", Integer.valueOf(jSONArray.getJSONObject(i3).getInt("points")));
							hashMap.put("itemId", Integer.valueOf(jSONArray.getJSONObject(i3).getInt("itemId")));
							str = str + jSONArray.getJSONObject(i3).getString("message") + " ";
							// Points are summed over all entries. For example, 100 and 0 give 100,
							// enough to set confirmingExit below, while all zeros leave it false.
							i2 += jSONArray.getJSONObject(i3).getInt("points");
							parsePresents.add(hashMap);
							// Each NetworkTask goes to the thread pool executor, so the tasks can
							// run in parallel instead of queuing on AsyncTask's serial default.
							new NetworkTask(seasonBaseActivity, jSONArray.getJSONObject(i3), 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						}
						if (!(parsePresents.isEmpty() || i2 == 0)) {
							seasonBaseActivity.confirmingExit = true;
						}
					}
				} catch (Exception e) {
					// Bad JSON or a missing key stops the loop at that entry, and tasks already
					// started for earlier entries keep running.
					e.printStackTrace();
				}
				return;
			default:
				return;
		}
	}

	@Override
	public final void onPreExecute() {
		int i = this.mode;
	}
}
