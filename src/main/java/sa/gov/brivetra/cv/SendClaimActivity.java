package sa.gov.brivetra.cv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sa.gov.brivetra.cv.bll.CategoryManager;
import sa.gov.brivetra.cv.bll.ClaimManager;
import sa.gov.brivetra.cv.bll.HospitalManager;
import sa.gov.brivetra.cv.bll.MigrationManager;
import sa.gov.brivetra.cv.bll.RegionManager;
import sa.gov.brivetra.cv.bll.SubjectManager;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.handlers.GetFullInfoForUpdateClaimHandler;
import sa.gov.brivetra.cv.handlers.SaveSendAppHandler;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerErrorEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPostExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPreExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerResultEventListener;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.CategoryInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ClaimTypes;
import sa.gov.brivetra.cv.model.HospitalDepartmentInfo;
import sa.gov.brivetra.cv.model.HospitalInfo;
import sa.gov.brivetra.cv.model.Priorities;
import sa.gov.brivetra.cv.model.RegionInfo;
import sa.gov.brivetra.cv.model.SubjectInfo;
import sa.gov.brivetra.cv.views.attachment.AttachmentsView;

/**
 * The claim form. The "item" extra is a ClaimTypes (a new claim of that type) or a stored draft
 * ClaimInfo, whose lists, selections and attachments are loaded from the server.
 */
public class SendClaimActivity extends SherlockActivity {

	Context _Context;
	ClaimInfo _Claim;
	/**
	 * The selection each dependent list was loaded for, so a spinner callback that repeats the
	 * current selection does not reload and reset the lists below it.
	 */
	String _SubjectsParentID, _CategoriesSubjectID, _HospitalsDepartmentID;

	TextView tvMainSubject, tvSubject, tvClaimRegion, tvCategory, tvHospitalDepartment, tvHospital,
			tvDoctorName, tvPriority, tvClaimTitle, tvClaimBody, tvIdentitySource, tvPhone, tvJobTitle,
			tvCityName, tvAttach, tvSave, tvSend;
	Spinner spMainSubject, spSubject, spClaimRegion, spCategory, spHospitalDepartment, spHospital, spPriority;
	EditText etDoctorName, etClaimTitle, etClaimBody, etIdentitySource, etPhone, etJobTitle, etCityName;
	CheckBox cbNotifyBySms;
	LinearLayout llHospitalInfo, llAttach, llSave, llSend;
	AttachmentsView vAttachmentsView;
	AlertDialog attachmentsDialog;
	ProgressDialog progressWaitingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Helper.setLocale();
			Helper.setContext(this);
			_Context = this;
			setContentView(R.layout.activity_send_claim);
			setTitle(R.string.app_name);
			initMembers();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setSubtitle(getTitleRes());
		} catch (Exception ex) {
			Helper.logError(_Context, "SendClaimActivity onCreate", ex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 1337: the camera started by the attachments view took a photo.
			if (requestCode == 1337 && resultCode == RESULT_OK)
				vAttachmentsView.capture(new File(Helper.getLastImagePath()));
		} catch (Exception ex) {
			Helper.logError(_Context, "SendClaimActivity onActivityResult", ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

	private void initMembers() {
		tvMainSubject = (TextView) findViewById(R.id.tvMainSubject);
		tvSubject = (TextView) findViewById(R.id.tvSubject);
		tvClaimRegion = (TextView) findViewById(R.id.tvClaimRegion);
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvHospitalDepartment = (TextView) findViewById(R.id.tvHospitalDepartment);
		tvHospital = (TextView) findViewById(R.id.tvHospital);
		tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
		tvPriority = (TextView) findViewById(R.id.tvPriority);
		tvClaimTitle = (TextView) findViewById(R.id.tvClaimTitle);
		tvClaimBody = (TextView) findViewById(R.id.tvClaimBody);
		tvIdentitySource = (TextView) findViewById(R.id.tvIdentitySource);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvJobTitle = (TextView) findViewById(R.id.tvJobTitle);
		tvCityName = (TextView) findViewById(R.id.tvCityName);
		tvAttach = (TextView) findViewById(R.id.tvAttach);
		tvSave = (TextView) findViewById(R.id.tvSave);
		tvSend = (TextView) findViewById(R.id.tvSend);

		spMainSubject = (Spinner) findViewById(R.id.spMainSubject);
		spSubject = (Spinner) findViewById(R.id.spSubject);
		spClaimRegion = (Spinner) findViewById(R.id.spClaimRegion);
		spCategory = (Spinner) findViewById(R.id.spCategory);
		spHospitalDepartment = (Spinner) findViewById(R.id.spHospitalDepartment);
		spHospital = (Spinner) findViewById(R.id.spHospital);
		spPriority = (Spinner) findViewById(R.id.spPriority);

		etDoctorName = (EditText) findViewById(R.id.etDoctorName);
		etClaimTitle = (EditText) findViewById(R.id.etClaimTitle);
		etClaimBody = (EditText) findViewById(R.id.etClaimBody);
		etIdentitySource = (EditText) findViewById(R.id.etIdentitySource);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etJobTitle = (EditText) findViewById(R.id.etJobTitle);
		etCityName = (EditText) findViewById(R.id.etCityName);
		cbNotifyBySms = (CheckBox) findViewById(R.id.cbNotifyBySms);

		llHospitalInfo = (LinearLayout) findViewById(R.id.llHospitalInfo);
		llAttach = (LinearLayout) findViewById(R.id.llAttach);
		llSave = (LinearLayout) findViewById(R.id.llSave);
		llSend = (LinearLayout) findViewById(R.id.llSend);

		for (TextView tv : new TextView[] { tvMainSubject, tvSubject, tvClaimRegion, tvCategory, tvHospitalDepartment,
				tvHospital, tvDoctorName, tvPriority, tvClaimTitle, tvClaimBody, tvIdentitySource, tvPhone, tvJobTitle,
				tvCityName })
			tv.setTypeface(Fonts.getBoldFont());
		for (TextView tv : new TextView[] { etDoctorName, etClaimTitle, etClaimBody, etIdentitySource, etPhone,
				etJobTitle, etCityName, cbNotifyBySms, tvAttach, tvSave, tvSend })
			tv.setTypeface(Fonts.getLightFont());
		// The same fields isValid refuses when empty
		for (TextView tv : new TextView[] { tvMainSubject, tvSubject, tvClaimRegion, tvHospitalDepartment, tvHospital,
				tvClaimTitle, tvClaimBody })
			Helper.addRequiredICON(_Context, tv);

		for (Spinner sp : new Spinner[] { spMainSubject, spSubject, spClaimRegion, spCategory, spHospitalDepartment, spHospital })
			fill(sp, null);
		List<String> priorities = new ArrayList<String>();
		for (Priorities priority : Priorities.values())
			priorities.add(priority.toString(_Context));
		// Position = Priorities value, because the first item is the "select" entry
		fill(spPriority, priorities);

		AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					loadDependants((Spinner) parent);
				} catch (Exception ex) {
					Helper.logError(_Context, "SendClaimActivity onItemSelected", ex);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		for (Spinner sp : new Spinner[] { spMainSubject, spSubject, spCategory, spHospitalDepartment })
			sp.setOnItemSelectedListener(selectedListener);

		vAttachmentsView = new AttachmentsView(this);
		setAttachmentsCount();

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (v == llAttach)
						showAttachmentsDialog();
					else if (v == llSave && isValid())
						save();
					else if (v == llSend && isValid())
						checkPrevClaim();
				} catch (Exception ex) {
					Helper.logError(_Context, "SendClaimActivity onClick", ex);
				}
			}
		};
		for (LinearLayout ll : new LinearLayout[] { llAttach, llSave, llSend })
			ll.setOnClickListener(clickListener);

		Object item = getIntent().getExtras().getSerializable("item");
		if (item instanceof ClaimInfo) {
			_Claim = (ClaimInfo) item;
			final GetFullInfoForUpdateClaimHandler infoHandler = new GetFullInfoForUpdateClaimHandler();
			initHandler(infoHandler, new ResultListener<Object>() {
				@Override
				void onDone(Object res) {
					fillDraft(infoHandler);
				}
			});
			ClaimManager.getInstance().getFullInfoForUpdateClaim(_Context, infoHandler, _Claim);
		} else {
			_Claim = new ClaimInfo();
			_Claim.setClaimType((ClaimTypes) item);
			SubjectManager.getInstance().getParentSubject(_Context, fillHandler(spMainSubject));
			RegionManager.getInstance().getAll(_Context, fillHandler(spClaimRegion));
		}
	}

	/**
	 * Fills the form with the draft and the lists loaded with it. The remembered IDs match the
	 * selections, so the spinner callbacks that follow keep these lists.
	 */
	private void fillDraft(GetFullInfoForUpdateClaimHandler handler) {
		SubjectInfo subject = _Claim.getSubject();
		_SubjectsParentID = subject.getParentSubjectID();
		_CategoriesSubjectID = subject.getSubjectID();
		fill(spMainSubject, handler.getMainSubjects());
		select(spMainSubject, _SubjectsParentID);
		fill(spSubject, handler.getSubSubjects());
		select(spSubject, _CategoriesSubjectID);
		fill(spClaimRegion, handler.getRegions());
		select(spClaimRegion, getItemID(_Claim.getRegion()));
		// The hospital lists first: a selection callback for the fixed category must find them
		// filled, or it loads the departments again and clears the chosen hospital.
		if (_Claim.getHospital() != null) {
			_HospitalsDepartmentID = _Claim.getHospital().getHospitalDepartment().getHospitalDepartmentID();
			fill(spHospitalDepartment, handler.getHospitalDepartments());
			select(spHospitalDepartment, _HospitalsDepartmentID);
			fill(spHospital, handler.getHospitals());
			select(spHospital, _Claim.getHospital().getHospitalID());
		}
		fill(spCategory, handler.getCategories());
		select(spCategory, getItemID(_Claim.getCategory()));
		loadDependants(spCategory);
		if (_Claim.getPriority() != null)
			spPriority.setSelection(_Claim.getPriority().getValue());

		etDoctorName.setText(_Claim.getDoctorName());
		etClaimTitle.setText(_Claim.getTitle());
		etClaimBody.setText(_Claim.getBody());
		etIdentitySource.setText(_Claim.getIdentitySource());
		etPhone.setText(_Claim.getPhone());
		etJobTitle.setText(_Claim.getJobTitle());
		etCityName.setText(_Claim.getCityName());
		cbNotifyBySms.setChecked(_Claim.isNotifyBySms());
		vAttachmentsView.setAttachs(handler.getAttachs());
		setAttachmentsCount();
	}

	/**
	 * Main subject → sub subjects → categories; a fixed category shows the hospital part and loads
	 * the departments; a department → its hospitals. A changed selection empties the lists below.
	 */
	private void loadDependants(Spinner sp) {
		String id = getItemID(getSelected(sp));
		if (sp == spMainSubject && !TextUtils.equals(id, _SubjectsParentID)) {
			_SubjectsParentID = id;
			fill(spSubject, null);
			loadDependants(spSubject);
			if (id != null)
				SubjectManager.getInstance().getByParentID(_Context, fillHandler(spSubject), id);
		} else if (sp == spSubject && !TextUtils.equals(id, _CategoriesSubjectID)) {
			_CategoriesSubjectID = id;
			fill(spCategory, null);
			loadDependants(spCategory);
			if (id != null)
				CategoryManager.getInstance().getCategoriesBySubjectId(_Context, fillHandler(spCategory), id);
		} else if (sp == spCategory) {
			llHospitalInfo.setVisibility(isFixedCategory() ? View.VISIBLE : View.GONE);
			if (isFixedCategory() && spHospitalDepartment.getCount() <= 1)
				HospitalManager.getInstance().getHospitalDepartments(_Context, fillHandler(spHospitalDepartment));
		} else if (sp == spHospitalDepartment && !TextUtils.equals(id, _HospitalsDepartmentID)) {
			_HospitalsDepartmentID = id;
			fill(spHospital, null);
			if (id != null)
				HospitalManager.getInstance().getHospitals(_Context, fillHandler(spHospital), id);
		}
	}

	private boolean isValid() {
		boolean valid = getSelected(spMainSubject) != null && getSelected(spSubject) != null
				&& getSelected(spClaimRegion) != null
				&& (!isFixedCategory() || (getSelected(spHospitalDepartment) != null && getSelected(spHospital) != null));
		for (EditText et : new EditText[] { etClaimTitle, etClaimBody }) {
			if (CommonHelper.stringIsNullOrEmpty(getText(et))) {
				et.setError(getString(R.string.Notnull));
				valid = false;
			}
		}
		if (!valid)
			CommonHelper.showToast(_Context, R.string.SendClaimRequiredFields);
		return valid;
	}

	private void readClaim() {
		_Claim.setSubmitterUserName(Helper.getCurrentUserName());
		_Claim.setCreatedBy(Helper.getCurrentUserName());
		if (_Claim.getCreatedDateTime() == null)
			_Claim.setCreatedDateTime(new Date());
		_Claim.setMainSubject((SubjectInfo) getSelected(spMainSubject));
		_Claim.setSubject((SubjectInfo) getSelected(spSubject));
		_Claim.setRegion((RegionInfo) getSelected(spClaimRegion));
		_Claim.setCategory((CategoryInfo) getSelected(spCategory));
		HospitalInfo hospital = null;
		if (isFixedCategory()) {
			hospital = (HospitalInfo) getSelected(spHospital);
			hospital.setHospitalDepartment((HospitalDepartmentInfo) getSelected(spHospitalDepartment));
		}
		_Claim.setHospital(hospital);
		_Claim.setDoctorName(hospital != null ? getText(etDoctorName) : null);
		_Claim.setPriority(Priorities.getValue(spPriority.getSelectedItemPosition()));
		_Claim.setTitle(getText(etClaimTitle));
		_Claim.setBody(getText(etClaimBody));
		_Claim.setIdentitySource(getText(etIdentitySource));
		_Claim.setPhone(getText(etPhone));
		_Claim.setJobTitle(getText(etJobTitle));
		_Claim.setCityName(getText(etCityName));
		_Claim.setNotifyBySms(cbNotifyBySms.isChecked());
	}

	/**
	 * A claim that has a ClaimID (a draft, or saved earlier on this screen) is updated, otherwise
	 * added; the add tasks put the new ClaimID on _Claim.
	 */
	private boolean isUpdate() {
		return !CommonHelper.stringIsNullOrEmpty(_Claim.getClaimID());
	}

	private void save() {
		readClaim();
		final SaveSendAppHandler handler = new SaveSendAppHandler();
		// Entries without an AttachID are uploaded, those without a file name deleted.
		handler.setAttachs(vAttachmentsView.getAttachs());
		initHandler(handler, new ResultListener<ClaimInfo>() {
			@Override
			void onDone(ClaimInfo claim) {
				// The task replaced the handler's list with the attachments the server now holds.
				vAttachmentsView.setAttachs(handler.getAttachs());
				setAttachmentsCount();
				finishWithSync();
			}
		});
		ClaimManager.getInstance().saveClaim(_Context, handler, _Claim, isUpdate());
	}

	private void checkPrevClaim() {
		readClaim();
		ClaimManager.getInstance().checkIfUserHasPrevClaimTask(_Context, initHandler(new AppHandler(),
				new ResultListener<ClaimInfo>() {
					@Override
					void onDone(ClaimInfo prevClaim) {
						if (prevClaim == null)
							send();
						else
							DialogHelper.confirm(_Context, getTitleRes(), R.string.SendClaimHasPrevClaim, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									try {
										if (msg.what == DialogHelper.Result_YES)
											send();
									} catch (Exception ex) {
										Helper.logError(_Context, "SendClaimActivity checkPrevClaim confirm", ex);
									}
								}
							});
					}
				}), _Claim.getSubject().getSubjectID(), _Claim.getClaimType());
	}

	private void send() {
		SaveSendAppHandler handler = new SaveSendAppHandler();
		handler.setAttachs(vAttachmentsView.getAttachs());
		// The result is the string ComplaintSend answers.
		initHandler(handler, new ResultListener<String>() {
			@Override
			void onDone(String res) {
				finishWithSync();
			}
		});
		ClaimManager.getInstance().sendClaim(_Context, handler, _Claim, isUpdate());
	}

	/**
	 * The claim list reads the local tables, which only a sync fills; the screen closes when the
	 * sync is done.
	 */
	private void finishWithSync() {
		CommonHelper.showToast(_Context, R.string.ProcessHasBeenSuccess);
		MigrationManager.getInstance().sync(_Context, true, new HandlerPostExecuteEventListener() {
			@Override
			public void onPostExecute(Object result) {
				finish();
			}
		});
	}

	private int getTitleRes() {
		return _Claim.getClaimType() == ClaimTypes.Complaint ? R.string.SendComplaint : R.string.SendInquery;
	}

	private void fill(Spinner sp, List<?> items) {
		CommonHelper.fillSpinner(_Context, sp, items, R.string.SendClaimSelect, Fonts.getLightFont());
	}

	private AppHandler fillHandler(final Spinner sp) {
		return initHandler(new AppHandler(), new ResultListener<List<?>>() {
			@Override
			void onDone(List<?> items) {
				fill(sp, items);
			}
		});
	}

	/**
	 * The chosen item, or null while the first ("select") entry is chosen.
	 */
	private Object getSelected(Spinner sp) {
		return sp.getSelectedItemPosition() > 0 ? sp.getSelectedItem() : null;
	}

	private void select(Spinner sp, String id) {
		for (int i = 1; i < sp.getCount(); i++)
			if (id != null && id.equals(getItemID(sp.getItemAtPosition(i))))
				sp.setSelection(i);
	}

	private String getItemID(Object item) {
		if (item instanceof SubjectInfo)
			return ((SubjectInfo) item).getSubjectID();
		if (item instanceof RegionInfo)
			return ((RegionInfo) item).getRegionID();
		if (item instanceof CategoryInfo)
			return ((CategoryInfo) item).getCategoryID();
		if (item instanceof HospitalDepartmentInfo)
			return ((HospitalDepartmentInfo) item).getHospitalDepartmentID();
		if (item instanceof HospitalInfo)
			return ((HospitalInfo) item).getHospitalID();
		return null;
	}

	private boolean isFixedCategory() {
		CategoryInfo category = (CategoryInfo) getSelected(spCategory);
		return category != null && category.isFixed();
	}

	private String getText(EditText et) {
		return et.getText().toString().trim();
	}

	/**
	 * Shows the progress while the task runs and reports its error; the result listener runs
	 * after the progress is hidden.
	 */
	private <T extends AppHandler> T initHandler(T handler, HandlerResultEventListener<?> resultListener) {
		handler.setPreExecuteEventListener(new HandlerPreExecuteEventListener<Object>() {
			@Override
			public void onPreExecute(Object result) {
				try {
					showDelayProgress();
				} catch (Exception ex) {
					Helper.logError(_Context, "SendClaimActivity handler onPreExecute", ex);
				}
			}
		});
		handler.setErrorEventListener(new HandlerErrorEventListener() {
			@Override
			public void onError(Exception ex) {
				Helper.logError(_Context, "SendClaimActivity handler onError", ex);
				hideDelayProgress();
			}
		});
		handler.setResultEventListener(resultListener);
		return handler;
	}

	abstract class ResultListener<T> implements HandlerResultEventListener<T> {
		@Override
		public void onResult(T res) {
			try {
				hideDelayProgress();
				onDone(res);
			} catch (Exception ex) {
				Helper.logError(_Context, "SendClaimActivity handler onResult", ex);
			}
		}

		abstract void onDone(T res);
	}

	private void showDelayProgress() {
		if (progressWaitingDialog == null)
			progressWaitingDialog = DialogHelper.progressWaitingDialog(this);
		else if (!progressWaitingDialog.isShowing())
			progressWaitingDialog.show();
	}

	/**
	 * May run on a task's worker thread (errors); Dialog.dismiss then posts to the UI thread.
	 */
	private void hideDelayProgress() {
		if (progressWaitingDialog != null && progressWaitingDialog.isShowing())
			progressWaitingDialog.dismiss();
	}

	private void showAttachmentsDialog() {
		if (attachmentsDialog == null)
			// Its only button closes it: the count then shows what was added or removed.
			attachmentsDialog = DialogHelper.dialog(this, getString(R.string.Attacments), vAttachmentsView,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								setAttachmentsCount();
							} catch (Exception ex) {
								Helper.logError(_Context, "SendClaimActivity attachmentsDialog onClick", ex);
							}
						}
					});
		else
			attachmentsDialog.show();
	}

	/**
	 * Counts the attachments with a file name; removed ones stay in the list until saved.
	 */
	private void setAttachmentsCount() {
		int count = 0;
		for (AttachInfo attach : vAttachmentsView.getAttachs())
			if (!CommonHelper.stringIsNullOrEmpty(attach.getFileName()))
				count++;
		tvAttach.setText(String.format("%s (%s)", getString(R.string.Attacments), String.valueOf(count)));
	}
}
