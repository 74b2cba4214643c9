/*
 * A vertical strip of equally weighted title labels, thinned to about twenty for long lists, that
 * reports the list position stored with a tapped title. setTitles replaces the list and rebuilds
 * the children. onClick reads the position back from the tapped view's tag and passes it to the
 * listener if one is set.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ListTitleView extends LinearLayout implements View.OnClickListener {

	private List<ListTitle> _titles = null;
	private OnListTitleClickListener _listener = null;
	private Context _context;

	public ListTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public interface OnListTitleClickListener {
		public void onListTitleClick(int position);
	}

	public void setOnTitleClickListener(OnListTitleClickListener listener) {
		_listener = listener;
	}

	public List<ListTitle> getTitles() {
		return _titles;
	}

	public void setTitles(List<ListTitle> titles) {
		_titles = titles;
		makeTitles();
	}

	private void makeTitles() {
		// _titles must have been set to a non-null list.
		int length = _titles.size();
		// TextViewはTitleの領域を20個にする。
		float diff = length / 20 + 1;
		// diff comes from integer division before widening. So 45 titles give 45 / 20 + 1 = 3, and
		// entries 0, 3, ..., 42 plus the last one, 44, are shown, sixteen labels in all. Any list
		// of fewer than 20 shows every title.
		float index = 0;
		int i = 0;
		this.removeAllViews();
		for (ListTitle title : _titles) {
			// The last title is always shown, even when it falls between steps.
			if (i == (int) index || i == (length - 1)) {
				TextView textView = new TextView(_context);
				// Zero height with weight 1 shares the strip's height equally among the labels.
				textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				textView.setGravity(Gravity.CENTER);
				textView.setText(title.getTitle());
				// The position is stored as the tag so that onClick can read it back.
				textView.setTag(title.getPosition());
				textView.setTextAppearance(_context, android.R.style.TextAppearance_Small);
				textView.setTextColor(Color.DKGRAY);
				textView.setOnClickListener(this);
				this.addView(textView);
				index += diff;
			}
			i++;
		}
	}

	@Override
	public void onClick(View v) {
		if (_listener != null) {
			_listener.onListTitleClick((Integer) v.getTag());
		}
	}

	public static class ListTitle {

		private String _title;
		private int _position;

		public ListTitle(String title, int position) {
			_title = title;
			_position = position;
		}

		public String getTitle() {
			return _title;
		}

		public int getPosition() {
			return _position;
		}
	}

}
