/*
 * Fetches an ad rotation pattern from a server and cycles ad network ids through up to two
 * AdRootView slots, main and sub. getAdPattern reads the app id and Kindle flag from manifest
 * metadata, posts the id on a worker thread, stores the returned id array in _pattern and then
 * calls the listener. rotateAd picks the next id from _pattern, falling back to the slot's own
 * available ads, and tells that slot's view to show it. setAdRoot must run for a slot before it is
 * rotated, and it also wires the view's failure callback back into rotateAd with a delay and
 * back-off.
 */
package jp.co.ralberix.android.Library.Ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.ralberix.android.Library.Common.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
    private static final String AD_TARGET_ID = "3";
    public static final String SERVICE_URL_GET_AD_PATTERN = "http://" + "adpattern.example" + "/jss/applications/get_ad_pattern/";

    /**
     * Lazy holder idiom: the single instance is built on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final AdManager instance = new AdManager();
    }

    /**
     * Ad ids in rotation order. It is null until the server answers or rotateAd falls back to a
     * slot's available ads.
     */
    private int[] _pattern = null;
    /**
     * Next position in _pattern, shared by both slots, so rotating main and sub alternately
     * advances one common cursor.
     */
    private int _index = 0;
    /**
     * Indexed by AD_MAIN and AD_SUB; any other kind throws ArrayIndexOutOfBoundsException.
     */
    private AdRootView[] _aryAdRoot = new AdRootView[2];
    /**
     * Time in ms when the failure handler last ran, used for the 10 s back-off check.
     */
    private long _lastAdRotate = 0;
    /**
     * True while a delayed back-off rotation is pending; rotateAd clears it.
     */
    private boolean _isPost = false;

    public static final int AD_MAIN = 0;
    public static final int AD_SUB = 1;

    /**
     * Ad network ids as they appear in the server pattern and in AdRootView.showAd.
     */
    public static final int JAGS      = 0;
    public static final int ADMOB     = 1;
    public static final int ADMAKER   = 2;
    public static final int ADLANTIS  = 3;
    public static final int AMOAD     = 4;
    public static final int NEND      = 5;
    public static final int APPBANK   = 6;
    public static final int IAD       = 7;
    public static final int ADPAPRI   = 8;

    public static final int NEND_ICON      = 11;
    public static final int ADLANTIS_ICON  = 12;

    private AdManager() {

    }

    protected onAdManagerActionListener _listener = null;

    public static interface onAdManagerActionListener {
        public void onGetAdPattern();
    }

    public void setOnAdManagerActionListener(onAdManagerActionListener _listener) {
        this._listener = _listener;
    }

    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns true at once. The outcome arrives later through the listener, and _pattern is
     * replaced only on a successful reply.
     */
    public boolean getAdPattern(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sent to the server as app_id.
        final int intAppId = applicationInfo.metaData.getInt("AppId");
        // Static flag later read by AdRootView.showAd, where true forces AdMob in every slot.
        _isKindle = applicationInfo.metaData.getBoolean("isKindle");
        // The app's SERVER_URL setting, when set, stands in place of the pattern server's host.
        final String serverBase = PreferenceManager.getDefaultSharedPreferences(context).getString("SERVER_URL", "");

        (new Thread(new Runnable() {
            public void run() {
                Log.i(Utils.getTag(), "*** start ***");

                Boolean blnResult = true;
                String strDetail = "";

                HttpClient client = new DefaultHttpClient();
                HttpParams params = client.getParams();
                // Connect and read timeouts are both 1000 ms, so a slow server leaves _pattern
                // unchanged instead of holding the worker long.
                HttpConnectionParams.setConnectionTimeout(params, 1000);
                HttpConnectionParams.setSoTimeout(params, 1000);
                // When SERVER_URL is set, the regex swaps the scheme, the host and the slash after
                // it for serverBase and keeps the /jss/applications/get_ad_pattern/ path, so
                // serverBase needs its own trailing slash.
                HttpPost post = new HttpPost(serverBase.length() == 0 ? SERVICE_URL_GET_AD_PATTERN : SERVICE_URL_GET_AD_PATTERN.replaceFirst("^http://[^/]+/", serverBase));

                List<NameValuePair> postParams = new ArrayList<NameValuePair>(2);
                postParams.add(new BasicNameValuePair("app_id", String.valueOf(intAppId)));
                postParams.add(new BasicNameValuePair("target_id", AD_TARGET_ID));

                Log.d(Utils.getTag(), "AdManager:getAdPattern");
                Log.d(Utils.getTag(), "app_id:" + String.valueOf(intAppId));
                Log.d(Utils.getTag(), "target_id:" + AD_TARGET_ID);

                HttpResponse response = null;
                HttpEntity httpEntity = null;
                try {
                    post.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
                    response = client.execute(post);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String retJson = "";
                // A missing response or a non-200 status leaves retJson empty while blnResult
                // stays true, so the JSON parse below throws and is only logged.
                if (response != null && response.getStatusLine().getStatusCode() == 200) {
                    httpEntity = response.getEntity();

                    try {
                        retJson = EntityUtils.toString(httpEntity);
                        Log.d(Utils.getTag(), "retJson:"+ retJson);

                    } catch (Exception e) {
                        e.printStackTrace();
                        blnResult = false;
                        strDetail = e.toString();
                    } finally {
                        try {
                            // Runs even when reading fails, releasing the connection; a failure
                            // here also marks the request as failed.
                            httpEntity.consumeContent();
                            Log.d(Utils.getTag(), "httpEntity.consumeContent()");
                        } catch (Exception e) {
                            e.printStackTrace();
                            blnResult = false;
                            strDetail = e.toString();
                        }
                    }
                }

                if (blnResult) {
                    try {
                        JSONObject jsonObject = new JSONObject(retJson);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        Log.d(Utils.getTag(), "result:" + result);
                        Log.d(Utils.getTag(), "message:" + message);

                        // Any result other than "0" leaves the previous _pattern in place.
                        if (result.equals("0")) {
                            JSONArray jsonData = jsonObject.getJSONArray("data");
                            _pattern  = new int[jsonData.length()];
                            for(int i = 0; i < jsonData.length(); i++) {
                                _pattern[i] = jsonData.getInt(i);
                                Log.d(Utils.getTag(), "_pattern[" + String.valueOf(i)  + "]:" + _pattern[i]);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        blnResult = false;
                        strDetail = e.toString();
                    }
                }

                if (!strDetail.equals("")) {
                    Log.d(Utils.getTag(), "AdManager:" + strDetail);
                }

                // Called on the worker thread on success and failure alike, so a listener that
                // touches views has to switch to the main thread itself.
                if (_listener != null) {
                    _listener.onGetAdPattern();
                }
            }
        })).start();

        return true;
    }

    /**
     * Example: with _pattern {1,5,0} and _index 2, id 0 is shown, then _index becomes 3 and wraps
     * to 0, so the next call shows 1.
     */
    public void rotateAd(final int kind) {
        Log.i(Utils.getTag(), "*** start ***");

        // Falls back to the slot's configured networks. _aryAdRoot[kind] is dereferenced here
        // before the null check below, so setAdRoot must have run for this kind.
        if (_pattern == null || _pattern.length <= 0) {
            _pattern = _aryAdRoot[kind].getAvailableAds();
        }

        // Guards against a shorter pattern arriving from the server after _index advanced.
        if (_pattern.length <= _index) {
            _index = 0;
        }

        Locale locale = Locale.getDefault();
        // Only ja_JP and ja match. Any other locale overwrites _pattern with AdMob alone, and this
        // stays in place for later calls; the index restarts on that one entry.
        if (!locale.equals(Locale.JAPAN) && !locale.equals(Locale.JAPANESE)) {
            _pattern = new int[1];
            _pattern[0] = ADMOB;
            _index = 0;
        }

        if (_aryAdRoot[kind] != null) {
            Log.i(Utils.getTag(), "_index:" + _index);
            _aryAdRoot[kind].showAd(_pattern[_index], kind);
            Log.i(Utils.getTag(), "_pattern[_index]:" + _pattern[_index]);
        }
        _index++;

        if (_pattern.length <= _index) {
            _index = 0;
        }

        // Re-arms the back-off so the next failure may schedule another delayed rotation.
        _isPost = false;
    }

    /**
     * kind must be AD_MAIN or AD_SUB. Calling again for a kind replaces the view and installs a
     * new failure listener on it.
     */
    public void setAdRoot(AdRootView aryRoot, final int kind) {
        _aryAdRoot[kind] = aryRoot;

        _aryAdRoot[kind].setOnAdFailedListener(new AdRootView.onAdFailedListener() {
            public void onAdFailed() {
                // Waits 5 s on the view's main looper before reacting to a failure.
                new Handler(_aryAdRoot[kind].getContext().getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        long currentTime = System.currentTimeMillis();

                        // Failures handled less than 10 s apart back off: one rotation is
                        // scheduled 300 s later, and _isPost blocks further ones. Example:
                        // failures handled at 5 s and 12 s give an immediate rotation first, then
                        // a rotation scheduled at 312 s.
                        if ((currentTime - _lastAdRotate) < (10 * 1000)) {
                            if (!_isPost) {
                                _isPost = true;

                                // The no-argument Handler binds to the current thread's looper,
                                // which is the main looper because this code runs in the runnable
                                // posted there.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        rotateAd(kind);
                                    }
                                }, 300 * 1000);
                            }
                        } else {
                            rotateAd(kind);
                        }
                        // Updated on every handled failure, including ones that only back off, so
                        // failures arriving steadily keep each gap under 10 s.
                        _lastAdRotate = currentTime;
                    }
                }, 5 * 1000);
            }
        });

    }

    /**
     * Forwards to the slot's view; a slot that was never set is skipped.
     */
    public void onPause(final int kind) {
        if (_aryAdRoot[kind] != null) {
            _aryAdRoot[kind].onPause();
        }
    }

    public void onResume(final int kind) {
        if (_aryAdRoot[kind] != null) {
            _aryAdRoot[kind].onResume();
        }
    }

    public void onDestroy(final int kind) {
        if (_aryAdRoot[kind] != null) {
            _aryAdRoot[kind].onDestroy();
        }
    }

    //kindle
    public static boolean _isKindle = false;
}
