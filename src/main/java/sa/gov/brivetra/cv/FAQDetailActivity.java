package sa.gov.brivetra.cv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.model.FAQInfo;

/**
 * Shows the subject, question and answer of the FAQInfo passed under "item".
 */
public class FAQDetailActivity extends Activity {

	Context _Context;
	FAQInfo _FAQ;
	TextView tvSubject;
	TextView tvdSubject;
	TextView tvQuestion;
	TextView tvdQuestion;
	TextView tvAnswer;
	TextView tvdAnswer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Helper.setContext(this);
			Helper.setLocale();
			_Context = this;
			setContentView(R.layout.activity_faq_detail);
			setTitle(R.string.app_name);
			initMembers();
		} catch (Exception ex) {
			Helper.logError(_Context, "FAQDetailActivity onCreate", ex);
		}
	}

	private void initMembers() {
		_FAQ = (FAQInfo) getIntent().getExtras().getSerializable("item");

		tvSubject = (TextView) findViewById(R.id.tvSubject);
		tvdSubject = (TextView) findViewById(R.id.tvdSubject);
		tvQuestion = (TextView) findViewById(R.id.tvQuestion);
		tvdQuestion = (TextView) findViewById(R.id.tvdQuestion);
		tvAnswer = (TextView) findViewById(R.id.tvAnswer);
		tvdAnswer = (TextView) findViewById(R.id.tvdAnswer);

		tvSubject.setTypeface(Fonts.getBoldFont());
		tvQuestion.setTypeface(Fonts.getBoldFont());
		tvAnswer.setTypeface(Fonts.getBoldFont());
		tvdSubject.setTypeface(Fonts.getLightFont());
		tvdQuestion.setTypeface(Fonts.getLightFont());
		tvdAnswer.setTypeface(Fonts.getLightFont());

		tvdSubject.setText(_FAQ.getSubject().toString());
		tvdQuestion.setText(_FAQ.getQuestionText());
		tvdAnswer.setText(_FAQ.getAnswerText());
	}
}
