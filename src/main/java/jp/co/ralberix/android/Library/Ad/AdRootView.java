/*
 * Hosts one ad at a time as its only child and reports ad failures to a listener. The constructor
 * reads AdMob and Nend credentials and the app id from manifest metadata, and the background
 * colour from the layout attributes. showAd tears down the current ad, then builds a self-ad
 * WebView, an AdMob banner or a Nend view for the given id. Nend failures reach
 * onFailedToReceiveAd, which calls the listener that AdManager installs to rotate ads.
 * getAvailableAds tells AdManager which networks are configured.
 */
package jp.co.ralberix.android.Library.Ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.ralberix.android.Library.Common.Utils;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class AdRootView extends LinearLayout implements NendAdListener{
    /**
     * Set by AdManager.setAdRoot; only Nend load failures invoke it.
     */
    private onAdFailedListener _listener = null;

    private Context _context = null;

    //AdMob
    private String _adMobId = null;
    private AdView _adMobView = null;

    //Nend
    private String _nendApiKey = null;
    /**
     * 0 when no spot is configured; a positive value enables Nend.
     */
    private int _nendSpotId = 0;
    private NendAdView _nendView = null;

    /**
     * Filled by String.format with the app id as %1$d and the background colour string as %2$s.
     */
    private static final String JAGS_AD_URL = "http://" + "selfad.example" + "/jss/applications/self_ad/Android/%1$d/%2$s/";

    private int _appId = -1;
    /**
     * Replaced in the constructor by the layout's bgColor, or by transparent when that attribute
     * is missing or empty.
     */
    private String _bgColor = "#FF000000";

    private WebView _jagsView = null;

    /**
     * Reads the metadata keys AdMobId, NendApiKey, NendSpotId and AppId in that order; an
     * exception stops the reads after it and leaves the remaining fields at their defaults.
     */
    public AdRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(Utils.getTag(), "*** AdRootView start ***");

        _context = context;

        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (applicationInfo != null) {
            try {
                //AdMob Id
                _adMobId = applicationInfo.metaData.getString("AdMobId");

                //Nend
                _nendApiKey = applicationInfo.metaData.getString("NendApiKey");
                _nendSpotId = applicationInfo.metaData.getInt("NendSpotId");

                //自社広告
                _appId = applicationInfo.metaData.getInt("AppId");
                // If attrs is null, this read throws inside the try and is only logged, so
                // _bgColor keeps its opaque default.
                _bgColor = attrs.getAttributeValue(null, "bgColor");
                if (Utils.isNullOrEmpty(_bgColor)) {
                    _bgColor = "#00000000";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnAdFailedListener(onAdFailedListener _listener) {
        this._listener = _listener;
    }

    public static interface onAdFailedListener {
        public void onAdFailed();
    }

    public int getAppId() {
        return _appId;
    }

    public void setAppId(int _appId) {
        this._appId = _appId;
    }

    /**
     * id is an AdManager network id. kind AD_SUB always shows the self ad unless the Kindle flag
     * forces AdMob, which is checked afterwards.
     */
    public void showAd(int id, final int kind) {
        Log.i(Utils.getTag(), "*** showAd start ***");
        Log.i(Utils.getTag(), "adId:" + String.valueOf(id));

        int adId = id;

        if (kind == AdManager.AD_SUB) {
            adId = AdManager.JAGS;
        }

        // The old AdMob and self-ad views are destroyed and all children removed first, so each
        // call leaves at most one ad. A Nend view is only removed from the layout.
        if (_adMobView != null) {
            _adMobView.destroy();
            _adMobView = null;
        }
        this.removeAllViews();
        if (_jagsView != null) {
            _jagsView.destroy();
            _jagsView = null;
        }

        if (AdManager._isKindle) {
            adId = AdManager.ADMOB;
        }

        switch (adId) {
        case AdManager.JAGS:
            Log.i(Utils.getTag(), "ad:JAGS");

            WebView webView = new WebView(_context);
            _jagsView = webView;
            // Example: app id 42 and colour #00000000 fill the two placeholders of the request
            // path.
            String urlString = String.format(JAGS_AD_URL, _appId, _bgColor);
            webView.loadUrl(urlString);

            LinearLayout layout = new LinearLayout(_context);
            layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            // The inner layout is sized to the AdMob banner dimensions converted from dp to px and
            // is centred at the bottom.
            layout.addView(webView,
                    new LinearLayout.LayoutParams(
                            Utils.dp2Px(_context, AdSize.BANNER.getWidth()),
                            Utils.dp2Px(_context, AdSize.BANNER.getHeight())));
            this.addView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            break;
        case AdManager.ADMOB:
            Log.i(Utils.getTag(), "ad:AdMob");
            // Without an AdMob id the view stays empty and no failure is reported.
            if (!Utils.isNullOrEmpty(_adMobId)) {
                _adMobView = new AdView(_context);
                _adMobView.setAdUnitId(_adMobId);
                _adMobView.setAdSize(AdSize.BANNER);
                this.addView(_adMobView);

                AdRequest adRequest = new AdRequest
                        .Builder()
                        .build();

                _adMobView.loadAd(adRequest);
            }
            break;
        case AdManager.NEND:
            Log.i(Utils.getTag(), "ad:Nend");
            // Nend failures come back through this class's onFailedToReceiveAd, since it is set as
            // the listener.
            if (_nendSpotId > 0) {
                _nendView = new NendAdView(_context, _nendSpotId, _nendApiKey);
                _nendView.setVisibility(View.VISIBLE);
                _nendView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                _nendView.setListener(this);
                this.addView(_nendView,
                    new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                     android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                _nendView.loadAd();
            }
            break;
        // These ids only log, leaving this view empty after the teardown above.
        case AdManager.ADLANTIS:
            Log.i(Utils.getTag(), "ad:AdLantis");
            break;
        case AdManager.ADMAKER:
            Log.i(Utils.getTag(), "ad:AdMaker");
            break;
        case AdManager.ADPAPRI:
            Log.i(Utils.getTag(), "ad:adPapri");
            break;
        case AdManager.AMOAD:
            Log.i(Utils.getTag(), "ad:AMoAd");
            break;
        case AdManager.APPBANK:
            Log.i(Utils.getTag(), "ad:AppBank");
            break;
        case AdManager.IAD:
            Log.i(Utils.getTag(), "ad:iAd");
            break;
        case AdManager.NEND_ICON:
            Log.i(Utils.getTag(), "ad:NendIcon");
            break;
        case AdManager.ADLANTIS_ICON:
            Log.i(Utils.getTag(), "ad:AdLantisIcon");
            break;
        default:
            break;
        }
    }

    //nend
    @Override
    public void onFailedToReceiveAd(NendAdView view) {
        Log.i(Utils.getTag(), "*** nend onFailedToReceiveAd ***");

        NendAdView.NendError er = _nendView.getNendError();
        switch (er) {
        case INVALID_RESPONSE_TYPE:
            break;
        case FAILED_AD_DOWNLOAD:
            break;
        case FAILED_AD_REQUEST:
            break;
        case AD_SIZE_TOO_LARGE:
            break;
        case AD_SIZE_DIFFERENCES:
            break;
        default:
            break;
        }

        // Hands the failure to AdManager, which rotates to the next ad after its delay and
        // back-off.
        if (_listener != null) {
            _listener.onAdFailed();
        }
    }

    @Override
    public void onReceiveAd(NendAdView view) {
        Log.i(Utils.getTag(), "*** nend onReceiveAd ***");
    }

    @Override
    public void onClick(NendAdView view) {
        Log.i(Utils.getTag(), "*** nend onClick ***");
    }

    @Override
    public void onDismissScreen(NendAdView view) {
        Log.i(Utils.getTag(), "*** nend onClick ***");
    }

    /**
     * Order is AdMob, Nend, then the self ad, which is always present, so the result holds one to
     * three ids. Example: an AdMob id with spot 0 gives {ADMOB, JAGS}, that is {1, 0}.
     */
    public int[] getAvailableAds() {
        Log.i(Utils.getTag(), "*** getAvailableAds start ***");

        List<Integer> listAvailableAds = new ArrayList<Integer>();

        if (!Utils.isNullOrEmpty(_adMobId)) {
            listAvailableAds.add(AdManager.ADMOB);
        }

        if (_nendSpotId > 0) {
            listAvailableAds.add(AdManager.NEND);
        }

        listAvailableAds.add(AdManager.JAGS);

        int[] arrRet = new int[listAvailableAds.size()];
        int i = 0;
        for (Iterator<Integer> iter=listAvailableAds.iterator(); iter.hasNext();i++) {
            arrRet[i] = iter.next();
        }

        return arrRet;
    }

    /**
     * Pauses whichever AdMob and Nend views exist; the self-ad WebView is not paused.
     */
    public void onPause() {
        Log.i(Utils.getTag(), "*** onPause start ***");
        if (_adMobView != null) {
            _adMobView.pause();
        }

        if (_nendView != null) {
            _nendView.pause();
        }
    }

    public void onResume() {
        Log.i(Utils.getTag(), "*** onResume start ***");
        if (_adMobView != null) {
            _adMobView.resume();
        }

        if (_nendView != null) {
            _nendView.resume();
        }
    }

    /**
     * Only the AdMob view and the self ad view are destroyed here.
     */
    public void onDestroy() {
        Log.i(Utils.getTag(), "*** onDestroy start ***");
        if (_adMobView != null) {
            _adMobView.destroy();
        }
        if (_jagsView != null) {
            _jagsView.destroy();
            _jagsView = null;
        }
    }
}
