/*
 * Sends form-encoded POST parameters on the calling thread and keeps the response body in a field
 * for getResponse.
 */
package net.obdefen.myojiSengoku3;

import java.util.List;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * サーバーへパラメータを POST し、応答の本文を受け取る。通信に失敗したときの応答は null。
 */
public final class PushRegistrar {
	public String response;

	public final void request(String url, List<NameValuePair> params) {
		// Cleared first, so a failed request leaves null rather than the previous body.
		response = null;
		try {
			CloseableHttpClient client = HttpClients.createDefault();
			try {
				HttpPost post = new HttpPost(url);
				post.setHeader("ClientName", "myojiAndroid");
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = client.execute(post);
				// The body is stored for any status code, not only success.
				response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} finally {
				// Closed in finally, so the client is released even when execute throws.
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getResponse() {
		return response;
	}
}
