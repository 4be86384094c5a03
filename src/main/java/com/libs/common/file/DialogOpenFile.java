/*
 * A vertical view stacks a path label, a read-only file-name field and a FileList, and the label
 * and the list both start at the external storage root plus "/". FileList reports directory
 * changes and file picks through two listeners held in fields. A directory change updates the
 * label and clears the name field. A pick fills the name field and is passed on to an outside
 * listener if one is set. The static showDialog puts a new instance in a cancelable AlertDialog
 * and closes it once a pick reaches a non-null caller listener.
 */
package com.libs.common.file;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.common.OnFileSelectedListener;
import com.libs.common.R;

public class DialogOpenFile extends LinearLayout {
	Context _context;
	private TextView _tvPath=null;
	private EditText _etFile=null;
	private FileList _FileList=null;
	
	OnFileSelectedListener _OnFileResultSelected;

	public OnFileSelectedListener getOnFileResultSelected() {
		return _OnFileResultSelected;
	}

	public void setOnFileResultSelected(
			OnFileSelectedListener onFileResultSelected) {
		this._OnFileResultSelected = onFileResultSelected;
	}

	/**
	 * FileList calls this when its directory changes. Clearing the name field stops a file name
	 * from the old directory being read alongside the new path from getPath.
	 */
	private OnPathChangedListener _OnPathChanged = new OnPathChangedListener() {
		@Override
		public void onChanged(String path) {
			_tvPath.setText(path);
			_etFile.setText("");
		}
	};

	/**
	 * FileList calls this when a file is picked. The name field is set before the pick is
	 * forwarded, so getFileName already returns the new name inside the outer callback.
	 */
	private OnFileSelectedListener _OnFileSelected = new OnFileSelectedListener() {
		@Override
		public void onSelected(String path, String fileName) {
			_etFile.setText(fileName);
			if (_OnFileResultSelected != null)
				_OnFileResultSelected.onSelected(path,fileName);
		}
	};

	public DialogOpenFile(Context context) {
		super(context);
		init(context);
	}

	public DialogOpenFile(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Used for the path label and the name field: full width, height wrapped to content, weight 0.
	 */
	private void setItemLayout(View view) {
		LayoutParams lay = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0.0f);
		lay.gravity = Gravity.RIGHT;
		
		view.setLayoutParams(lay);
	}

	/**
	 * Used for this container and for the list: full width and full height, so the list takes the
	 * space left under the two item rows.
	 */
	private void setListLayout(View view) {
		LayoutParams lay = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0.0f);
		lay.gravity = Gravity.RIGHT;
		
		view.setLayoutParams(lay);
	}

	private void init(Context context) {
		_context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		setListLayout(this);
		
		_tvPath = new TextView(context);
		setItemLayout(_tvPath);
		_tvPath.setText(Environment.getExternalStorageDirectory().getPath()+"/");
		
		_etFile = new EditText(context);	
		setItemLayout(_etFile);
		// Disabled and not focusable, so the name can only be set by a pick in the list, never
		// typed.
		_etFile.setEnabled(false);
		_etFile.setFocusable(false);
		
		_FileList = new FileList(context);
		setListLayout(_FileList);
		// Starts at the same text as the label, so getPath and the list agree before any
		// navigation.
		_FileList.setPath(Environment.getExternalStorageDirectory().getPath()+"/");
		_FileList.setFocusable(true);
		_FileList.setOnPathChangedListener(_OnPathChanged);
		_FileList.setOnFileSelected(_OnFileSelected);

		// The order of addView sets the order on screen from top to bottom: path, name, list.
		addView(_tvPath);
		addView(_etFile);
		addView(_FileList);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Returns the label text: the last path FileList reported, or the starting root with its
	 * trailing slash.
	 */
	public String getPath() {
		return _tvPath.getText().toString();
	}

	public String getFileName() {
		return _etFile.getText().toString();
	}
	
	public static void showDialog(Context _context,final OnFileSelectedListener onFileSelected,final OnPathChangedListener _OnCanceled){
        DialogInterface.OnClickListener OnNegativeClick = new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) { 
              if(_OnCanceled != null){
            	  }
            }
         }; 
         
         final DialogOpenFile openDialogFile = new DialogOpenFile(_context);
         
         AlertDialog.Builder _Dialog = new AlertDialog.Builder(_context);
         _Dialog.setTitle(_context.getString(R.string.SelectFile));
         _Dialog.setView(openDialogFile);
         _Dialog.setCancelable(true);
         _Dialog.setNegativeButton(R.string.Cancel, OnNegativeClick);

         final AlertDialog alertDialog=_Dialog.create();
         
         // Dismisses the dialog only after the caller's listener has run. If onFileSelected is
         // null, a pick leaves the dialog open, and it closes only through Cancel or back, since
         // it is cancelable.
         OnFileSelectedListener _OnFileSelected = new OnFileSelectedListener() {
             @Override
             public void onSelected(String path, String fileName) {
            	 if(onFileSelected != null){
            		 onFileSelected.onSelected(path, fileName);
            		 alertDialog.dismiss();
                 }
             }
         };
         
		// Set before show so a pick cannot arrive without a handler.
		openDialogFile.setOnFileResultSelected(_OnFileSelected);	
		alertDialog.show();
	}
}
