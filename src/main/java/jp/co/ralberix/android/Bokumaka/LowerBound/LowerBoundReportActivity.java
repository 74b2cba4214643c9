/*
 * Collects a problem report, made of a free-text body and a report kind, and sends it to the
 * server as JSON. onStart makes the text field copy its text into _contents whenever it loses
 * focus, and lostFocusText forces that copy before sending or leaving the screen. Tapping the
 * single kind row pushes LowerBoundReportKindActivity with the current _kind. When that screen
 * pops, onResume reads its Result, updates _kind and rebuilds the row through setTableData.
 * onSendButtonClick builds the request, connectionComplete shows the success alert, and
 * onAlertViewButtonClicked pops this screen once that alert is answered.
 */
package jp.co.ralberix.android.Bokumaka.LowerBound;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.BokumakaAppData;
import jp.co.ralberix.android.Bokumaka.Common.Define;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Bokumaka.Service.BokumakaComConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class LowerBoundReportActivity extends BaseListActivity {
    // S_RKind
    private static final int LOWERBOUNDREPORT_S_KIND = 0; // Section
    /**
     * Only row of that section: the report kind cell that setTableData adds, matched by
     * onItemClick against data.row.
     */
    private static final int LOWERBOUNDREPORT_S_KIND_R_KIND = 0; // Row
    /**
     * Selected report kind code, starting at 0 in onCreate: 0 impression, 1-8, 9-16 and 17-24 are
     * the three groups, and values above 24 (the kind screen returns 99 for Other) count as other.
     */
    protected int _kind;
    /**
     * Report body as last copied from the text field on focus loss; it stays null until the field
     * first loses focus.
     */
    protected String _contents;

    // 画面初期化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView(R.layout.lowerbound_report);
        _kind = 0;
        _contents = null;
    }

    // 画面表示する前の処理
    @Override
    protected void onStart() {
        super.onStart();

        // 問題報告内容
        final EditText textField = (EditText)this.findViewById(R.id.textField);
        // The text is copied only when focus leaves the field, so any code that needs the current
        // body calls lostFocusText first.
        textField.setOnFocusChangeListener(new View.OnFocusChangeListener()  {
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    // フォーカスが外れたイベント検知
                    _contents = textField.getText().toString();
                    // Hides the soft keyboard once editing ends.
                    Define.hideSoftInput(v, LowerBoundReportActivity.this);
                }
            }
        });
    }

    // 画面表示が終了した時の処理
    @Override
    protected void onStop() {
        super.onStop();
    }

    // 離す時の処理
    @Override
    protected void onPause() {
        super.onPause();
    }

    // 他の画面から戻った時の処理
    @Override
    protected void onResume() {
        super.onResume();

        // 戻り値を探して、View側で作成しているdataSourceの場合はViewで書き込む
        if (_returnViewCode != null) {
            // A result is read only when it comes from the kind screen. Resetting the code to
            // Default keeps a later resume from applying the same result again.
            if (_returnViewCode == Define.ViewCode.LowerBoundReportKind && _returnValue != null) {
                // 画面コードが同じ場合
                _returnViewCode = Define.ViewCode.Default;
                LowerBoundReportKindActivity.Result intent = (LowerBoundReportKindActivity.Result) _returnValue;
                // A negative kind means the kind screen was left with nothing selected, so the
                // previous _kind stays; e.g. previous 3 and returned -1 keeps 3.
                if (intent.reportKind >= 0) {
                    _kind = intent.reportKind;
                }
                // Rebuilds the list from the new kind and returns, skipping the redraw below
                // because the rows were just recreated.
                setTableData();
                return;
            }
        }
        // Otherwise only redraws the existing rows; with no data source or no sections there is
        // nothing to redraw.
        do {
            if (_dataSource == null) {
                break;
            }
            if (_dataSource.size() <= 0) {
                break;
            }
            _listView.invalidateViews();
        } while (false);
    }

    // 自分自身が見えなくなった時の処理
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ログを取得
    private String getDebugLog(int _kind) {
        // Fetches the debug log text from BokumakaAppData with arguments -1 and 50; it becomes the
        // first part of the request's remark field.
        return BokumakaAppData.getInstance(this).getDebugLog(-1, 50);
    }

    // 画面表示用データ作成
    @Override
    protected void setTableData() {
        super.setTableData();

        // クリアする
        this.clearDispData();

        // 問題報告内容設定
        EditText textField = (EditText)this.findViewById(R.id.textField);
        // Restores the body after a rebuild. onItemClick clears focus before pushing the kind
        // screen, so the typed text is already in _contents when this runs on return.
        textField.setText(_contents);

        // セクション
        String[] str_section = {
                ""
        };
        // One section with an empty title, holding only the kind row.
        _keys = Arrays.asList(str_section);

        // 報告タイプ一覧
        //0: インプレッション
        //1-8: 見てみたい武将
        //9-16: 不具合報告
        //17-24: 質問・要望
        //25以降: その他
        String[] deckName = {
                this.getString(R.string.LABEL_REPORT_KIND_IMPRESSION),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_A),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_G),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_L),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_K),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_O),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_H),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_R),
                this.getString(R.string.LABEL_REPORT_KIND_DEMAND_OTHER),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_A),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_G),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_L),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_K),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_O),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_H),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_R),
                this.getString(R.string.LABEL_REPORT_KIND_DEFECT_OTHER),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_A),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_G),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_L),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_K),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_O),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_H),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_R),
                this.getString(R.string.LABEL_REPORT_KIND_QUESTION_OTHER),
                this.getString(R.string.LABEL_REPORT_KIND_OTHER),
        };

        // 表示
        Resources res = this.getResources();
        int imageId  = R.drawable.report_impression;

        // Maps the kind to a label and icon by range; e.g. 12 gives deckName[12] with the bug
        // icon, and 99 gives the last label, deckName[25], with the other icon.
        int Kind = _kind;
        String reportKindName = "";
        //0: インプレッション
        //1-8: 見てみたい武将
        //9-16: 不具合報告
        //17-24: 質問・要望
        //25以降: その他
        if (Kind <= 0) {
            reportKindName = deckName[Kind];
            imageId  = R.drawable.report_impression;
        }else if (Kind <= 8) {	// 見てほしい武将
            reportKindName = deckName[Kind];
            imageId  = R.drawable.report_demand;
        }else if (Kind <= 16) {	//不具合報告
            reportKindName = deckName[Kind];
            imageId  = R.drawable.report_bug;
        }else if (Kind <= 24) {	//　質問・要望
            reportKindName = deckName[Kind];
            imageId  = R.drawable.report_question;
        }else {
            reportKindName = deckName[25];
            imageId  = R.drawable.report_other;
        }
        Drawable deckImgDrawable = res.getDrawable(imageId);

        List<DataSource> r_Kind = new ArrayList<DataSource>();
        // Single row with a fixed caption, the selected kind name, its group icon and a disclosure
        // indicator; the cast to BitmapDrawable requires the icon resource to be a bitmap.
        r_Kind.add(new DataSource(
                this.getString(R.string.LABEL_REPORT_KIND) ,
                null,
                reportKindName,
                ((BitmapDrawable)deckImgDrawable).getBitmap(),
                null,
                DataSource.DataSourceType.Label,
                DataSource.CellAccessoryType.DisclosureIndicator,
                false
        ));

        //
        // セクションの追加
        //
        _dataSource.add(r_Kind);

        // データを適用
        this.applyDataSource();
    }

    // テーブルがタッチされた場合の処理
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataSource data = (DataSource) ((ListView)parent).getItemAtPosition(position);
        // Clears focus first so the body is saved into _contents before the screen changes.
        this.lostFocusText();

        //
        // データによって処理を変える
        //
        if (data.section == LOWERBOUNDREPORT_S_KIND) {	// S_RKind
            switch (data.row) {
                // 報告種類
                case LOWERBOUNDREPORT_S_KIND_R_KIND:
                    // 戻り値Clear
                    this.returnValueClear();
                    // 報告種類設定画面へ遷移
                    Intent intent = new Intent(this, LowerBoundReportKindActivity.class);
                    // Passes the current kind so the kind screen pre-selects that row and scrolls
                    // to it.
                    LowerBoundReportKindActivity.Parameter param = new LowerBoundReportKindActivity.Parameter();
                    param.reportKind = _kind;
                    // The kind screen's Result comes back through _returnValue and is read in
                    // onResume; returnValueClear above makes sure no older value is read instead.
                    this.push(intent, param);
                    break;
            }
        }
    }

    // 送信ボタンタッチ
    public void onSendButtonClick(View v) {
        // Forces the focus-loss listener to copy the latest text into _contents before it is
        // checked.
        this.lostFocusText();
        //
        // パラメータチェック
        //
        do {
            String contents = _contents;
            // 問題報告内容が未記入かチェック
            if (Define.isNullOrBlank(contents)) {
                // The flag is cleared before the warning is shown. The tag is Inputerror, and
                // onAlertViewButtonClicked acts only on Infomation, so answering leaves the screen
                // open.
                _isAlertButtonPushFlag = false;
                this.showAlertDialogWithOK(getString(R.string.MSG_TITLE_WARNING), getString(R.string.MSG_REPORT_CONTENTS_ERROR), Define.AlertViewTag.Inputerror);
                return;
            }

            //APIリクエスト
            // contents, kind, detail,remark,model
            JSONObject json = new JSONObject();
            try {
                // remark joins the debug log and the UUID backup text with no separator, and
                // detail is always 0.
                json.put("contents",_contents);
                json.put("kind",_kind);
                json.put("detail",0);
                json.put("remark",(this.getDebugLog(_kind)+this.getStorageBackData()));
                json.put("model",Build.MODEL);
            } catch (JSONException e) {
                // A JSON error is only printed; the request is still sent with whatever fields
                // were already put.
                e.printStackTrace();
            }
            // connectionComplete recognises the reply by this type's ordinal.
            APIRequest(BokumakaComConstant.BokumakaComType.LowerBoundReport, json.toString());
            return;

        } while (false);
    }

    // 接続成功
    public void connectionComplete(int comType, int responseType, String author, JSONObject rcvJsonObj) throws JSONException {
        // Runs the base handling first, then stops on any nonzero responseType, and only then
        // treats a LowerBoundReport reply as success.
        super.connectionComplete(comType, responseType, author, rcvJsonObj);

        //
        // 以降はエラーチェック
        //
        do {
            // 続いてのエラー判定
            if (responseType == 0) {
                // warning等が無く、エラーじゃない見たい
            } else {
                // Any nonzero responseType counts as a warning or error. If warningView handles
                // it, processing ends; otherwise a generic server error is shown. Either way the
                // success branch below is skipped.
                this.lostFocusText();
                // warning等あれば
                // ここをエラー判定をする
                if (this.warningView(responseType)) {
                    // エラー解決済みなので何もしない
                    return;
                } else {
                    // エラー解決してない場合汎用的はエラーが出る
                    this.serverErrorAlert();
                    return;
                }
            }
        } while (false);

        // 問題報告のリクエスト処理
        if (comType == BokumakaComConstant.BokumakaComType.LowerBoundReport.ordinal()) {
            this.lostFocusText();
            // 値入れ
            this.setReturnValue(Define.ViewCode.KingsThroneInputName, null);
            _isAlertButtonPushFlag = false;
            // Information alert; once it is answered, onAlertViewButtonClicked pops this screen.
            this.showAlertDialogWithOK("", this.getString(R.string.MSG_REPORT_SUCCESS), Define.AlertViewTag.Infomation);
            return;
        }
    }

    // 問題報告内容からフォーカスを外す
    private void lostFocusText(){
        // Clearing focus fires the listener set in onStart, which copies the text into _contents
        // and hides the keyboard.
        EditText textField = (EditText)this.findViewById(R.id.textField);
        textField.clearFocus();
    }

    // アラートボタンイベント
    protected void onAlertViewButtonClicked(DialogInterface dialog, int which) {
        super.onAlertViewButtonClicked(dialog, which);
        // Continues only if the flag is true after the base handler runs; this class sets it false
        // just before showing each of its alerts.
        if (_isAlertButtonPushFlag == false) {
            return;
        }

        // 「進む」でダイアログを終わる
        if (_alertViewTag == Define.AlertViewTag.Infomation) {
            // Cleared before pop so a repeated call returns at the check above instead of popping
            // again.
            _isAlertButtonPushFlag = false;
            pop();
        }
    }

    public void onBackButtonClicked(View view) {
        pop();
    }

    // UUID保存のデータ取得
    public String getStorageBackData(){
        // Builds the UUID backup text for the remark. It starts with a fixed header, then adds
        // each line of device_back.txt under the package-name folder of external storage, prefixed
        // with "a-" and joined with commas; e.g. lines x and y give the header followed by
        // a-x,a-y.
        boolean ExternalStoragePermissionFlag = false;
        String storageData = "《UUID Backup Data》";
        // 外部ストレージ書込の許可を確認
        if (ActivityCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            ExternalStoragePermissionFlag = true;
        }
        if (ExternalStoragePermissionFlag) {
            try {
                File sdcard = Environment.getExternalStorageDirectory();
                // sdcard/packagenameフォルダ内のファイルを開く
                File file = new File(sdcard, getPackageName()+"/device_back.txt");
                //ストリームを取得
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                String tmp;
                // Each line appends "a-", the line and a comma, so a trailing comma remains
                // whenever any line was read; the check below removes it.
                while((tmp = br.readLine()) != null){
                    storageData += ("a-"+tmp + ",");
                }
                br.close();
                fr.close();
                if (storageData.endsWith(",")) {
                    storageData = storageData.substring(0, storageData.length() - 1);
                }
            } catch (Exception e) {
                // Any failure, such as a missing file, is printed, and the text built so far is
                // returned, so sending goes ahead regardless.
                e.printStackTrace();
            }
        }
        return storageData;

    }

    //-------- Activity間パラメータ ----------//
    //---- パラメータ ----//
    public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
        /* 追加パラメータあればここに記述する */
    }
    //---- 戻り値 ----//
    public static class Result extends NavigationActivityGroup.NavigationActivityResult {
        /* 戻り値のパラメータあればここに記述する */
    }
}
