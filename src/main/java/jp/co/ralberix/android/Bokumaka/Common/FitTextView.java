/*
 * A TextView that, after each layout, lowers its text size one pixel at a time until its longest
 * line fits the width inside the padding, stopping at 12 px. The reduced size is applied to the
 * view, so later layouts start from the smaller size.
 */
package jp.co.ralberix.android.Bokumaka.Common;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * サイズ自動調整ﾃｷｽﾄﾋﾞｭｰ
 */
public class FitTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 12;
    
    public FitTextView(Context context) {

        super(context);
    }

    public FitTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    
    @Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        resize();
  }

    private void resize() {

    	// 一番長い行をみる
    	String text = getText().toString();
    	// The longest line is chosen by character count, not by measured width, and the first of
    	// equal-length lines wins.
    	String[] array = text.split("\n");
    	String target = array[0];
    	for(int i = 1 ; i < array.length ; i++) {
    		String s = array[i];
    		if (target.length() < s.length()) {
    			target = s;
    		}
    	}
    	
        Paint paint = new Paint();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float size = getTextSize();
        
        // 元のサイズでいったんセット
        paint.setTextSize(size);

        // Example: the width is 100 px and the line measures 130 px at 20 px. The size steps down
        // to 19, 18 and so on until the line fits or reaches 12. If the starting size is already
        // at or below 12 and the line is still too wide, the size is set to 12.
        while (width < paint.measureText(target)) {
        	// 文字列の幅が表示幅を超える
        	if (MIN_TEXT_SIZE >= size) {
        		size = MIN_TEXT_SIZE;
        		break;
        	}
        	
        	size--;
            paint.setTextSize(size);
        }
        
        // getTextSize returns pixels, so the result is applied in pixel units to keep the size
        // consistent across layouts.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
