/*
 * Lists the actions recorded for one claim. The constructor loads the rows once, through
 * Action.getInstance(...).getByClaimID with the claim's ID, and reads the reply date format
 * string. getView fills each row with the action type name, the source and target department
 * names, and the creation date converted to the Umm al-Qura calendar. The list is not reloaded
 * after construction, so a new adapter is needed to show new actions.
 */
package sa.gov.brivetra.cv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.calendars.UmmAlquraCalendar;

import java.text.ParseException;
import java.util.List;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Action;
import sa.gov.brivetra.cv.model.ActionInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;

public class ActionsAdapter extends BaseAdapter {

	private Context _Context;

	private List<ActionInfo> _Items;

	/**
	 * Format pattern from R.string.ReplyDateFormat, passed to the calendar's toString for every
	 * row.
	 */
	private String dateFormat;
	private ClaimInfo _Claim;

	public ActionsAdapter(Context context,ClaimInfo claim)
			throws ParseException {
		_Context = context;
		_Claim = claim;
		dateFormat = _Context.getString(R.string.ReplyDateFormat);
		_Items = Action.getInstance(_Context).getByClaimID(_Claim.getClaimID());
		
	}

	@Override
	public int getCount() {
		// A null list from the data layer shows as an empty list.
		return _Items == null ? 0 : _Items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, and getItemId always returns 0; row data is read from _Items by
		// position in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// A view is inflated only when there is none to recycle; a recycled view keeps its
			// earlier fonts and text until they are overwritten below.
			if (convertView == null)
				convertView = ((LayoutInflater) _Context
						.getSystemService(_Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.adapter_item_actions, null);

			final ActionInfo row = _Items.get(position);

			LinearLayout ll = (LinearLayout) convertView;
			final TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			final TextView tvdTo = (TextView) convertView.findViewById(R.id.tvdTo);
			final TextView tvTo = (TextView) convertView.findViewById(R.id.tvTo);
			final TextView tvdFrom = (TextView) convertView.findViewById(R.id.tvdFrom);
			final TextView tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
			final TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			
			tvTitle.setTypeface(Fonts.getBoldFont());
			tvdTo.setTypeface(Fonts.getLightFont());
			tvdFrom.setTypeface(Fonts.getLightFont());
			tvTo.setTypeface(Fonts.getBoldFont());
			tvFrom.setTypeface(Fonts.getBoldFont());
			tvDate.setTypeface(Fonts.getLightFont());
			// The Gregorian creation time is converted to Umm al-Qura first and only then
			// formatted with dateFormat.
			tvDate.setText(UmmAlquraCalendar.getInstance(_Context)
					.convertFromGregorianCalendarToThis(
							row.getCreatedDateTime()).toString(_Context,
							dateFormat));

			tvdFrom.setText(row.getFromDepartmentName());
			tvdTo.setText(row.getToDepartmentName());
			tvTitle.setText(row.getMessageActionTypeName());
			

		} catch (Exception e) {
			// Any failure while binding is logged, and the view is still returned, possibly partly
			// filled or showing a recycled row's data.
			Helper.logError(_Context, "RepliesAdapter ", e);
		}

		return convertView;
	}

}
