/*
 * Sends a form-encoded HTTP POST on a background thread and reports the outcome to the caller's
 * Handler as a Bundle. request halts any running worker, waits for it to clear _isRunning, shows a
 * progress dialog, then starts a worker that posts device, locale, version, OS and JSON fields and
 * reads the body only on status 200. Unless halted, the worker sends its message; it then closes
 * the dialog and resets both flags.
 */
package jp.co.ralberix.android.Bokumaka.Service;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ProgressDialogManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class BokumakaComServices {

	/**
	 * Set by halt and read by the worker just before it would send its result.
	 */
	private boolean _halt = false;
	/**
	 * True from just before a worker starts until its last step; request loops on it so a new
	 * worker starts after the previous one has cleaned up.
	 */
	private volatile boolean _isRunning = false;

	/**
	 * public
	 * ぼくまか.comにリクエストを投げる
	 */
	public void request(final Context context, final Handler handler, final BokumakaComConstant.BokumakaComType type, final String jsonParams) {

		// A halted worker never reaches the handler; the loop below then waits for its cleanup.
		if (_isRunning) {
			halt();
		}
		while (_isRunning) ;
		ProgressDialogManager.show(context, null, "Please wait...");

		_isRunning = true;
		(new Thread(new Runnable() {
			public void run() {

				String[] device = Setting.getDevice(context);
				String url = BokumakaComConstant.getUrl(context, type);
				boolean ret = true;
				String result = "", exception= "";
				String json;
				// A null argument still sends an empty "params" field rather than omitting it.
				if (jsonParams != null) {
					json = jsonParams;
				} else {
					json = "";
				}

				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParams = httpClient.getParams();
				// Connect and read waits are 15000 ms each; a timeout throws, which sets ret
				// false.
				HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
				HttpConnectionParams.setSoTimeout(httpParams, 15000);

				HttpPost httpPost = new HttpPost(url);
				HttpResponse httpResponse = null;

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("locale", Locale.getDefault().toString()));
				params.add(new BasicNameValuePair("device", "a-"+device[0]));
				params.add(new BasicNameValuePair("device_new", "a-"+device[1]));
				params.add(new BasicNameValuePair("device_sub", "a-"+device[2]));
				if (Define.DEBUG(context)) {
					// デバッグ時は 9.9.8 を送る
					params.add(new BasicNameValuePair("version", "9.9.8"));
				} else {
					params.add(new BasicNameValuePair("version", Define.getVersionNumber(context)));
				}
				params.add(new BasicNameValuePair("os_version", Build.VERSION.RELEASE));
				params.add(new BasicNameValuePair("params", json));

				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					// If this throws, httpResponse stays null, so neither status branch below runs
					// and the exception text is reported.
					httpResponse = httpClient.execute(httpPost);
				} catch(Exception ex) {
					ret = false;
					exception = ex.toString();
				}

				// If execute failed, the status is not 200, or reading the body fails, ret is
				// set to false.
				if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					try {
						result = EntityUtils.toString(httpEntity);
					}
					catch(Exception ex) {
						ret = false;
						exception = ex.toString();
					} finally {
						try {
							// Runs even when reading failed; a failure here also sets ret false
							// and overwrites exception.
							httpEntity.consumeContent();
						}
						catch(Exception ex) {
							ret = false;
							exception = ex.toString();
						}
					}
				} else if (httpResponse != null) {
					ret = false;
					exception = httpResponse.getStatusLine().toString();
				}

				if (!_halt) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					// The receiver tells request types apart by this enum ordinal.
					bundle.putInt("kind", type.ordinal());
					bundle.putBoolean("ret", ret);
					bundle.putString("json", result);
					bundle.putString("exception", exception);
					message.setData(bundle);
					handler.sendMessage(message);
				}
				ProgressDialogManager.dissmiss();
				// Clearing _halt here keeps it from suppressing the next request's result.
				_halt = false;
				_isRunning = false;
			}
		})).start();
	}

	/**
	 * public
	 * リクエストを中止
	 * 
	 */
	public void halt() {
		// Only sets a flag; the HTTP call keeps running until it returns or times out.
		_halt = true;
	}

}
