/*
 * Shows the form for sending a thanks or a suggestion and submits it. onCreate reads the message
 * type, builds the views and handlers, then asks DepartmentManager for departments, and
 * departmentHandler refills the spinner when they arrive. The attach button opens a file dialog;
 * the chosen file goes through setAttach into _Attach. The send button runs send, which validates
 * the form and hands the message and _Attach to MessageManager through sendHandler. sendHandler
 * opens a progress dialog before the request and closes it on result, where the form also shows a
 * toast and finishes, or on error, where it only logs.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;
import com.libs.common.OnFileSelectedListener;
import com.libs.common.file.DialogOpenFile;

import java.io.File;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import sa.gov.brivetra.cv.bll.DepartmentManager;
import sa.gov.brivetra.cv.bll.MessageManager;
import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.User;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerErrorEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPreExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerResultEventListener;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.DepartmentInfo;
import sa.gov.brivetra.cv.model.MessageInfo;
import sa.gov.brivetra.cv.model.MessageTypes;
import sa.gov.brivetra.cv.model.UserInfo;

/**
 * Thanks or suggestion form (the MessageTypes "item" extra): title, body, department, sender
 * details and one optional attachment, sent through MessageManager.
 */
public class SendMessageActivity extends Activity {

	Context _Context;
	MessageTypes _MessageType;
	/**
	 * Null until a file passes setAttach; a later accepted file replaces it, and a rejected one
	 * leaves it as it was.
	 */
	AttachInfo _Attach;
	TextView tvTitle, tvBody, tvDepartment, tvFullName, tvEmail, tvMobile, tvAttachName;
	EditText etTitle, etBody, etFullName, etEmail, etMobile;
	Spinner spDepartment;
	Button btnAttach, btnSend;
	ProgressDialog progressDialog;
	AppHandler departmentHandler;
	/**
	 * Created in initHandlers; send passes this one to MessageManager, and its callbacks share
	 * progressDialog.
	 */
	AppHandler sendHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Helper.setContext(this);
			Helper.setLocale();
			_Context = this;
			setContentView(R.layout.activity_send_message);
			// The launching intent must carry a MessageTypes under "item"; any type other than
			// Thanks gets the suggestion title.
			_MessageType = (MessageTypes) getIntent().getExtras().getSerializable("item");
			setTitle(_MessageType == MessageTypes.Thanks ? R.string.tile_SendThanxTitle : R.string.tile_SendSuggTitle);
			initMembers();
			// Must run before the department request below, which is handed departmentHandler.
			initHandlers();
			DepartmentManager.getInstance().getDepartments(_Context, departmentHandler);
		} catch (Exception ex) {
			// Any failure during setup is only logged, and the activity stays open.
			Helper.logError(_Context, "SendMessageActivity onCreate", ex);
		}
	}

	private void initMembers() throws ParseException {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvBody = (TextView) findViewById(R.id.tvBody);
		tvDepartment = (TextView) findViewById(R.id.tvDepartment);
		tvFullName = (TextView) findViewById(R.id.tvFullName);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvMobile = (TextView) findViewById(R.id.tvMobile);
		tvAttachName = (TextView) findViewById(R.id.tvAttachName);
		etTitle = (EditText) findViewById(R.id.etTitle);
		etBody = (EditText) findViewById(R.id.etBody);
		etFullName = (EditText) findViewById(R.id.etFullName);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etMobile = (EditText) findViewById(R.id.etMobile);
		spDepartment = (Spinner) findViewById(R.id.spDepartment);
		btnAttach = (Button) findViewById(R.id.btnAttach);
		btnSend = (Button) findViewById(R.id.btnSend);

		// Button is a TextView subclass, so btnSend takes the bold caption font with the labels,
		// and btnAttach takes the light font with the values.
		TextView[] captions = { tvTitle, tvBody, tvDepartment, tvFullName, tvEmail, tvMobile, btnSend };
		for (TextView tv : captions)
			tv.setTypeface(Fonts.getBoldFont());
		TextView[] values = { etTitle, etBody, etFullName, etEmail, etMobile, tvAttachName, btnAttach };
		for (TextView tv : values)
			tv.setTypeface(Fonts.getLightFont());
		// Marks the three fields that send refuses to submit empty: title, body and department.
		Helper.addRequiredICON(_Context, tvTitle);
		Helper.addRequiredICON(_Context, tvBody);
		Helper.addRequiredICON(_Context, tvDepartment);

		// Only the first entry until the departments arrive.
		CommonHelper.fillSpinner(_Context, spDepartment, null, R.string.MessageSelectDepartment, Fonts.getLightFont());

		// Contact fields are prefilled only for a logged user whose record User.getByUserName
		// finds; they stay editable and are sent as typed.
		if (UserManager.getInstance().isLogged()) {
			UserInfo user = User.getInstance(_Context).getByUserName(Helper.getCurrentUserName());
			if (user != null) {
				etFullName.setText(user.getFullName());
				etEmail.setText(user.getEmail());
				etMobile.setText(user.getMobile());
			}
		}

		btnAttach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					DialogOpenFile.showDialog(_Context, new OnFileSelectedListener() {
						@Override
						public void onSelected(String directory, String fileName) {
							try {
								// The dialog returns the directory and the name separately; they
								// are joined into one File for the type and size checks.
								setAttach(new File(directory, fileName));
							} catch (Exception ex) {
								Helper.logError(_Context, "SendMessageActivity DialogOpenFile onSelected", ex);
							}
						}
					}, null);
				} catch (Exception ex) {
					Helper.logError(_Context, "SendMessageActivity btnAttach setOnClickListener", ex);
				}
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					send();
				} catch (Exception ex) {
					Helper.logError(_Context, "SendMessageActivity btnSend setOnClickListener", ex);
				}
			}
		});
	}

	private void initHandlers() {
		departmentHandler = new AppHandler();
		departmentHandler.setResultEventListener(new HandlerResultEventListener<List<DepartmentInfo>>() {
			@Override
			public void onResult(List<DepartmentInfo> items) {
				try {
					// Puts the loaded departments after the same prompt entry, so position 0 stays
					// the prompt that send rejects.
					CommonHelper.fillSpinner(_Context, spDepartment, items, R.string.MessageSelectDepartment, Fonts.getLightFont());
				} catch (Exception ex) {
					Helper.logError(_Context, "SendMessageActivity departmentHandler onResult", ex);
				}
			}
		});
		departmentHandler.setErrorEventListener(new HandlerErrorEventListener() {
			@Override
			public void onError(Exception ex) {
				// On failure the spinner keeps only the prompt, so send cannot pass its department
				// check.
				Helper.logError(_Context, "SendMessageActivity departmentHandler", ex);
			}
		});

		sendHandler = new AppHandler();
		// Runs before the send request and stores the dialog that both the result and error
		// callbacks dismiss.
		sendHandler.setPreExecuteEventListener(new HandlerPreExecuteEventListener() {
			@Override
			public void onPreExecute(Object result) {
				// progressWaitingDialog shows the dialog it builds.
				progressDialog = DialogHelper.progressWaitingDialog(_Context);
			}
		});
		sendHandler.setResultEventListener(new HandlerResultEventListener<String>() {
			@Override
			public void onResult(String res) {
				try {
					progressDialog.dismiss();
					CommonHelper.showToast(_Context, R.string.ProcessHasBeenSuccess);
					// The form closes only after a successful send.
					finish();
				} catch (Exception ex) {
					Helper.logError(_Context, "SendMessageActivity sendHandler onResult", ex);
				}
			}
		});
		sendHandler.setErrorEventListener(new HandlerErrorEventListener() {
			@Override
			public void onError(Exception ex) {
				// On failure the form stays open with its inputs, so the user can try again.
				progressDialog.dismiss();
				Helper.logError(_Context, "SendMessageActivity sendHandler", ex);
			}
		});
	}

	/**
	 * Accepts one file of an allowed type (AppConstants.FileExtensions) up to FileMaxSize bytes.
	 */
	private void setAttach(File file) throws Exception {
		// The extension is lowercased before the lookup, so "PDF" and "pdf" look up the same
		// entry.
		String ext = Helper.getFileExtension(file).toLowerCase();
		if (!Arrays.asList(AppConstants.FileExtensions).contains(ext)) {
			CommonHelper.showToast(_Context, R.string.InvalidFileType);
		} else if (file.length() > AppConstants.FileMaxSize) {
			CommonHelper.showToast(_Context, R.string.MessageFileTooLarge);
		} else {
			AttachInfo attach = new AttachInfo();
			attach.setFileName(file.getName());
			attach.setContentType(Helper.getMimeType(ext));
			attach.setFileSize(file.length());
			attach.setContent(Helper.getFileBytes(file));
			// _Attach is replaced only after every field is filled, so a read failure above leaves
			// the earlier attachment in place.
			_Attach = attach;
			tvAttachName.setText(file.getName());
		}
	}

	private void send() {
		// Text is trimmed, so an entry of only spaces counts as empty.
		String title = etTitle.getText().toString().trim();
		String body = etBody.getText().toString().trim();
		// Checks run in order and only the first failure is shown: an empty title hides an empty
		// body.
		if (CommonHelper.stringIsNullOrEmpty(title)) {
			etTitle.setError(getString(R.string.Notnull));
		} else if (CommonHelper.stringIsNullOrEmpty(body)) {
			etBody.setError(getString(R.string.Notnull));
		} else if (spDepartment.getSelectedItemPosition() < 1) {
			// Position 0 is the "select a department" entry.
			CommonHelper.showToast(_Context, R.string.MessageSelectDepartment);
		} else {
			MessageInfo message = new MessageInfo();
			message.setTitle(title);
			message.setBody(body);
			// Any position of 1 or more is a loaded department, so the cast holds.
			message.setDepartmentID(((DepartmentInfo) spDepartment.getSelectedItem()).getDepartmentID());
			// Contact fields are optional and may be sent empty.
			message.setFullName(etFullName.getText().toString().trim());
			message.setEmail(etEmail.getText().toString().trim());
			message.setMobile(etMobile.getText().toString().trim());
			message.setSubmitter(Helper.getCurrentUserName());
			message.setMessageType(_MessageType);
			// The outcome arrives later on sendHandler; nothing here waits for it.
			MessageManager.getInstance().sendMessage(_Context, sendHandler, message, _Attach);
		}
	}
}
