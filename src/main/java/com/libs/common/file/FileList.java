package com.libs.common.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.common.OnFileSelectedListener;
import com.libs.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists one folder: a ".." row going up (except at the root), the folders, then the files, each
 * sorted by name. Folder names are kept with a trailing "/", and the path always ends with "/".
 */
public class FileList extends ListView {
	private final Context _Context;
	private String _Path;
	private final List<String> _Items = new ArrayList<String>();
	private boolean _Empty;
	private OnPathChangedListener _OnPathChangedListener;
	private OnFileSelectedListener _OnFileSelected;

	private final BaseAdapter _Adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return _Items.size() + (_Empty ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return position < _Items.size() ? _Items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < _Items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: LayoutInflater.from(_Context).inflate(R.layout.opendialog_list_item, parent, false);
			ImageView ivItem = (ImageView) row.findViewById(R.id.ivItem);
			TextView tvItem = (TextView) row.findViewById(R.id.tvItem);
			String name = (String) getItem(position);
			if (name == null) {
				ivItem.setVisibility(View.GONE);
				tvItem.setText(R.string.NoFilesExists);
			} else {
				ivItem.setVisibility(View.VISIBLE);
				ivItem.setImageResource(getIcon(name));
				tvItem.setText(name.endsWith("/") ? name.substring(0, name.length() - 1) : name);
			}
			return row;
		}
	};

	public FileList(Context context) {
		super(context);
		_Context = context;
		setAdapter(_Adapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = _Items.get(position);
				if (name.endsWith("/")) {
					setPath("../".equals(name) ? new File(_Path).getParent() : _Path + name);
					if (_OnPathChangedListener != null)
						_OnPathChangedListener.onChanged(_Path);
				} else if (_OnFileSelected != null) {
					_OnFileSelected.onSelected(_Path, name);
				}
			}
		});
	}

	private static int getIcon(String name) {
		if (name.endsWith("/"))
			return R.drawable.folder;
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
		if (ext.matches("docx?|pdf|txt|rtf"))
			return R.drawable.ic_doc_file;
		if (ext.matches("jpe?g|png|gif|bmp"))
			return R.drawable.ic_image_file;
		if (ext.matches("xlsx?"))
			return R.drawable.ic_xsl_file;
		if (ext.matches("zip|rar|7z"))
			return R.drawable.ic_zip_file;
		return R.drawable.file;
	}

	public void setPath(String path) {
		_Path = path.endsWith("/") ? path : path + "/";
		List<String> folders = new ArrayList<String>();
		List<String> files = new ArrayList<String>();
		File[] list = new File(_Path).listFiles();
		if (list != null)
			for (File f : list) {
				if (f.isDirectory())
					folders.add(f.getName() + "/");
				else
					files.add(f.getName());
			}
		Collections.sort(folders, String.CASE_INSENSITIVE_ORDER);
		Collections.sort(files, String.CASE_INSENSITIVE_ORDER);
		_Items.clear();
		if (new File(_Path).getParent() != null)
			_Items.add("../");
		_Items.addAll(folders);
		_Items.addAll(files);
		_Empty = folders.isEmpty() && files.isEmpty();
		_Adapter.notifyDataSetChanged();
	}

	public void setOnPathChangedListener(OnPathChangedListener onPathChangedListener) {
		_OnPathChangedListener = onPathChangedListener;
	}

	public void setOnFileSelected(OnFileSelectedListener onFileSelected) {
		_OnFileSelected = onFileSelected;
	}
}
