/*
 * A list row with a left column holding a main text over a smaller detail text, plus an optional
 * label aligned right. During measurement it shrinks all three fonts until the widest lines fit
 * the row width. init builds the child views once. Each setter hides its child on null or empty
 * text and otherwise restores that child's default size, so shrinking done for earlier text does
 * not carry over. onMeasure relies on resize and measureText, which size each label by its longest
 * line.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.ralberix.android.Bokumaka.R;
import jp.co.ralberix.android.Library.Common.Utils;

public class ListItemLabelView extends RelativeLayout {

	private TextView _label;
	private LinearLayout _textLayout;
	private TextView _textLabel;
	private TextView _detailTextLabel;

	/**
	 * Lower bound in pixels, compared against getTextSize, which reports pixels.
	 */
	private final static float MIN_TEXT_SIZE = 9f;

	public ListItemLabelView(Context context) {
		super(context);
		init(context, null);
	}

	public ListItemLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 各ラベルの最長行の幅の合計が表示幅に収まるまで、ラベルの文字サイズを縮小する。
		int size = MeasureSpec.getSize(widthMeasureSpec);
		size = size & ~(MeasureSpec.EXACTLY | MeasureSpec.AT_MOST); // mode抜く
		// Shrinking happens only when a positive width is known, so a zero width skips it.
		if (size > 0) {
			int textLabelWidth = measureText(_textLabel);
			int detailLabelWidth = measureText(_detailTextLabel);
			int labelWidth = measureText(_label);

			int maxWidth = Math.max(textLabelWidth, detailLabelWidth);

			// Each pass shrinks all three labels by one pixel, even ones that are already short. A
			// label that would reach the minimum returns 0 and stops counting, so every width
			// eventually falls to zero, and the loop ends because size is positive.
			while (size < maxWidth + labelWidth) {
				textLabelWidth = resize(_textLabel);
				detailLabelWidth = resize(_detailTextLabel);
				labelWidth = resize(_label);
				maxWidth = Math.max(textLabelWidth, detailLabelWidth);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * attrs is passed to the inner layout and to every child TextView, so attributes given in XML
	 * apply to each child as well.
	 */
	private void init(Context context, AttributeSet attrs) {

		_textLayout = new LinearLayout(context, attrs);
		_textLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		_textLayout.setLayoutParams(params);

		_textLabel = new TextView(context, attrs);
		LayoutParams headerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_textLabel.setLayoutParams(headerParams);
		_textLabel.setTextColor(getResources().getColor(R.color.row_text));
		_textLabel.setTextSize(16);

		_detailTextLabel = new TextView(context, attrs);
		LayoutParams detailParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_detailTextLabel.setLayoutParams(detailParams);
		_detailTextLabel.setTextColor(getResources().getColor(R.color.row_detail_text));
		_detailTextLabel.setTextSize(12);

		_textLayout.addView(_textLabel);
		_textLayout.addView(_detailTextLabel);

		_label = new TextView(context, attrs);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		_label.setLayoutParams(layoutParams);
		_label.setTextColor(getResources().getColor(R.color.row_text));
		_label.setTextSize(14);
		// The right label starts hidden until setLabel gives it text.
		_label.setVisibility(View.GONE);

		addView(_textLayout);
		addView(_label);

	}

	public void setTextLabel(String textLabel) {
		if (Utils.isNullOrEmpty(textLabel)) {
			_textLabel.setVisibility(View.GONE);
		}
		else {
			_textLabel.setTextSize(16);
			_textLabel.setText(textLabel);
			_textLabel.setVisibility(View.VISIBLE);
		}
	}

	public void setDetailTextLabel(String detailLabel) {
		if (Utils.isNullOrEmpty(detailLabel)) {
			_detailTextLabel.setVisibility(View.GONE);
		}
		else {
			_detailTextLabel.setTextSize(12);
			_detailTextLabel.setText(detailLabel);
			_detailTextLabel.setVisibility(View.VISIBLE);
		}
	}

	public void setLabel(String label) {
		if (Utils.isNullOrEmpty(label)) {
			_label.setVisibility(View.GONE);
		}
		else {
			_label.setTextSize(14);
			_label.setText(label);
			_label.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lowers the label by one pixel and returns the new width of its longest line. For example, at
	 * 10 px the next size would be 9, which is not above MIN_TEXT_SIZE, so the size is left as it
	 * is and 0 is returned.
	 */
	private int resize(TextView label) {
		String targetString = getMinLineString(label.getText().toString());
		float textSize = label.getTextSize() - 1;
		if (MIN_TEXT_SIZE >= textSize) {
			return 0;
		}
		// The size is set in pixels here, while init and the setters use the default scaled unit.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		return (int) label.getPaint().measureText(targetString);
	}

	private int measureText(TextView label) {
		String targetString = getMinLineString(label.getText().toString());
		return (int) label.getPaint().measureText(targetString);
	}

	/**
	 * Returns the longest line, or the first one on ties. Text without newlines is returned whole,
	 * and empty text gives an empty string.
	 */
	private String getMinLineString(String target) {
		String[] lines = target.split("\n");
		String result = lines[0];
		for (int i = 1; i < lines.length; i++) {
			if (result.length() < lines[i].length()) {
				result = lines[i];
			}
		}
		return result;
	}
}
