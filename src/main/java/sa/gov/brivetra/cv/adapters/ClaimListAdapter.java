/*
 * Lists claims, sorted once in the constructor by descending status order. Each row view keeps a
 * ViewHolder in its tag; the holder finds its child views and sets fonts once, and setData rebinds
 * title, date, type icon, status text, read or unread background and status icon. A row tap reads
 * the bound claim back through the tag, reloads it by claim ID, and opens ClaimDetailActivity when
 * it has a status. A claim without a status opens SendClaimActivity, and only when the device is
 * online.
 */
package sa.gov.brivetra.cv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.calendars.UmmAlquraCalendar;
import com.libs.common.CommonHelper;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sa.gov.brivetra.cv.ClaimDetailActivity;
import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.SendClaimActivity;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ClaimTypes;
import sa.gov.brivetra.cv.model.Statuses;

public class ClaimListAdapter extends BaseAdapter {

	private final Context _Context;
	private final List<ClaimInfo> _Items;

	public ClaimListAdapter(Context context, List<ClaimInfo> items) {
		_Context = context;
		_Items = items;

		if (_Items != null) {
			// Sorts in place, so the caller's list is reordered. Higher status order comes first.
			// A claim with no status is a draft and ranks as Draft.
			Collections.sort(_Items, new Comparator<ClaimInfo>() {
				@Override
				public int compare(ClaimInfo c1, ClaimInfo c2) {
					// Returns -1 when c1 ranks higher, 1 when lower and 0 when equal; with orders
					// 3 and 1, c1 sorts first. Collections.sort is stable, so claims with equal
					// orders keep their input order.
					int result = 0;
					Statuses s1 = c1.getStatus() != null ? c1.getStatus() : Statuses.Draft;
					Statuses s2 = c2.getStatus() != null ? c2.getStatus() : Statuses.Draft;

					if (s1.getOrder() > s2.getOrder()) {
						result = -1;
					} else if (s1.getOrder() != s2.getOrder()) {
						result = 1;
					}

					return result;
				}
			});
		}
	}

	@Override
	public int getCount() {
		return _Items == null ? 0 : _Items.size();
	}

	@Override
	public ClaimInfo getItem(int position) {
		return _Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is the claim's getID value, not its position.
		return _Items.get(position).getID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created once per inflated view and kept in its tag, so findViewById and
		// the font setup run only at inflation.
		if (convertView == null) {
			convertView = ((LayoutInflater) _Context
					.getSystemService(_Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_item_list_claim, null);
			holder = new ViewHolder(_Context, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind and replaces the claim the holder's click listener will read.
		holder.setData(_Context, _Items.get(position));
		return convertView;
	}

	static class ViewHolder {
		LinearLayout ll;
		TextView tvTitle;
		TextView tvStatus;
		ImageView ivClaim;
		TextView tvDate;
		ImageView ivStatus;
		View view;
		ClaimInfo _Claim;

		public ViewHolder(final Context context, View view) {
			this.view = view;
			ll = (LinearLayout) view;
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvStatus = (TextView) view.findViewById(R.id.tvStatus);
			ivClaim = (ImageView) view.findViewById(R.id.ivClaim);
			tvDate = (TextView) view.findViewById(R.id.tvDate);
			ivStatus = (ImageView) view.findViewById(R.id.ivStatus);

			tvTitle.setTypeface(Fonts.getBoldFont());
			tvStatus.setTypeface(Fonts.getLightFont());
			tvDate.setTypeface(Fonts.getLightFont());

			// Set once per holder; it reads the claim through ll.getTag() when tapped, and ll is
			// the same root view that holds this holder as its tag, so it always sees the claim
			// from the latest setData.
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ClaimInfo claim = ((ViewHolder) ll.getTag())
								.getClaim();
						// Both branches load the claim again by ID rather than passing the bound
						// object; for a draft, isOnline(context, true) must pass, or no screen
						// opens.
						if (claim.getStatus() != null)
							CommonHelper
									.startActivity(
											context,
											ClaimDetailActivity.class,
											Claim.getInstance(context)
													.getByClaimID(
															claim.getClaimID()));
						else if (CommonHelper.isOnline(context, true))
							CommonHelper.startActivity(
									context,
									SendClaimActivity.class,
									Claim.getInstance(context).getByClaimID(
											claim.getClaimID()));

					} catch (ParseException e) {
						// A ParseException from loading the claim is logged and no screen opens.
						Helper.logError(context,
								"ClaimListAdapter getView() ll setOnClickListener",
								e);
					}
				}
			});
		}

		public void setData(Context context, ClaimInfo item) {

			tvTitle.setText(item.getTitle());
			this._Claim = item;

			tvDate.setText(UmmAlquraCalendar.getInstance(context)
					.convertFromGregorianCalendarToThis(
							item.getCreatedDateTime()).toString(context));

			if (item.getClaimType() == ClaimTypes.Complaint)
				ivClaim.setImageResource(R.drawable.ic_complaint);
			else
				ivClaim.setImageResource(R.drawable.ic_inquery);

			// R.array.ClaimStatues is indexed by status value minus one, so value 1 maps to index
			// 0; every status value must fall between 1 and the array length.
			if (item.getStatus() != null)
				tvStatus.setText(context.getResources().getStringArray(
						R.array.ClaimStatues)[item.getStatus().getValue() - 1]);
			else
				tvStatus.setText(context.getResources().getStringArray(
						R.array.ClaimStatues)[Statuses.Draft.getValue() - 1]);

			// Read claims use the normal selector and unread ones the active selector.
			if (item.isRead())
				ll.setBackgroundResource(R.drawable.bg_list_item_selector);
			else
				ll.setBackgroundResource(R.drawable.bg_list_item_active_selector);

			// A claim with no status shows no status icon.
			if (item.getStatus() != null) {
				// Waiting shows the needs-replies icon, Closed shows needs-feedback, and
				// PermanentlyClosed shows needs-rating only while there is no rating level; every
				// other case, a rated closed claim included, gets setImageResource(-1).
				if (item.getStatus() == Statuses.Waiting) {
					ivStatus.setImageResource(R.drawable.ic_need_replies);
				} else if (item.getStatus() == Statuses.Closed) {
					ivStatus.setImageResource(R.drawable.ic_need_feedback);
				} else if (item.getStatus() == Statuses.PermanentlyClosed) {
					if (item.getRatingLevel() == null)
						ivStatus.setImageResource(R.drawable.ic_need_rating);
					else
						ivStatus.setImageResource(-1);
				} else
					ivStatus.setImageResource(-1);
			} else
				ivStatus.setImageResource(-1);
		}

		public ClaimInfo getClaim() {
			return _Claim;
		}

		public void setClaim(ClaimInfo _Claim) {
			this._Claim = _Claim;
		}

	}

}
