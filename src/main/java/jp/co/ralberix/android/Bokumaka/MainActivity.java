/*
 * Shows the app's five-tab main screen after a startup sequence. On a device detected as rooted,
 * it shows only a warning whose OK button finishes the activity. Otherwise it checks storage write
 * permission, reconciles a three-part device ID between local settings and a file on external
 * storage, sizes the bitmap cache, and then builds the tabs. The application-wide isLaunched flag
 * is cleared in onCreate and set three seconds after the tabs appear, and onResume reloads the
 * current list only while it is true. Tab changes go to the selected tab's
 * NavigationActivityGroup, and ad slot 0 is paused and resumed with this activity.
 */
package jp.co.ralberix.android.Bokumaka;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.UUID;

import jp.co.ralberix.android.Bokumaka.Common.ActionSheet;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.ImageManager;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.Headquarters.HeadquartersActivity;
import jp.co.ralberix.android.Bokumaka.KingsThrone.KingsThroneActivity;
import jp.co.ralberix.android.Bokumaka.LowerBound.LowerBoundActivity;
import jp.co.ralberix.android.Bokumaka.Operations.OperationsActivity;
import jp.co.ralberix.android.Bokumaka.Record.RecordActivity;
import jp.co.ralberix.android.Library.Ad.AdManager;
import jp.co.ralberix.android.Library.Ad.AdRootView;
import jp.co.ralberix.android.Library.Common.ActivityUtils;
import jp.co.ralberix.android.Library.Common.Utils;

/**
 * メインActivityクラス<br>
 * 用途:基本タブ選択、各タブのActivityの初期呼び出し
 *
 */
public class MainActivity extends TabActivity {

    /** 許可取得画面表示のプリファレンス名 */
    public static final String PREF_PERMISSION_DISP = "pref_permission_disp";

	/**
	 * onCreateのオーバーライド
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(Utils.getTag(), "onCreate");
		
		super.onCreate(savedInstanceState);

		((BokumakaApp)getApplication()).isLaunched = false;

		ActivityUtils.StrictModeStop();

		//root化チェック
		if (Utils.isRootedDevice(this)) {
			// The dialog cannot be cancelled, so OK is the only way out and it finishes the
			// activity; on this path neither the permission check nor the tab setup ever runs.
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle(getString(R.string.MSG_TITLE_WARNING));
			dlg.setMessage(getString(R.string.DEVICE_ROOTED_WARNING));
			dlg.setPositiveButton(getString(R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});
			dlg.setCancelable(false);
			dlg.create().show();
		} else {
            //権限の確認
            checkPermission();

			// Initialize the Google Mobile Ads SDK.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
			    // The initialization result is ignored; ads are set up later by adView, which runs
			    // once the tabs are built.
			    @Override
			    public void onInitializationComplete(InitializationStatus initializationStatus) {}
			});
		}

	}

	/**
	 * onStartのオーバーライド
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		Log.d(Utils.getTag(), "onStart");
		
		super.onStart();

		// Runs on every start, so a new instance fetches background image 0 again after an earlier
		// instance released all images in onDestroy.
		BokumakaAppData.getInstance(this).getImage(ImageManager.ImageKind.Background, 0);
		BokumakaAppData.getInstance(this).setBackground(true);

		// An unset value reads as 0, so all of the app's notifications are dismissed on each start
		// only when the setting is explicitly 1.
		if (Setting.getInt(this, "SETTING_CLEAR_ALL_PUSH", 0) == 1) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		}
	}

	/**
	 * onRestartのオーバーライド
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		Log.d(Utils.getTag(), "onRestart");
		
		super.onRestart();
	}

	/**
	 * onResumeのオーバーライド
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		Log.d(Utils.getTag(), "onResume");

		super.onResume();

		// Before the tabs exist, for example while the permission dialog is showing, there is no
		// current tab activity and the block is skipped; otherwise both casts assume each tab
		// hosts a NavigationActivityGroup whose top screen is a BaseListActivity.
		NavigationActivityGroup parent = (NavigationActivityGroup) getCurrentActivity();
		if (parent != null) {
			BaseListActivity activity = (BaseListActivity) parent.getCurrentActivity();
			if (activity != null) {
				try {
					ActionSheet.hide();

					// A reload happens only after the splash has finished and only for a list
					// whose _isLoad flag is set, so a resume during startup does not start a
					// second load.
					if (((BokumakaApp)getApplication()).isLaunched) {
						if (activity._isLoad) {
							activity.reloadTableData(true);
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Slot 0 is the same slot passed to setAdRoot and rotateAd in adView, so the slot paused
		// in onPause is the one resumed here.
		AdManager.getInstance().onResume(0);
	}

	/**
	 * onPauseのオーバーライド
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		Log.d(Utils.getTag(), "onPause");

		// Ads are paused before super.onPause, the reverse of onResume, where they resume after
		// super.onResume.
		AdManager.getInstance().onPause(0);

		super.onPause();
	}

	/**
	 * onStopのオーバーライド
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		Log.d(Utils.getTag(), "onStop");
		
		super.onStop();
	}

	/**
	 * onDestroyのオーバーライド
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		Log.d(Utils.getTag(), "onDestroy");
		
		System.gc();

		// System.gc only requests a collection; the images held by BokumakaAppData are released
		// explicitly here before the activity is torn down.
		BokumakaAppData.getInstance(this).recycleAllImageFile();

		super.onDestroy();
	}

	/**
	 * onConfigurationChangedのオーバーライド
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(Utils.getTag(), "onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(Utils.getTag(), "onNewIntent");

		super.onNewIntent(intent);

		if (intent != null) {
			// A missing extra yields -1, which is ignored; any value of 0 or more is passed on, so
			// kind=2 calls setEndProc(2).
			int kind = intent.getIntExtra("kind", -1);

			Log.d(Utils.getTag(), "Intent.kind=" + String.valueOf(kind));

			if (kind >= 0) {
				BokumakaAppData.getInstance(this).setEndProc(kind);
			}
		}
	}

	/**
	 * onActivityResultのオーバーライド
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * 権限の確認
     */
    public void checkPermission() {
        // Every path through this method ends in setUpReadWriteExternalStorage: directly, after
        // the system request result, or after the rejection dialog. The tabs are built only there.
        if( ActivityCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED ) {
            // プリファレンスの情報を初期化（次に権限が剥奪された場合に、ダイアログが表示されるようにするため）
            SharedPreferences preference = getSharedPreferences(PREF_PERMISSION_DISP, MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(PREF_PERMISSION_DISP, false);
            // commit writes synchronously, so the reset flag is stored before startup continues.
            editor.commit();

            // 既に許可をされている
            setUpReadWriteExternalStorage();
        } else {
            // まだ許可されていない
            // すでに表示済みかを確認する（表示済み：true / 未表示：false）
            SharedPreferences preference = getSharedPreferences(PREF_PERMISSION_DISP, MODE_PRIVATE);
            boolean isPermissionDisp = preference.getBoolean(PREF_PERMISSION_DISP, false);

            // The flag becomes true only after a refusal in onRequestPermissionsResult. After
            // that, launches proceed without storage and do not ask again, until a grant resets
            // the flag.
            if (!isPermissionDisp) {
                // アプリ起動後、初めて権限チェックが行われた
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.TITLE_PERMISSION_DESCRIPTION))
                        .setMessage(getString(R.string.MESSAGE_PERMISSION_DESCRIPTION))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Request code 1000 must match the check in
                                // onRequestPermissionsResult, or the result is ignored and the
                                // tabs are never built.
                                ActivityCompat.requestPermissions( MainActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1000 );
                            }
                        })
                        .show();
            } else {
                // 既に許可の依頼を実際に出している
                setUpReadWriteExternalStorage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        if( requestCode == 1000 ) {
            // An empty grantResults array counts as a refusal.
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // 許可を依頼して許可された
                setUpReadWriteExternalStorage();
            } else {
                // The dialog is shown and the flag is written at once, but startup continues only
                // when the user presses OK.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.TITLE_PERMISSION_REJECTION_WORNING))
                        .setMessage(getString(R.string.MESSAGE_PERMISSION_REJECTION_WORNING))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                setUpReadWriteExternalStorage();
                            }
                        })
                        .show();

                // 許可を依頼したがが拒否された
                // 次回の依頼のためにプリファレンスの情報を書き込む
                SharedPreferences preference = getSharedPreferences(PREF_PERMISSION_DISP, MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                editor.putBoolean(PREF_PERMISSION_DISP, true);
                editor.commit();
            }
        }
    }

	/**
	 * デバイスIDをSDカードからも保存
	 */
	private void setUpReadWriteExternalStorage() {

        // The permission is checked again because this method is reached both with and without it.
        // Without it, the external copy stays three nulls and only the local settings are used.
        boolean permission = ActivityCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED;

		String[] deviceIdSetting = Setting.getDevice(this);	// 端末ローカル保存デバイスID
		// Each array holds three ID strings, and whether element 0 is null decides which copy
		// counts as missing.
		String[] deviceIdStorage = new String[3];			// SDカード保存デバイスID
		boolean isSave = true;
		boolean readState = false;
		boolean writeState = false;

		if (permission) {
			boolean[] storageState = getStorageState();
			readState = storageState[0];
			writeState = storageState[1];

			deviceIdStorage = getStorageDeviceData(readState);
		}

		// The four branches cover every null/non-null combination of the two copies' first
		// elements. For example, local [a,b,c] with no file copy makes the file copy [a,b,c],
		// which is written to device.txt below if storage is writable.
		if (deviceIdSetting[0] == null
				&& deviceIdStorage[0] == null) {
			//初回起動

			//デバイスIDをランダムに生成して端末ローカル保存デバイスID,SDカード保存デバイスIDの両方に保存
			for (int i = 0; i < 3; i++) {
				deviceIdSetting[i] = UUID.randomUUID().toString();
				deviceIdStorage[i] = deviceIdSetting[i];
			}
		} else if (deviceIdSetting[0] != null
				&& deviceIdStorage[0] == null) {
		    // SDカード保存デバイスIDだけnull
			//端末ローカルデバイスIDをSDカード保存デバイスIDに保存
			for (int i = 0; i < 3; i++) {
				deviceIdStorage[i] = deviceIdSetting[i];
			}
		} else if (deviceIdSetting[0] == null
				&& deviceIdStorage[0] != null) {
            // 端末ローカル保存デバイスIDだけnull
			//SDカード保存デバイスIDを端末ローカル保存デバイスIDに保存
			for (int i = 0; i < 3; i++) {
				deviceIdSetting[i] = deviceIdStorage[i];
			}
		} else if (deviceIdSetting[0] != null
				&& deviceIdStorage[0] != null) {
            // 端末ローカル保存デバイスID,SDカード保存デバイスIDが設定済み
            //	ローカルとSDカードが同じであるか
			for (int i = 0; i < 3; i++) {
				// Any null or differing element counts as a mismatch. For example, local [a,b,c]
				// against file [a,x,c] fails at i=1.
				if (deviceIdStorage[i] == null || !deviceIdStorage[i].equals(deviceIdSetting[i])) {
					isSave = false;
					break;
				}
			}
            // 不一致の場合はSDカードのデバイスIDをバックアップファイルに保存
			if (!isSave) {
                // SDカード書き込み
				FileWriter fw = null;
				PrintWriter pw = null;
				try {
					// The FileWriter opens in append mode, so each mismatch adds the three old
					// file IDs to device_back.txt and keeps earlier backups. mkdir's result is
					// ignored, which also covers an existing directory.
					String EXTERNALSTORAGE_DIRECTORY_PATH = Environment.getExternalStorageDirectory() + File.separator;
					File dir = new File(EXTERNALSTORAGE_DIRECTORY_PATH, getPackageName());
					dir.mkdir();
					File file = new File(dir, "device_back.txt");
					fw = new FileWriter(file.getPath(), true);
					pw = new PrintWriter(fw);
					for (int i = 0; i < 3; i++) {
						pw.println(deviceIdStorage[i]);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (pw != null) {
						pw.close();
					}
					if (fw != null) {
						try {
							fw.close();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

                // SDカード保存デバイスIDを端末ローカル保存デバイスIDで上書き
                for (int i = 0; i < 3; i++) {
                    // Once the old file IDs are backed up, the local copy wins, and device.txt is
                    // rewritten from it below.
                    deviceIdStorage[i] = deviceIdSetting[i];
                }
			}
		}

		//デバイス保存
		if (permission) {
			//SDカードの状態チェック
			if (writeState) {
				// device.txt is overwritten, not appended, with the reconciled IDs, and only when
				// the media is mounted read-write; a read-only card keeps its old contents.
				PrintWriter pw = null;
				try {
					String EXTERNALSTORAGE_DIRECTORY_PATH = Environment.getExternalStorageDirectory() + File.separator;
					File dir = new File(EXTERNALSTORAGE_DIRECTORY_PATH, getPackageName());
					dir.mkdir();
					File file = new File(dir, "device.txt");
					pw = new PrintWriter(file);
					for (int i = 0; i < 3; i++) {
						pw.println(deviceIdStorage[i]);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (pw != null) {
						pw.close();
					}
				}
			}
		}

		// Local settings always receive the reconciled IDs. Without permission on a first launch,
		// these are freshly generated random UUIDs.
		Setting.putDevice(this, deviceIdSetting[0], deviceIdSetting[1], deviceIdSetting[2]);
		ActivityManager am = ((ActivityManager)this.getSystemService(ACTIVITY_SERVICE));
		// The cache gets one eighth of the per-app heap limit, in bytes. For example, a memory
		// class of 128 gives 128*1024*1024/8 = 16,777,216 bytes.
		ImageManager.createBitmapCache(((am.getMemoryClass() * 1024 * 1024) / 8));
		switchToMainView();
	}

	/**
	 * SDカードの状態取得
	 * @return ストレージ状態
	 */
	public boolean[] getStorageState() {
		// The result is {read, write}: MEDIA_MOUNTED gives {true,true}, MEDIA_MOUNTED_READ_ONLY
		// gives {true,false}, and any other state gives {false,false}.
		String state = Environment.getExternalStorageState();
		boolean readState = false;
		boolean writeState = false;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// メディアは存在し、読み書き可能
			readState = true;
			writeState = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// メディアは存在するが、読み取りの み可能
			readState = true;
			writeState = false;
		} else {
			// メディアが存在しない、もしくは操 作の許可がされていない
			readState = false;
			writeState = false;
		}
		boolean[] ret = {readState, writeState};
		return ret;
	}

	/**
	 * SDカードに保存されたデバイスID読み出し
	 * @return デバイスID
	 */
	public String[] getStorageDeviceData(boolean readState) {
		// Returns three nulls when reading is not allowed, the file is missing, or any read fails.
		// A file with fewer than three lines leaves the trailing elements null.
		String[] deviceId = new String[3];
		if (readState) {
			try {
				String EXTERNALSTORAGE_DIRECTORY_PATH = Environment.getExternalStorageDirectory() + File.separator;
				File file = new File(EXTERNALSTORAGE_DIRECTORY_PATH, getPackageName() + "/device.txt");
				FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				deviceId[0] = br.readLine();
				deviceId[1] = br.readLine();
				deviceId[2] = br.readLine();
				br.close();
				fr.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}

	/**
	 * タブ表示を切り替えてメイン画面表示
	 */
	public void switchToMainView() {
		Log.d(Utils.getTag(), "switchToMainView");
		
		// The layout is replaced and all tabs are cleared first, so calling this again rebuilds
		// the five tabs rather than adding duplicates.
		setContentView(R.layout.main);

		TabHost th = this.getTabHost();
		th.clearAllTabs();

		th.addTab(createTabSpec(th, Define.TabKind.LOWER_BOUND, R.drawable.selector_icon_lower_bound, getString(R.string.TITLE_LOWER_BOUND), true));
		th.addTab(createTabSpec(th, Define.TabKind.KING_THRONE, R.drawable.selector_icon_king_throne, getString(R.string.TITLE_KING_THRONE), false));
		th.addTab(createTabSpec(th, Define.TabKind.OPERATIONS, R.drawable.selector_icon_operations, getString(R.string.TITLE_OPERATIONS), false));
		th.addTab(createTabSpec(th, Define.TabKind.HEADQUARTERS, R.drawable.selector_icon_headquarters, getString(R.string.TITLE_HEADQUARTERS), false));
		th.addTab(createTabSpec(th, Define.TabKind.RECORD, R.drawable.selector_icon_record, getString(R.string.TITLE_RECORD), false));

		// The TabHost is registered only after all five tabs are added, so BokumakaAppData
		// receives the complete host.
		BokumakaAppData.getInstance(this).setTabHost(th);
		th.setCurrentTab(0);

		th.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				// Assumes every tab's content activity is a NavigationActivityGroup and forwards
				// the change to the newly selected tab.
				NavigationActivityGroup parent = (NavigationActivityGroup) getCurrentActivity();
				parent.onTabChanged();
			}
		});

		adView();

		// After 3000 ms the splash logo is hidden and isLaunched is set; until then, onResume
		// skips reloading lists.
		new Handler().postDelayed(new splashHandler(), 3000);
	}

	/**
	 * Inflates a tab_item indicator with the title and icon, and uses the title as the tab tag.
	 * The LOWER_BOUND, OPERATIONS and HEADQUARTERS tabs register their txtCount view with
	 * BokumakaAppData as a badge; KING_THRONE and RECORD register none.
	 */
	private TabHost.TabSpec createTabSpec(TabHost th, Define.TabKind tabKind, int resId, String title, boolean isFirst) {
		View tabIndicator = getLayoutInflater().inflate(R.layout.tab_item, null);

		// Only the first tab hides its separator, because no tab lies to its left.
		if (isFirst) {
			View separator = tabIndicator.findViewById(R.id.tab_item_separator);
			separator.setBackgroundColor(Color.TRANSPARENT);
		}

		TextView txt = (TextView) tabIndicator.findViewById(R.id.tab_item_text);
		txt.setText(title);

		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.tab_item_icon);
		icon.setImageResource(resId);

		TabHost.TabSpec ts = th.newTabSpec(title);
		ts.setIndicator(tabIndicator);

		Intent intent = new Intent();
		switch (tabKind) {
		case LOWER_BOUND:
			intent.setClass(this, LowerBoundActivity.class);
			BokumakaAppData.getInstance(this).setLowerBoundBadgeView((TextView) tabIndicator.findViewById(R.id.txtCount));
			break;
		case KING_THRONE:
			intent.setClass(this, KingsThroneActivity.class);
			break;
		case OPERATIONS:
			intent.setClass(this, OperationsActivity.class);
			BokumakaAppData.getInstance(this).setOperationsBadgeView((TextView) tabIndicator.findViewById(R.id.txtCount));
			break;
		case HEADQUARTERS:
			intent.setClass(this, HeadquartersActivity.class);
			BokumakaAppData.getInstance(this).setHeadquartersBadgeView((TextView) tabIndicator.findViewById(R.id.txtCount));
			break;
		case RECORD:
			intent.setClass(this, RecordActivity.class);
			break;
		default:
			break;
		}
		ts.setContent(intent);

		return ts;
	}


	/**
	 * スプラッシュロゴを非表示にして起動完了とするクラス
	 */
	class splashHandler implements Runnable {
		public void run() {

			ImageView imgLogo = (ImageView)findViewById(R.id.logo);
			// The visibility check means isLaunched is set only when the logo is actually hidden
			// here; a run after the logo is already gone changes nothing.
			if (imgLogo.getVisibility() == View.VISIBLE) {
				imgLogo.setVisibility(View.GONE);

				((BokumakaApp)getApplication()).isLaunched = true;
			}
		}
	}

	/**
	 * Requests the ad pattern and attaches slot 0 to the adRoot view. When the pattern arrives,
	 * rotateAd(0) is posted through runOnUiThread, so it runs on the UI thread whatever thread
	 * delivers the callback.
	 */
	public void adView() {

		final AdManager adManager = AdManager.getInstance();

		adManager.getAdPattern(this);
		adManager.setAdRoot((AdRootView)MainActivity.this.findViewById(R.id.adRoot), 0);
		adManager.setOnAdManagerActionListener(new AdManager.onAdManagerActionListener() {
			@Override
			public void onGetAdPattern() {
				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adManager.rotateAd(0);
					}
				});

			}
		});
	}
}
