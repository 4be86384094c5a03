// Stand-in replacement for OnWheelScrollListener of the outside library android-wheel, written for
// this project (not that library's code): only the members this project uses.
package kankan.wheel.widget;

/**
 * Told when the user starts and finishes scrolling a WheelView.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
