/*
 * Hosts the navigation stack of the record tab and opens the record list screen as its first page
 * when created.
 */
package jp.co.ralberix.android.Bokumaka.Record;

import android.content.Intent;
import android.os.Bundle;

import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;

/**
 * キングの部屋「履歴」タブのアクティビティクラスです。（ナビゲーションコントローラ）
 * アクティビティーグループのクラスです
 * 「履歴」タブ内の画面遷移を管理します
 */
public class RecordActivity extends NavigationActivityGroup {

	/**
	 * COPY {@link android.app.Activity#onCreate(Bundle)}.
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	//履歴TOPの画面を開く
		push(new Intent(this, RecordRootActivity.class));
	}
}
