// Stand-in replacement for WheelViewAdapter of the outside library android-wheel, written for this
// project (not that library's code): only the members this project uses.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a WheelView.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
