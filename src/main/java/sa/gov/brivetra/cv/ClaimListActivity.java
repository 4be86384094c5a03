package sa.gov.brivetra.cv;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.text.ParseException;

import sa.gov.brivetra.cv.adapters.ClaimListAdapter;
import sa.gov.brivetra.cv.bll.MigrationManager;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPostExecuteEventListener;

/**
 * The current user's claims from the local store, reloaded on every resume (read state) and after
 * a sync from the menu.
 */
public class ClaimListActivity extends SherlockActivity {

	Context _Context;
	ListView lvClaims;
	TextView empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Helper.setContext(this);
			Helper.setLocale();
			_Context = this;
			setContentView(R.layout.activity_claim_list);
			setTitle(R.string.ClaimList);
			lvClaims = (ListView) findViewById(R.id.lvClaims);
			empty = (TextView) findViewById(R.id.empty);
			empty.setTypeface(Fonts.getLightFont());
			lvClaims.setEmptyView(empty);
		} catch (Exception ex) {
			Helper.logError(_Context, "ClaimListActivity onCreate", ex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Helper.setLocale();
			loadClaims();
		} catch (Exception ex) {
			Helper.logError(_Context, "ClaimListActivity onResume", ex);
		}
	}

	private void loadClaims() throws ParseException {
		// getAllByUserName returns null when the user has no claims; the adapter counts it as 0.
		lvClaims.setAdapter(new ClaimListAdapter(_Context,
				Claim.getInstance(_Context).getAllByUserName(Helper.getCurrentUserName(), Claim.AllColumns)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			getSupportMenuInflater().inflate(R.menu.menu_claim_list, menu);
		} catch (Exception ex) {
			Helper.logError(_Context, "ClaimListActivity onCreateOptionsMenu", ex);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (item.getItemId() == R.id.miSync) {
				MigrationManager.getInstance().sync(this, true, new HandlerPostExecuteEventListener() {
					@Override
					public void onPostExecute(Object result) {
						try {
							loadClaims();
						} catch (Exception ex) {
							Helper.logError(_Context, "ClaimListActivity onOptionsItemSelected sync onPostExecute", ex);
						}
					}
				});
				return true;
			}
		} catch (Exception ex) {
			Helper.logError(_Context, "ClaimListActivity onOptionsItemSelected", ex);
		}
		return super.onOptionsItemSelected(item);
	}
}
