package sa.gov.brivetra.cv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.libs.common.CommonHelper;

import sa.gov.brivetra.cv.bll.ClaimManager;
import sa.gov.brivetra.cv.bll.MessageManager;
import sa.gov.brivetra.cv.bll.MigrationManager;
import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.migration.MigrationOnBootReceiver;
import sa.gov.brivetra.cv.views.FooterMainView;

public class MainActivity extends SherlockActivity {

	Context _Context;
	LinearLayout llSendComplaint;
	LinearLayout llSendInquery;
	LinearLayout llSendThanx;
	LinearLayout llSendSugg;
	LinearLayout llfaq;
	LinearLayout llShowClaims;
	LinearLayout llClaimItemsCount;

	TextView tvSendComplaintTitle;
	TextView tvSendComplaintDesc;
	TextView tvClaimItemsCount;

	TextView tvShowClaimsTitle;
	TextView tvShowClaimsDesc;

	TextView tvfaqTitle;
	TextView tvfaqDesc;

	TextView tvSendSuggTitle;
	TextView tvSendSuggDesc;

	TextView tvSendThanxTitle;
	TextView tvSendThanxDesc;

	TextView tvSendInqueryTitle;
	TextView tvSendInqueryDesc;

	static boolean firstShow = true;

	ImageView ivClaimlock;

	ImageView ivSendComplaintLock;

	ImageView ivSendInqueryLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);
			Helper.setLocale();

			setContentView(R.layout.activity_main);

			Helper.setContext(this);
			this.setTitle(R.string.app_name);
			_Context = MainActivity.this;

			FooterMainView footer = (FooterMainView) findViewById(R.id.footerMainView);
			footer.setTab(FooterMainView.Tab.HomeTab);

			sendBroadcast(new Intent(this, MigrationOnBootReceiver.class));

			initMembers();
			if (firstShow) {
				firstShow = false;
				Boolean showLogin = false;
				CommonHelper.startActivity(this, LoginActivity.class, showLogin);
			}

		} catch (Exception ex) {
			Helper.logError(_Context, "MainActivity onCreate", ex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Helper.setLocale();
			setClaimItemsCount();

			setLockStatus();
			supportInvalidateOptionsMenu();

		} catch (Exception ex) {
			Helper.logError(_Context, "MainActivity onResume", ex);
		}
	}

	private void initMembers() {
		tvSendComplaintTitle = (TextView) findViewById(R.id.tvSendComplaintTitle);
		tvSendComplaintDesc = (TextView) findViewById(R.id.tvSendComplaintDesc);

		tvShowClaimsTitle = (TextView) findViewById(R.id.tvShowClaimsTitle);
		tvShowClaimsDesc = (TextView) findViewById(R.id.tvShowClaimsDesc);

		tvfaqTitle = (TextView) findViewById(R.id.tvfaqTitle);
		tvfaqDesc = (TextView) findViewById(R.id.tvfaqDesc);

		tvSendSuggTitle = (TextView) findViewById(R.id.tvSendSuggTitle);
		tvSendSuggDesc = (TextView) findViewById(R.id.tvSendSuggDesc);

		tvSendThanxTitle = (TextView) findViewById(R.id.tvSendThanxTitle);
		tvSendThanxDesc = (TextView) findViewById(R.id.tvSendThanxDesc);

		tvSendInqueryTitle = (TextView) findViewById(R.id.tvSendInqueryTitle);
		tvSendInqueryDesc = (TextView) findViewById(R.id.tvSendInqueryDesc);

		ivClaimlock = (ImageView) findViewById(R.id.ivClaimlock);
		ivSendComplaintLock = (ImageView) findViewById(R.id.ivSendComplaintLock);
		ivSendInqueryLock = (ImageView) findViewById(R.id.ivSendInqueryLock);

		tvClaimItemsCount = (TextView) findViewById(R.id.tvClaimItemsCount);

		tvSendComplaintTitle.setTypeface(Fonts.getBoldFont());
		tvSendComplaintDesc.setTypeface(Fonts.getLightFont());

		tvShowClaimsTitle.setTypeface(Fonts.getBoldFont());
		tvShowClaimsDesc.setTypeface(Fonts.getLightFont());

		tvfaqTitle.setTypeface(Fonts.getBoldFont());
		tvfaqDesc.setTypeface(Fonts.getLightFont());

		tvSendSuggTitle.setTypeface(Fonts.getBoldFont());
		tvSendSuggDesc.setTypeface(Fonts.getLightFont());

		tvSendThanxTitle.setTypeface(Fonts.getBoldFont());
		tvSendThanxDesc.setTypeface(Fonts.getLightFont());

		tvSendInqueryTitle.setTypeface(Fonts.getBoldFont());
		tvSendInqueryDesc.setTypeface(Fonts.getLightFont());

		tvClaimItemsCount.setTypeface(Fonts.getBoldFont());

		llSendComplaint = (LinearLayout) findViewById(R.id.llSendComplaint);
		llSendInquery = (LinearLayout) findViewById(R.id.llSendInquery);
		llSendThanx = (LinearLayout) findViewById(R.id.llSendThanx);
		llSendSugg = (LinearLayout) findViewById(R.id.llSendSugg);
		llfaq = (LinearLayout) findViewById(R.id.llfaq);
		llShowClaims = (LinearLayout) findViewById(R.id.llShowClaims);
		llClaimItemsCount = (LinearLayout) findViewById(R.id.llClaimItemsCount);

		llSendComplaint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					ClaimManager.getInstance().openSendComplaint(_Context);
				} catch (Exception e) {
					Helper.logError(_Context, "MainActivity initMembers llSendComplaint.setOnClickListener", e);
				}
			}
		});

		llSendInquery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					ClaimManager.getInstance().openSendInquiry(_Context);
				} catch (Exception e) {
					Helper.logError(_Context, "MainActivity initMembers llSendInquery.setOnClickListener", e);
				}
			}
		});

		llSendThanx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					MessageManager.getInstance().openSendThanks(_Context);
				} catch (Exception e) {
					Helper.logError(_Context, "MainActivity initMembers llSendThanx.setOnClickListener", e);
				}
			}
		});

		llSendSugg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					MessageManager.getInstance().openSendSuggestion(_Context);
				} catch (Exception e) {
					Helper.logError(_Context, "MainActivity initMembers llSendSugg.setOnClickListener", e);
				}
			}
		});

		llfaq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				CommonHelper.startActivity(_Context, FAQSearchActivity.class);
			}
		});

		llShowClaims.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (ClaimManager.getInstance().canViewClaim(_Context)) {
						CommonHelper.startActivity(_Context, ClaimListActivity.class);
					}
				} catch (Exception e) {
					Helper.logError(_Context, "MainActivity initMembers llShowClaims.setOnClickListener", e);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		try {
			Helper.setContext(this);
		} catch (Exception ex) {
			Helper.logError(_Context, "MainActivity onStart", ex);
		}
		super.onStart();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			if (UserManager.getInstance().isLogged()) {
				menu.getItem(0).setVisible(false);
				menu.getItem(1).setVisible(true);
			} else {
				menu.getItem(0).setVisible(true);
				menu.getItem(1).setVisible(false);
			}
		} catch (Exception ex) {
			Helper.logError(_Context, "MainActivity onPrepareOptionsMenu", ex);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu pMenu) {
		try {
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getSupportMenuInflater().inflate(R.menu.menu_main, pMenu);
		} catch (Exception ex) {
			Helper.logError(_Context, "MainActivity onCreateOptionsMenu", ex);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			case R.id.miSync:
				MigrationManager.getInstance().sync(this, true, null);
				return true;
			case R.id.miLogin:
				Boolean showLogin = true;
				CommonHelper.startActivity(this, LoginActivity.class, showLogin);
				return true;
			case R.id.miLogout:
				UserManager.getInstance().logout(_Context);
				setLockStatus();
				return true;
			case R.id.miSettings:
				CommonHelper.startActivity(_Context, SettingsActivity.class);
				return true;
			case R.id.miExit:
				this.finish();
				return true;
			}
		} catch (Exception ex) {
			Helper.logError(_Context, "MainActivity onCreateOptionsMenu", ex);
		}
		return super.onOptionsItemSelected(item);
	}

	private void setClaimItemsCount() {
		int count = Claim.getInstance(_Context).getItemsCountByIsNotReadField(Helper.getCurrentUserName());
		if (count == 0) {
			llClaimItemsCount.setVisibility(View.GONE);
		} else {
			llClaimItemsCount.setVisibility(View.VISIBLE);
		}

		if (count > 10) {
			tvClaimItemsCount.setText("+10");
		} else {
			tvClaimItemsCount.setText(String.valueOf(count));
		}
	}

	private void setLockStatus() {
		if (UserManager.getInstance().isLogged()) {
			ivClaimlock.setVisibility(View.GONE);

			ivSendComplaintLock.setVisibility(View.GONE);

			ivSendInqueryLock.setVisibility(View.GONE);
		} else {
			ivClaimlock.setVisibility(View.VISIBLE);

			ivSendComplaintLock.setVisibility(View.VISIBLE);

			ivSendInqueryLock.setVisibility(View.VISIBLE);
		}

	}
}
