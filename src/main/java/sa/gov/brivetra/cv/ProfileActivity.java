package sa.gov.brivetra.cv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.User;
import sa.gov.brivetra.cv.model.UserInfo;

public class ProfileActivity extends Activity {

	TextView tvTitle;
	LinearLayout llClose;
	TextView tvFullName;
	TextView tvdFullName;
	TextView tvIdentityID;
	TextView tvdIdentityID;
	TextView tvUserName;
	TextView tvdUserName;
	TextView tvEmail;
	TextView tvdEmail;
	TextView tvMobile;
	TextView tvdMobile;
	TextView tvLogout;
	LinearLayout llLogout;

	Context _Context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Helper.setContext(this);
			Helper.setLocale();
			_Context = ProfileActivity.this;
			setContentView(R.layout.activity_profile);
			this.setTitle(R.string.app_name);
			initMembers();
		} catch (Exception ex) {
			Helper.logError(_Context, "ProfileActivity onCreate", ex);
		}
	}

	private void initMembers() throws ParseException {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		llClose = (LinearLayout) findViewById(R.id.llClose);
		tvFullName = (TextView) findViewById(R.id.tvFullName);
		tvdFullName = (TextView) findViewById(R.id.tvdFullName);
		tvIdentityID = (TextView) findViewById(R.id.tvIdentityID);
		tvdIdentityID = (TextView) findViewById(R.id.tvdIdentityID);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvdUserName = (TextView) findViewById(R.id.tvdUserName);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvdEmail = (TextView) findViewById(R.id.tvdEmail);
		tvMobile = (TextView) findViewById(R.id.tvMobile);
		tvdMobile = (TextView) findViewById(R.id.tvdMobile);
		tvLogout = (TextView) findViewById(R.id.tvLogout);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);

		llClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) _Context).finish();
			}
		});

		llLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserManager.getInstance().logout(_Context);
				ProfileActivity.this.finish();
			}
		});

		tvTitle.setTypeface(Fonts.getBoldFont());
		tvFullName.setTypeface(Fonts.getBoldFont());
		tvdFullName.setTypeface(Fonts.getLightFont());

		tvIdentityID.setTypeface(Fonts.getBoldFont());
		tvdIdentityID.setTypeface(Fonts.getLightFont());

		tvUserName.setTypeface(Fonts.getBoldFont());
		tvdUserName.setTypeface(Fonts.getLightFont());

		tvEmail.setTypeface(Fonts.getBoldFont());
		tvdEmail.setTypeface(Fonts.getLightFont());

		tvMobile.setTypeface(Fonts.getBoldFont());
		tvdMobile.setTypeface(Fonts.getLightFont());

		tvLogout.setTypeface(Fonts.getLightFont());

		UserInfo user = User.getInstance(_Context).getByUserName(Helper.getCurrentUserName());
		if (user.getFullName() != null)
			tvdFullName.setText(user.getFullName());

		if (user.getIdentityID() != null) {
			tvdIdentityID.setText(user.getIdentityID());
		}

		if (user.getUserName() != null)
			tvdUserName.setText(user.getUserName());

		if (user.getEmail() != null) {
			tvdEmail.setText(user.getEmail());
		}
		if (user.getMobile() != null) {
			tvdMobile.setText(user.getMobile());
		}
	}

}
