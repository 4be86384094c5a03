/*
 * Lists the replies to one claim, loaded once in the constructor by claim ID. Each bind also
 * queries the reply's attachments, using the reply ID as the key, and shows only the first one. A
 * row shows the reply text, a title of the author's full name and role, the creation date
 * converted to Umm al-Qura with the reply date format, and, when an attachment exists, its size in
 * KB and a tap that opens its download URL.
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
import java.util.List;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Attach;
import sa.gov.brivetra.cv.dal.Reply;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ReplyInfo;
import sa.gov.brivetra.cv.model.UserInfo;

public class RepliesAdapter extends BaseAdapter {

    private Context _Context;

    private List<ReplyInfo> _Items;

    private String dateFormat;
    private ClaimInfo _Claim;

    public RepliesAdapter(Context context, ClaimInfo claim) throws ParseException {
        _Context = context;
        _Claim = claim;
        dateFormat = _Context.getString(R.string.ReplyDateFormat);
        _Items = Reply.getInstance(_Context).getByClaimID(_Claim.getClaimID());
    }

    @Override
    public int getCount() {
        // A null list from the data layer shows as an empty list.
        return _Items == null ? 0 : _Items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = ((LayoutInflater) _Context
                        .getSystemService(_Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.adapter_item_replies, null);
            }

            final ReplyInfo row = _Items.get(position);

            // This query runs on every bind, scrolling included, not once per reply.
            final List<AttachInfo> attch = Attach.getInstance(_Context)
                    .getByAttachByID(row.getReplyID());;
            final UserInfo ReplyBy = row.getReplyBy();

            LinearLayout ll = (LinearLayout) convertView;
            final TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            final TextView tvbody = (TextView) convertView.findViewById(R.id.tvbody);
            final TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            final ImageView btnDownload = (ImageView) convertView.
                    findViewById(R.id.btnDownload);;
            final TextView tvSize = (TextView) convertView.
                    findViewById(R.id.tvSize);
            final LinearLayout rlAttch = (LinearLayout) convertView
                    .findViewById(R.id.rlAttch);
            tvTitle.setTypeface(Fonts.getBoldFont());
            tvbody.setTypeface(Fonts.getLightFont());
            tvDate.setTypeface(Fonts.getLightFont());
            tvSize.setTypeface(Fonts.getLightFont());
            tvbody.setText(row.getReply());
            // Built as "name - role", for example "Sara Ali - Employee".
            String title = String.format("%s - %s", ReplyBy.getFullName(),
                    row.getRole().toString(_Context));
            tvTitle.setText(title);
            tvDate.setText(UmmAlquraCalendar.getInstance(_Context)
                    .convertFromGregorianCalendarToThis(
                            row.getCreatedDateTime()).toString(_Context,
                            dateFormat));

            // The size label and download action appear only when at least one attachment exists.
            if (attch != null && attch.size() != 0) {
                btnDownload.setVisibility(View.VISIBLE);
                tvSize.setVisibility(View.VISIBLE);
                // A size of 0 bytes shows as "1 KB", and larger sizes are divided by 1024: 3,000
                // bytes shows 2 and 500 bytes shows 0, each followed by the R.string.KB text.
                tvSize.setText(String.format("%s %s", Long.toString((attch!=null&&attch.size()!=0)?(attch.get(0).getFileSize() != 0 ? attch
                        .get(0).getFileSize() / 1024 : 1):0), _Context.getString(R.string.KB)));
                // The listener captures this bind's attch list, so a tap opens the first
                // attachment of the reply bound at that moment.
                rlAttch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonHelper
                                .startInternetActivity(
                                        _Context,
                                        String.format(
                                                AppConstants.AttachmentsDownloader_URL,
                                                attch.get(0).getAttachID()));

                    }
                });
            } else {
                // INVISIBLE keeps the space in the layout so rows stay aligned; clearing the
                // listener stops a recycled row from opening an earlier reply's attachment.
                btnDownload.setVisibility(View.INVISIBLE);
                tvSize.setVisibility(View.INVISIBLE);
                rlAttch.setOnClickListener(null);
            }

        } catch (Exception e) {
            // Any failure while binding is logged, and the view is still returned, possibly partly
            // filled.
            Helper.logError(_Context, "RepliesAdapter ", e);
        }

        return convertView;
    }

}
