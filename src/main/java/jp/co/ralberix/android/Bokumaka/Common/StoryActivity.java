/*
 * Shows one story passage as a single-cell list screen inside the navigation group. onCreate takes
 * the story ID from the navigation parameter, falling back to Opening when the parameter cannot be
 * read as this class's Parameter, then builds the view from the story layout. onStart maps the
 * same ID to a title string and setTableData maps it to the body text, so both switches need a
 * case for any new StoryId constant. _storyId is the only state the two share, and it must be set
 * before either of them reads it.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.DataSource;
import jp.co.ralberix.android.Bokumaka.NavigationActivityGroup;
import jp.co.ralberix.android.Bokumaka.R;

/**
 * ストーリー画面.
 */
public class StoryActivity extends BaseListActivity {

	/**
	 * パラメータ.
	 */
	public static class Parameter extends NavigationActivityGroup.NavigationActivityParameter {
		/** ストーリーID */
		public StoryId storyId = null;
	}
	
	/**
	 * リザルト.
	 */
	public static class Result extends NavigationActivityGroup.NavigationActivityResult {

	}
	
	/** ストーリーID */
	public enum StoryId {
		/**
		 * Each constant selects one title string in onStart and one body string in setTableData,
		 * and every constant listed here has its own case in both switches.
		 */
		Opening,
		Opening2,
		Story1,
		Story2,
		Story2_1,
		Story2_2,
		Story2_3,
		Ending,
		Ending2nd,
		Story3_1,
		Story3_2,
		Story3_3,
		Ending3rd,		
	}
	
	/** ストーリーID */
	protected StoryId _storyId;

	// life cycle ////////////////////////////////////////////////////////////

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// A parameter of another type or a missing parameter throws here, and the catch falls
			// back to Opening so the later switches still have a value.
			_storyId = ((Parameter)_param).storyId;
		}
		catch (Exception e) {
			e.printStackTrace();
			_storyId = StoryId.Opening;
		}

		// 画面の初期化
		this.initView(R.layout.story);
	}

	protected void onStart() {
		super.onStart();

		// The title is written only if the layout contains a display_name view; otherwise onStart
		// leaves the screen untitled.
		TextView titleView = (TextView)findViewById(R.id.display_name);
		if (titleView != null) {
			switch (_storyId) {
				case Opening:
					titleView.setText(getString(R.string.TITLE_OPENING));
				break;

				case Opening2:
					titleView.setText(getString(R.string.TITLE_OPENING_2ND));
				break;
				
				case Story1:
					titleView.setText(getString(R.string.TITLE_STORY_1));
				break;

				case Ending:
					titleView.setText(getString(R.string.TITLE_ENDING));
				break;


				case Story2:
					titleView.setText(getString(R.string.TITLE_STORY_2));
				break;

				case Story2_1:
					titleView.setText(getString(R.string.TITLE_STORY2_1));
				break;

				case Story2_2:
					titleView.setText(getString(R.string.TITLE_STORY2_2));
				break;

				case Story2_3:
					titleView.setText(getString(R.string.TITLE_STORY2_3));
				break;

				case Ending2nd:
					titleView.setText(getString(R.string.TITLE_ENDING_2ND));
				break;


				case Story3_1:
					titleView.setText(getString(R.string.TITLE_STORY3_1));
				break;

				case Story3_2:
					titleView.setText(getString(R.string.TITLE_STORY3_2));
				break;

				case Story3_3:
					titleView.setText(getString(R.string.TITLE_STORY3_3));
				break;

				case Ending3rd:
					titleView.setText(getString(R.string.TITLE_ENDING_3RD));
				break;

				// Reached only by a StoryId without a case above; every current constant has one,
				// so this branch shows the opening title only for a newly added constant.
				default:
					titleView.setText(getString(R.string.TITLE_OPENING));
				break;
			}
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	// リストビュー用データ設定
	protected void setTableData() {
		super.setTableData();
		clearDispData();

		// セクションタイトル
		_keys.add("");

		String textStr;
		// Every story cell uses the non-pressed background, passed as the last DataSource
		// argument.
		Integer cellBackground = R.drawable.list_cell_nopressed;
		switch (_storyId) {
			case Opening:
				textStr = getString(R.string.LABEL_OPENING);
			break;

			case Opening2:
				textStr = getString(R.string.LABEL_OPENING_2ND);
			break;
				
			case Story1:
				textStr = getString(R.string.LABEL_STORY_1);
			break;

			case Ending:
				textStr = getString(R.string.LABEL_ENDING);
			break;


			case Story2:
				textStr = getString(R.string.LABEL_STORY_2);
			break;

			case Story2_1:
				textStr = getString(R.string.LABEL_STORY2_1);
			break;

			case Story2_2:
				textStr = getString(R.string.LABEL_STORY2_2);
			break;
			
			case Story2_3:
				textStr = getString(R.string.LABEL_STORY2_3);
			break;

			case Ending2nd:
				textStr = getString(R.string.LABEL_ENDING_2ND);
			break;


			case Story3_1:
				textStr = getString(R.string.LABEL_STORY3_1);
			break;

			case Story3_2:
				textStr = getString(R.string.LABEL_STORY3_2);
			break;

			case Story3_3:
				textStr = getString(R.string.LABEL_STORY3_3);
			break;

			case Ending3rd:
				textStr = getString(R.string.LABEL_ENDING_3RD);
			break;

			// Like the title switch, this falls back to the opening text only for a constant
			// without its own case.
			default:
				textStr = getString(R.string.LABEL_OPENING);
			break;
		}

		// One section holding one read-only text cell with the passage and the bard image; the
		// single empty key added above is its section title, so keys and sections stay one to one.
		List<DataSource> sectionValue = new ArrayList<DataSource>();
		sectionValue.add(
			new DataSource(null, null, textStr, getBitmapById(R.drawable.bard), null,
			DataSource.DataSourceType.ReadTextOnly, DataSource.CellAccessoryType.None, false, cellBackground)
		);
		_dataSource.add(sectionValue);

		// リストビューに設定
		applyDataSource();
	}
}
