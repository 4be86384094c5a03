package sa.gov.brivetra.cv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.common.CommonHelper;

import java.text.ParseException;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;

/**
 * Login form. The Boolean "item" extra is false on the automatic start at launch: a logged user
 * is then only welcomed, and a guest may also continue without login or open the registration
 * page. With true the form is shown alone.
 */
public class LoginActivity extends Activity {

	Context _Context;
	TextView tvUserName;
	TextView tvPassword;
	TextView tvRegister;
	EditText etUserName;
	EditText etPassword;
	Button btnLogin;
	Button btnGuest;
	LinearLayout llGuest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Helper.setContext(this);
			Helper.setLocale();
			_Context = this;
			setContentView(R.layout.activity_login);
			setTitle(R.string.app_name);
			initMembers();
			showMode();
		} catch (Exception ex) {
			Helper.logError(_Context, "LoginActivity onCreate", ex);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			setIntent(intent);
			showMode();
		} catch (Exception ex) {
			Helper.logError(_Context, "LoginActivity onNewIntent", ex);
		}
	}

	private void showMode() throws ParseException {
		boolean showLogin = Boolean.TRUE.equals(getIntent().getSerializableExtra("item"));
		if (!showLogin && UserManager.getInstance().isLogged()) {
			UserManager.getInstance().showMessageWelcome(_Context);
			finish();
			return;
		}
		llGuest.setVisibility(showLogin ? View.GONE : View.VISIBLE);
	}

	private void initMembers() {
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvPassword = (TextView) findViewById(R.id.tvPassword);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnGuest = (Button) findViewById(R.id.btnGuest);
		llGuest = (LinearLayout) findViewById(R.id.llGuest);

		tvUserName.setTypeface(Fonts.getBoldFont());
		tvPassword.setTypeface(Fonts.getBoldFont());
		etUserName.setTypeface(Fonts.getLightFont());
		etPassword.setTypeface(Fonts.getLightFont());
		btnLogin.setTypeface(Fonts.getBoldFont());
		btnGuest.setTypeface(Fonts.getLightFont());
		tvRegister.setTypeface(Fonts.getLightFont());

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					String userName = etUserName.getText().toString().trim();
					String password = etPassword.getText().toString();
					if (CommonHelper.stringIsNullOrEmpty(userName)) {
						etUserName.setError(getString(R.string.Notnull));
					} else if (CommonHelper.stringIsNullOrEmpty(password)) {
						etPassword.setError(getString(R.string.Notnull));
					} else {
						UserManager.getInstance().login(_Context, userName, password);
					}
				} catch (Exception ex) {
					Helper.logError(_Context, "LoginActivity btnLogin setOnClickListener", ex);
				}
			}
		});

		btnGuest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (Helper.getCurrentLanguage() == Helper.CurrentLanguage.English)
						CommonHelper.startInternetActivity(_Context, AppConstants.LoginPage_EN_URL);
					else
						CommonHelper.startInternetActivity(_Context, AppConstants.LoginPage_URL);
				} catch (Exception ex) {
					Helper.logError(_Context, "LoginActivity tvRegister setOnClickListener", ex);
				}
			}
		});
	}
}
