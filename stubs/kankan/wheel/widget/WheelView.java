// Stand-in replacement for WheelView of the outside library android-wheel, written for this
// project (not that library's code): only the members this project uses.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;
import sa.com.syroza.calendars.R;

/**
 * A column of ROWS adapter items centred on the current item, which sits on the wheel_val marker.
 * Dragging moves the current item by the rows dragged, a tap on a row selects it; either tells
 * the scrolling listeners (started, then finished on release). setCurrentItem tells nobody.
 */
public class WheelView extends LinearLayout {

    private static final int ROWS = 5;
    private final List<OnWheelScrollListener> _ScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final int _RowHeight;
    private WheelViewAdapter _Adapter;
    private int _CurrentItem;
    private float _DownY;
    private int _DownItem;
    private boolean _Scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.wheel_bg);
        _RowHeight = (int) (36 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        _Adapter = adapter;
        setCurrentItem(_CurrentItem);
    }

    public void setCurrentItem(int index) {
        int count = _Adapter == null ? 0 : _Adapter.getItemsCount();
        // An index out of range is clamped here to the first or last item, or to 0 when empty;
        // android-wheel's WheelView, when not cyclic, ignores such an index and keeps its item.
        _CurrentItem = Math.max(0, Math.min(index, count - 1));
        removeAllViews();
        for (int i = _CurrentItem - ROWS / 2; i <= _CurrentItem + ROWS / 2; i++) {
            View row = i >= 0 && i < count ? _Adapter.getItem(i, null, this) : new View(getContext());
            if (i == _CurrentItem) {
                row.setBackgroundResource(R.drawable.wheel_val);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, _RowHeight));
        }
    }

    public int getCurrentItem() {
        return _CurrentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        _ScrollingListeners.add(listener);
    }

    private void scrollTo(int index) {
        int old = _CurrentItem;
        setCurrentItem(index);
        if (_CurrentItem != old && !_Scrolling) {
            _Scrolling = true;
            for (OnWheelScrollListener listener : _ScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                _DownY = event.getY();
                _DownItem = _CurrentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(_DownItem + (int) ((_DownY - event.getY()) / _RowHeight));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!_Scrolling && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    scrollTo(_CurrentItem + (int) Math.floor(event.getY() / _RowHeight) - ROWS / 2);
                }
                if (_Scrolling) {
                    _Scrolling = false;
                    for (OnWheelScrollListener listener : _ScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
