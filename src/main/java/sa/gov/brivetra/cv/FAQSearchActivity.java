package sa.gov.brivetra.cv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;

import sa.gov.brivetra.cv.adapters.FAQSearchAdapter;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;

/**
 * Searches the synced FAQ table as the user types; a tap on a question opens its detail.
 */
public class FAQSearchActivity extends Activity {

	Context _Context;
	EditText etSearch;
	ListView lvFAQ;
	TextView empty;
	FAQSearchAdapter _Adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Helper.setContext(this);
			Helper.setLocale();
			_Context = this;
			setContentView(R.layout.activity_faq_search);
			setTitle(R.string.app_name);
			initMembers();
		} catch (Exception ex) {
			Helper.logError(_Context, "FAQSearchActivity onCreate", ex);
		}
	}

	private void initMembers() throws ParseException {
		etSearch = (EditText) findViewById(R.id.etSearch);
		lvFAQ = (ListView) findViewById(R.id.lvFAQ);
		empty = (TextView) findViewById(R.id.empty);

		etSearch.setTypeface(Fonts.getLightFont());
		empty.setTypeface(Fonts.getLightFont());

		_Adapter = new FAQSearchAdapter(this, "");
		lvFAQ.setAdapter(_Adapter);
		lvFAQ.setEmptyView(empty);

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					_Adapter.update(s.toString());
				} catch (Exception ex) {
					Helper.logError(_Context, "FAQSearchActivity etSearch afterTextChanged", ex);
				}
			}
		});
	}
}
