/*
 * Shows a claim's attachments in one of two modes. The owner must call setItems or update before
 * the list is drawn, since getCount reads _Items directly. In read-only mode a row tap opens a
 * download URL built from AttachmentsDownloader_URL and the attachment ID. Otherwise a tap asks
 * for confirmation and, on Yes, hands the item to the AttachmentDeleteEventListener if one is set.
 * Rows alternate light and dark backgrounds, and rows whose file name is null or empty are hidden.
 */
package sa.gov.brivetra.cv.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;

import java.util.List;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.views.attachment.interfaces.AttachmentDeleteEventListener;

public class AttachmentsAdapter extends BaseAdapter {

	Context _Context;
	private List<AttachInfo> _Items;
	AttachmentDeleteEventListener _AttachmentDeleteEventListener;

	/**
	 * Checked both when a row is bound (which icon shows) and when it is tapped (download or
	 * delete). Changing it updates tap behaviour at once, but the icons change only after the rows
	 * are redrawn.
	 */
	boolean isReadOnly;

	public AttachmentsAdapter(Context context) {
		_Context = context;
	}

	@Override
	public int getCount() {
		return _Items.size();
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
	public View getView(final int position, View view, ViewGroup viewGroup) {

		if (view == null)
			view = ((LayoutInflater) _Context
					.getSystemService(_Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_item_attachments, null);

		// Even positions get the light background and odd ones the dark: position 0 light, 1 dark,
		// 2 light.
		if (position % 2 == 0)
			view.setBackgroundResource(R.drawable.bg_attachment_grid_light);
		else
			view.setBackgroundResource(R.drawable.bg_attachment_grid_dark);

		// A hidden row still counts in getCount; when a recycled hidden view is reused for a named
		// file, it is made visible again just below.
		if (!CommonHelper.stringIsNullOrEmpty(_Items.get(position)
				.getFileName())) {
			view.setVisibility(View.VISIBLE);
			TextView tvFileName = (TextView) view.findViewById(R.id.tvFileName);
			TextView tvFileSize = (TextView) view.findViewById(R.id.tvFileSize);
			LinearLayout llListItem = (LinearLayout) view
					.findViewById(R.id.llListItem);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
			ImageView ivDownload = (ImageView) view
					.findViewById(R.id.ivDownload);

			// Bytes become whole KB by integer division: 2,500 bytes shows 2, and any size under
			// 1024 shows 0.
			long fileSize = 0;
			if (_Items.get(position).getFileSize() != 0)
				fileSize = _Items.get(position).getFileSize() / 1024;

			// The description is preferred as the label, and the file name is used only when the
			// description is null or empty.
			if (CommonHelper.stringIsNullOrEmpty(_Items.get(position)
					.getDescription()))
				tvFileName.setText(_Items.get(position).getFileName());
			else
				tvFileName.setText(_Items.get(position).getDescription());

			if (isReadOnly) {
				ivDelete.setVisibility(View.GONE);
				ivDownload.setVisibility(View.VISIBLE);
			} else {
				ivDelete.setVisibility(View.VISIBLE);
				ivDownload.setVisibility(View.GONE);
			}

			tvFileSize.setText(Long.toString(fileSize));

			// A new listener is set on every bind and replaces the one left on a recycled view, so
			// the captured position always matches this row.
			llListItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isReadOnly) {
						// The Handler receives the dialog's answer; only Result_YES leads to a
						// delete, and other answers are ignored.
						Handler handle = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == DialogHelper.Result_YES) {
									if (_AttachmentDeleteEventListener != null) {
										// _Items.get(position) is read when the answer arrives, so
										// if update swapped the list in the meantime, the item
										// comes from the new list.
										_AttachmentDeleteEventListener
												.onDelete(_Items.get(position));
									}
								}
							}
						};
						DialogHelper.confirm(_Context, R.string.Delete,
								R.string.DeleteConfirm, handle);

					} else {
						CommonHelper.startInternetActivity(
								_Context,
								String.format(
										AppConstants.AttachmentsDownloader_URL,
										_Items.get(position).getAttachID()));

					}
				}
			});
		} else {
			view.setVisibility(View.GONE);
		}

		return view;
	}

	public Context getContext() {
		return _Context;
	}

	public void setContext(Context context) {
		this._Context = context;
	}

	public List<AttachInfo> getItems() {
		return _Items;
	}

	public void setItems(List<AttachInfo> items) {
		this._Items = items;
	}

	/**
	 * Unlike setItems, this also calls notifyDataSetChanged so the list redraws.
	 */
	public void update(List<AttachInfo> items) {
		_Items = items;
		notifyDataSetChanged();
	}

	public void setAttachmentDeleteEventListener(
			AttachmentDeleteEventListener attachmentDeleteEventListener) {
		_AttachmentDeleteEventListener = attachmentDeleteEventListener;

	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

}
