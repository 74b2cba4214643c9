/*
 * Runs a stack of child activities inside one window, starting each through the local activity
 * manager under a generated id so a tab can drill down and come back with open and close
 * animations. Three parallel stacks hold each screen's intent, id and title; push, pop and
 * popToRoot change them together and never remove the bottom (root) entry. Screens pass parameters
 * and return values through fields on the group. It also records tab switches in settings and runs
 * a gallery pick that hands a decoded bitmap to a one-shot callback.
 */
package jp.co.ralberix.android.Bokumaka;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Stack;

import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.Common.Setting;
import jp.co.ralberix.android.Bokumaka.Headquarters.HeadquartersActivity;
import jp.co.ralberix.android.Bokumaka.KingsThrone.KingsThroneActivity;
import jp.co.ralberix.android.Bokumaka.LowerBound.LowerBoundActivity;
import jp.co.ralberix.android.Bokumaka.Operations.OperationsActivity;
import jp.co.ralberix.android.Bokumaka.Record.RecordActivity;

public class NavigationActivityGroup extends ActivityGroup {

    public abstract static class NavigationActivityParameter {
    }

    public abstract static class NavigationActivityResult {
    }

    public interface OnTabChangedListener {
        void onTabChanged();
    }

    private static final int REQUEST_GALLERY = 1;
    /**
     * Kept at equal depth by push, pop and popToRoot, so the top of each stack describes the
     * visible screen and the bottom describes the root.
     */
    private Stack<Intent> _stack;
    private Stack<String> _ids;
    private Stack<String> _titles;
    /**
     * Set by the two-argument push and read by the child through getParameter. The one-argument
     * push leaves it unchanged, so it persists until resetParameter.
     */
    private NavigationActivityParameter _param;
    /**
     * A child sets this pair before going back, and the revealed screen reads it. It stays set
     * until resetReturnCodeAndValue.
     */
    private Define.ViewCode _returnViewCode;
    private NavigationActivityResult _returnValue;
    private OnTabChangedListener _listener;
    /**
     * When true, Back at depth other than 1 falls through to the default key handling instead of
     * popping.
     */
    private boolean _disableBack = false;
    /**
     * Holds the callback for one gallery pick and is cleared once a result is delivered.
     */
    private SelectImageCallback _selectImageCallback = null;

    public interface SelectImageCallback {
        void onImageSelect(Bitmap bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);

        // All stacks start empty, so the first push supplies the root screen.
        _returnViewCode = null;
        _returnValue = null;
        _stack = new Stack<Intent>();
        _titles = new Stack<String>();
        _ids = new Stack<String>();
        _param = null;
        _listener = null;
    }

    @Override
    protected void onStart() {
        Log.d(getClass().getSimpleName(), "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.d(getClass().getSimpleName(), "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(getClass().getSimpleName(), "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(getClass().getSimpleName(), "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(getClass().getSimpleName(), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(getClass().getSimpleName(), "onKeyDown");
        // Depth 1 means only the root is left, so Back gets default handling. With an empty stack
        // the size is 0, pop changes nothing and returns true, so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && this._stack.size() != 1) {
            if (_disableBack == true) {
                return(super.onKeyDown(keyCode, event));
            }
            return(pop());
        }
        return(super.onKeyDown(keyCode, event));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, and the stored callback is kept.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            InputStream is = null;
            try {
                System.gc();
                BitmapFactory.Options bitmapOpt = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image
                // needs about 2 MB rather than 4 MB.
                bitmapOpt.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmapOpt.inPurgeable = true;
                is = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(is, null, bitmapOpt);
            } catch (Exception e) {
                // Any failure, including a null result intent, leads to a null bitmap being
                // delivered.
                bitmap = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
            if (_selectImageCallback != null) {
                // The bitmap is recycled right after this call returns, so the callback must
                // finish with it or copy it before returning.
                _selectImageCallback.onImageSelect(bitmap);
                _selectImageCallback = null;
                if (bitmap != null) {
                    bitmap.recycle();
                }
                System.gc();
            }
        }
    }

    public void setDisableBack(boolean disableBack) {
        _disableBack = disableBack;
    }

    public boolean push(Intent activityIntent) {
        if (activityIntent != null) {
            try {
                // The outgoing screen's animation starts before the new child replaces the content
                // view.
                Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.activity_open_exit);
                Activity activity = getLocalActivityManager().getCurrentActivity();
                if (activity != null) {
                    activity.getWindow().getDecorView().startAnimation(animationOut);
                }

                // The id joins the current depth and the clock, e.g. depth 2 at 5000 ms gives
                // "ChildActivity-25000".
                String newActivityId = getNewActivityId();
                Window window = getLocalActivityManager().startActivity(newActivityId, activityIntent);
                // The stacks are pushed only after startActivity returns, so a throw there leaves
                // them unchanged and push returns false.
                this._stack.push(activityIntent);
                this._ids.push(newActivityId);

                View contentView = window.getDecorView();

                Button backButton = (Button)contentView.findViewById(R.id.back_button);
                // The title is peeked before the new one is pushed, so the back button shows the
                // previous screen's title.
                if (backButton != null && _titles.size() > 0) {
                    backButton.setText(_titles.peek());
                }

                TextView displayNameView = (TextView)contentView.findViewById(R.id.display_name);
                if (displayNameView != null) {
                    // An empty title is pushed when the view is missing, which keeps _titles in
                    // step with the other stacks.
                    _titles.push(displayNameView.getText().toString());
                } else {
                    _titles.push("");
                }

                this.setContentView(contentView);

                Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.activity_open_enter);
                contentView.startAnimation(animationIn);
            } catch (Exception e) {
                e.printStackTrace();
                return(false);
            }
        } else {
            return(false);
        }
        return(true);
    }

    /**
     * The parameter is stored even if the push then fails.
     */
    public boolean push(Intent activityIntent, NavigationActivityParameter param) {
        _param = param;
        return(this.push(activityIntent));
    }

    public boolean pop() {
        try {
            // At depth 1 or 0 nothing changes and pop still returns true.
            if (this._stack.size() > 1) {
                String lastId = this._ids.pop();

                // The top child is finished and its window plays the close animation. The stacks
                // are popped afterwards, and the screen below is restarted under its recorded id
                // and intent.
                Window window2 = getLocalActivityManager().destroyActivity(lastId, true);
                if (window2 != null) {
                    Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.activity_close_exit);
                    View contentView2 = window2.getDecorView();
                    contentView2.startAnimation(animationOut);
                }

                this._stack.pop();
                this._titles.pop();
                String activityId = this._ids.peek();
                Intent lastIntent = this._stack.peek();
                Window window = getLocalActivityManager().startActivity(activityId, lastIntent);
                View contentView = window.getDecorView();
                this.setContentView(contentView);

                Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.activity_close_enter);
                contentView.startAnimation(animationIn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return(false);
        }
        return(true);
    }

    public boolean popToRoot() {
        try {
            // Removes every screen above the root without animation. On an empty stack, peek
            // throws, which is caught, and the method returns false.
            while (_stack.size() > 1) {
                String lastId = this._ids.pop();
                this._stack.pop();
                this._titles.pop();
                getLocalActivityManager().destroyActivity(lastId, true);
            }
            Intent intent = _stack.peek();
            Window window = getLocalActivityManager().startActivity(_ids.peek(), intent);
            this.setContentView(window.getDecorView());
        } catch (Exception e) {
            e.printStackTrace();
            return(false);
        }
        return(true);
    }

    public NavigationActivityParameter getParameter() {
        return(_param);
    }

    public void resetParameter() {
        _param = null;
    }

    public void setReturnValue(Define.ViewCode viewCode, NavigationActivityResult value) {
        _returnViewCode = viewCode;
        _returnValue = value;
    }

    public Define.ViewCode getReturnViewCode() {
        return(_returnViewCode);
    }

    public NavigationActivityResult getReturnValue() {
        return(_returnValue);
    }

    public void resetReturnCodeAndValue() {
        _returnViewCode = null;
        _returnValue = null;
    }

    protected String getNewActivityId() {
        return "ChildActivity-" + String.valueOf(_stack.size()) + String.valueOf(System.currentTimeMillis());
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        _listener = listener;
    }

    public void onTabChanged() {
        // Subclasses not matched below record tab index 0.
        int tabIndex = 0;

        if (this instanceof LowerBoundActivity) {
            tabIndex = Define.TabKind.LOWER_BOUND.ordinal();
        } else if (this instanceof KingsThroneActivity) {
            tabIndex = Define.TabKind.KING_THRONE.ordinal();
        } else if (this instanceof OperationsActivity) {
            tabIndex = Define.TabKind.OPERATIONS.ordinal();
        } else if (this instanceof HeadquartersActivity) {
            tabIndex = Define.TabKind.HEADQUARTERS.ordinal();
        } else if (this instanceof RecordActivity) {
            tabIndex = Define.TabKind.RECORD.ordinal();
        }

        // The previous tab is read before it is overwritten, so the badge checks below can cover
        // both the tab being left and the one being entered.
        final int previousTabIndex = Setting.getInt(this, "LAST_PAGE", 0);
        Setting.putInt(this, "LAST_PAGE", tabIndex);
        Setting.putLong(this, "LAST_PAGE_TIME", System.currentTimeMillis());
        Setting.putInt(this, "LAST_DISP_RESET", 0);

        // A registered listener replaces the default forwarding to the current child, and its
        // exceptions are ignored.
        if (_listener != null) {
            try {
                _listener.onTabChanged();
            } catch (Exception e) {
            }
        } else {
            try {
                // Assumes the visible child is a BaseListActivity. A failed cast is caught and
                // printed.
                BaseListActivity currActivity = (BaseListActivity)this.getLocalActivityManager().getCurrentActivity();
                // The root flag is captured before the child's own handling, which may navigate.
                // If the child was not the root before and the visible child is the root
                // afterwards, the root's table is reloaded.
                boolean isLastScreenRoot = currActivity._isRootView;
                currActivity.onTabChanged();

                currActivity = (BaseListActivity)this.getLocalActivityManager().getCurrentActivity();
                if (!isLastScreenRoot && currActivity._isRootView) {
                    currActivity.reloadTableData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Entering or leaving a tab clears its badge; e.g. going from HEADQUARTERS to OPERATIONS
        // clears both.
        if (tabIndex == Define.TabKind.OPERATIONS.ordinal() || previousTabIndex == Define.TabKind.OPERATIONS.ordinal()) {
            BokumakaAppData.getInstance(this).clearBudge(Define.TabKind.OPERATIONS);
        }
        if (tabIndex == Define.TabKind.HEADQUARTERS.ordinal() || previousTabIndex == Define.TabKind.HEADQUARTERS.ordinal()) {
            BokumakaAppData.getInstance(this).clearBudge(Define.TabKind.HEADQUARTERS);
        }
    }

    public void selectImageByGallery(SelectImageCallback callback) {
        // Stored before the picker starts. A second call before the result arrives replaces the
        // first callback.
        _selectImageCallback = callback;
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The result arrives in onActivityResult under REQUEST_GALLERY.
        startActivityForResult(photoPickerIntent, REQUEST_GALLERY);
    }

}
