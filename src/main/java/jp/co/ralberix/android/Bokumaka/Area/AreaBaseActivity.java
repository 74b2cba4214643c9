/*
 * Sets up the map navigation toolbar for area screens and switches the displayed map kind when a
 * move button is tapped. setToolberMapMove takes the number of extra maps and the current map
 * index, and from them sets up the previous and next buttons, the center lock button and the
 * toolbar panel. It stores each target index in its button's tag. onMoveMapButtonClicked reads
 * that tag back into _dispMapKindNo and calls setTableData, which rebuilds the screen for the new
 * map.
 */
package jp.co.ralberix.android.Bokumaka.Area;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.ralberix.android.Bokumaka.BaseListActivity;
import jp.co.ralberix.android.Bokumaka.R;

/**
 * 領土画面等でのﾎﾞﾀﾝ関係の制御
 */
public class AreaBaseActivity extends BaseListActivity {

    /**
     * 表示しているエリアのタイプ
     */
    protected int _dispMapKindNo;
    /**
     * 存在するエリアタイプの数
     */
    protected int _maxMapKindNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// Both counters are reset, so the first map kind (index 0) is shown until a move button
    	// changes _dispMapKindNo.
    	_dispMapKindNo = 0;
    	_maxMapKindNo = 0;
    }

    protected void setToolberMapMove(int max, int now) {

    	// Passes isLock as false, so the center lock button is hidden whenever maps exist.
    	setToolberMapMove(max, now, false);
    }

    protected void setToolberMapMove(int max, int now, boolean isLock) {

    	if (max > 0) {
    		Button btnLeft = (Button)findViewById(R.id.toolbar_left_button);
    		Button btnRight = (Button)findViewById(R.id.toolbar_right_button);
    		Button btnIn = (Button)findViewById(R.id.toolbar_center_button);

    		String leftTitle = "";
    		String rightTitle = "";
    		int prevMapId = -1;
    		int nextMapId = -1;

    		// The default label comes before case 1 with no break, so any index other than 0 or 2
    		// takes the case 1 path. For example, max 2 and now 1 gives a left button with tag 0
    		// and a right button with tag 2, while max 1 and now 1 gives only a left button with
    		// tag 0. Case 0 always offers a next button, because this branch runs only when max is
    		// at least 1.
    		switch (now) {
    		case 0:
    			rightTitle = String.format(getString(R.string.LABEL_MAP_NEXT), getString(R.string.LABEL_MAP2));
    			nextMapId = now + 1;
    			break;
    		default:
    		case 1:
    			if (max == 1) {
        			leftTitle = String.format(getString(R.string.LABEL_MAP_PREV), getString(R.string.LABEL_MAP));
        			prevMapId = now - 1;
    			} else {
        			leftTitle = String.format(getString(R.string.LABEL_MAP_PREV), getString(R.string.LABEL_MAP));
        			prevMapId = now - 1;
        			rightTitle = String.format(getString(R.string.LABEL_MAP_NEXT), getString(R.string.LABEL_MAP3));
        			nextMapId = now + 1;
    			}
    			break;
    		case 2:
    			leftTitle = String.format(getString(R.string.LABEL_MAP_PREV), getString(R.string.LABEL_MAP2));
    			prevMapId = now - 1;
    			break;
    		}

    		// A target index of -1 means there is no neighbour in that direction. GONE hides the
    		// button and also removes the space it would take.
    		if (btnRight != null) {
    			if (nextMapId >= 0) {
            		btnRight.setText(rightTitle);
            		// The Integer tag is what onMoveMapButtonClicked unboxes to learn which map to
            		// show.
            		btnRight.setTag(nextMapId);
                    btnRight.setVisibility(View.VISIBLE);
    			} else {
                    btnRight.setVisibility(View.GONE);
    			}
    		}
    		if (btnLeft != null) {
    			if (prevMapId >= 0) {
            		btnLeft.setText(leftTitle);
            		btnLeft.setTag(prevMapId);
                    btnLeft.setVisibility(View.VISIBLE);
    			} else {
                    btnLeft.setVisibility(View.GONE);
    			}
    		}
    		if (btnIn != null) {
    			if (isLock) {
    				btnIn.setText(getString(R.string.BUTTON_LOCK_AREA));
    				btnIn.setVisibility(View.VISIBLE);
        		} else {
    				btnIn.setVisibility(View.GONE);
        		}
    		}

    		// Whenever at least one extra map exists, the panel is shown, even if both side
    		// buttons ended up hidden.
    		View vPan = findViewById(R.id.toolbar_panel);
    		if (vPan != null) {
    			vPan.setVisibility(View.VISIBLE);
    		}
    	} else {
    		// エリアが無い場合は、本陣の表示･非表示のﾀﾞｲｱﾛｸﾞだけ
    		if (isLock) {
        		Button btnLeft = (Button)findViewById(R.id.toolbar_left_button);
        		Button btnRight = (Button)findViewById(R.id.toolbar_right_button);
        		Button btnIn = (Button)findViewById(R.id.toolbar_center_button);

        		if (btnRight != null) {
                    btnRight.setVisibility(View.GONE);
        		}
        		if (btnLeft != null) {
                    btnLeft.setVisibility(View.GONE);
        		}
        		if (btnIn != null) {
    				btnIn.setText(getString(R.string.BUTTON_LOCK_AREA));
    				btnIn.setVisibility(View.VISIBLE);
        		}

        		View vPan = findViewById(R.id.toolbar_panel);
        		if (vPan != null) {
        			vPan.setVisibility(View.VISIBLE);
        		}
    		} else {
    			// With no extra maps and no lock, nothing on the toolbar is needed, so the whole
    			// panel is hidden.
    			View vPan = findViewById(R.id.toolbar_panel);
    			if (vPan != null) {
    				vPan.setVisibility(View.GONE);
    			}
    		}
    	}
    }

    /**
     * 地図変更ﾎﾞﾀﾝ押下
     */
    public void onMoveMapButtonClicked(View v) {

    	// The tag must be the Integer set by setToolberMapMove. A view without a tag would throw
    	// here while unboxing.
    	int mapId = (Integer)v.getTag();

		LogWrite("Move:" + String.valueOf(mapId));

		_dispMapKindNo = mapId;

    	// setTableData rebuilds the list using the newly set _dispMapKindNo.
    	setTableData();
    }
}
