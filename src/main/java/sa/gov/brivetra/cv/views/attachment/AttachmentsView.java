/*
 * Keeps an ArrayList of AttachInfo that an AttachmentsAdapter shows in a grid, and refreshes the
 * adapter after each change. Files from the open-file dialog and from capture both go through
 * addFile, which checks the count limit, the extension against AppConstants.FileExtensions and the
 * size against AppConstants.FileMaxSize before reading the file's bytes into a new AttachInfo.
 * Deletions come from the adapter's listener: an entry without an attach ID is removed, and any
 * other entry only loses its file name. The host is told through onAdd after an add and receives
 * the list index after a delete.
 */
package sa.gov.brivetra.cv.views.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.libs.common.CommonHelper;
import com.libs.common.OnFileSelectedListener;
import com.libs.common.file.DialogOpenFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.adapters.AttachmentsAdapter;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.views.attachment.interfaces.AttachmentAddEventListener;
import sa.gov.brivetra.cv.views.attachment.interfaces.AttachmentDeleteEventListener;

/**
 * A list of attachments. Editable, it adds picked files and camera photos (request code 1337, the
 * host calls capture with the photo) and deletes after the adapter's confirmation; read-only, a
 * tap downloads the attachment.
 */
public class AttachmentsView extends LinearLayout {

	Context _Context;
	ArrayList<AttachInfo> _Attachs = new ArrayList<AttachInfo>();
	AttachmentsAdapter _Adapter;
	/** -1 means no limit. */
	int _FileMaxCount = -1;
	AttachmentAddEventListener _AddEventListener;
	AttachmentDeleteEventListener<Integer> _DeleteEventListener;

	public AttachmentsView(Context context) {
		this(context, false);
	}

	public AttachmentsView(Context context, boolean readOnly) {
		super(context);
		_Context = context;
		LayoutInflater.from(context).inflate(R.layout.view_attachments, this);

		_Adapter = new AttachmentsAdapter(context);
		_Adapter.setReadOnly(readOnly);
		// The adapter starts with this same list object; setAttachs later replaces the field and
		// passes the new list to update.
		_Adapter.setItems(_Attachs);
		_Adapter.setAttachmentDeleteEventListener(new AttachmentDeleteEventListener<AttachInfo>() {
			@Override
			public void onDelete(AttachInfo item) {
				try {
					// The index is taken before any removal, so the host is given the position the
					// item held. If the item is not in the list, indexOf gives -1, remove throws,
					// and the catch below logs it.
					int index = _Attachs.indexOf(item);
					// An attachment already on the server stays, without its file name, so that
					// saving the claim deletes it there (AddClaimTask, SendClaimTask).
					if (CommonHelper.stringIsNullOrEmpty(item.getAttachID()))
						_Attachs.remove(index);
					else
						item.setFileName(null);
					_Adapter.update(_Attachs);
					// The index is reported in both cases, even though a kept server attachment
					// leaves the list size unchanged.
					if (_DeleteEventListener != null)
						_DeleteEventListener.onDelete(index);
				} catch (Exception ex) {
					Helper.logError(_Context, "AttachmentsView onDelete", ex);
				}
			}
		});
		((GridView) findViewById(R.id.gvAttachments)).setAdapter(_Adapter);

		Button btnAddFile = (Button) findViewById(R.id.btnAddFile);
		Button btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
		btnAddFile.setTypeface(Fonts.getBoldFont());
		btnTakePhoto.setTypeface(Fonts.getBoldFont());
		if (readOnly)
			findViewById(R.id.llAddButtons).setVisibility(View.GONE);

		btnAddFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (canAdd())
						DialogOpenFile.showDialog(_Context, new OnFileSelectedListener() {
							@Override
							public void onSelected(String directory, String fileName) {
								addFile(new File(directory, fileName));
							}
						}, null);
				} catch (Exception ex) {
					Helper.logError(_Context, "AttachmentsView btnAddFile onClick", ex);
				}
			}
		});

		btnTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (canAdd())
						((Activity) getContext()).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1337);
				} catch (Exception ex) {
					Helper.logError(_Context, "AttachmentsView btnTakePhoto onClick", ex);
				}
			}
		});
	}

	/**
	 * Adds the photo the camera took (the host receives request code 1337).
	 */
	public void capture(File file) {
		addFile(file);
	}

	/**
	 * Counts the shown attachments (those with a file name) against the limit, with a message
	 * when it is reached.
	 */
	private boolean canAdd() {
		int count = 0;
		for (AttachInfo attach : _Attachs)
			if (!CommonHelper.stringIsNullOrEmpty(attach.getFileName()))
				count++;
		// With a limit of 3 and three entries, one of them a deleted server attachment, count is 2
		// and adding is allowed.
		if (_FileMaxCount != -1 && count >= _FileMaxCount) {
			CommonHelper.showToast(_Context, _Context.getString(R.string.AttachMaxCount, _FileMaxCount));
			return false;
		}
		return true;
	}

	private void addFile(File file) {
		try {
			// Checked again here because capture reaches addFile without going through the
			// button's check.
			if (!canAdd())
				return;
			// The extension is lower-cased before the lookup, so "PHOTO.JPG" is looked up as
			// "jpg".
			String extension = Helper.getFileExtension(file).toLowerCase();
			if (!Arrays.asList(AppConstants.FileExtensions).contains(extension)) {
				CommonHelper.showToast(_Context, _Context.getString(R.string.AttachInvalidType, TextUtils.join(", ", AppConstants.FileExtensions)));
				return;
			}
			if (file.length() > AppConstants.FileMaxSize) {
				// The limit is shown in kilobytes using integer division: a FileMaxSize of 2097152
				// shows as 2048.
				CommonHelper.showToast(_Context, _Context.getString(R.string.AttachTooLarge, AppConstants.FileMaxSize / 1024));
				return;
			}

			AttachInfo attach = new AttachInfo();
			attach.setFileName(file.getName());
			attach.setPath(file.getAbsolutePath());
			attach.setContentType(Helper.getMimeType(extension));
			attach.setFileSize(file.length());
			// The whole file is read into memory before the entry is added, so a read failure
			// leaves the list unchanged and is only logged.
			attach.setContent(Helper.getFileBytes(file));
			_Attachs.add(attach);
			_Adapter.update(_Attachs);

			if (_AddEventListener != null)
				_AddEventListener.onAdd();
		} catch (Exception ex) {
			Helper.logError(_Context, "AttachmentsView addFile", ex);
		}
	}

	public List<AttachInfo> getAttachs() {
		// Returns the live list rather than a copy, so changes the caller makes alter what this
		// view holds.
		return _Attachs;
	}

	public void setAttachs(List<AttachInfo> attachs) {
		// A copy is stored so that later changes to the caller's list do not reach this view; null
		// gives an empty list.
		_Attachs = attachs == null ? new ArrayList<AttachInfo>() : new ArrayList<AttachInfo>(attachs);
		_Adapter.update(_Attachs);
	}

	public void setFileMaxCount(int max) {
		// -1 removes the limit, and 0 blocks every add, because any count is at least 0.
		_FileMaxCount = max;
	}

	public void setAddEventListener(AttachmentAddEventListener listener) {
		_AddEventListener = listener;
	}

	public void setDeleteEventListener(AttachmentDeleteEventListener<Integer> listener) {
		_DeleteEventListener = listener;
	}
}
