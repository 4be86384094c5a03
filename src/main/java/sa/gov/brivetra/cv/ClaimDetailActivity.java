/*
 * Shows one claim's details to the signed-in user. On each resume it reloads the claim from the
 * local store, using the ID in the launching intent's "item" extra, and also loads the current
 * user and the claim's attachments. It then binds user and claim fields into the layout, hides
 * rows that have no value, and shows counts of replies, actions and attachments. Menu items and
 * row taps open the reply or action screens with the claim, show an attachments dialog, or run a
 * sync whose completion reruns initMembers to rebind. initMembers must run before initActionBar,
 * because the subtitle reads _Claim, and initMembers ends by marking the claim read.
 */
package sa.gov.brivetra.cv;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.libs.calendars.UmmAlquraCalendar;
import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;

import java.text.ParseException;

import sa.gov.brivetra.cv.bll.MigrationManager;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Action;
import sa.gov.brivetra.cv.dal.Attach;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.dal.Reply;
import sa.gov.brivetra.cv.dal.User;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPostExecuteEventListener;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ClaimTypes;
import sa.gov.brivetra.cv.model.Statuses;
import sa.gov.brivetra.cv.model.UserInfo;
import sa.gov.brivetra.cv.views.attachment.AttachmentsView;

/**
 * Every lifecycle and menu callback catches its exceptions and passes them to Helper.logError, so
 * a failure while binding or navigating is logged and the screen stays open rather than crashing.
 */
public class ClaimDetailActivity extends SherlockActivity {

    /**
     * Pattern read from R.string.ReplyDateFormat in initMembers, used to format the claim's
     * creation date after conversion to the Umm al-Qura calendar.
     */
    String          dateFormat;
    /**
     * Set to this in onCreate; the helpers and anonymous listeners use it instead of the outer
     * activity reference.
     */
    Context         _Context;
    /**
     * Replaced on every initMembers call with a fresh copy from the Claim store, and passed to
     * RepliesActivity and ActionsActivity; the listeners read this field when clicked, so they
     * always send the latest reload.
     */
    ClaimInfo       _Claim;
    /**
     * Looked up by the current user name on each initMembers call; only its name, identity ID,
     * email and mobile are displayed.
     */
    UserInfo        _User;
    /**
     * Rebuilt on every initMembers call; it holds the attachment list that drives both the
     * attachments counter and the attachments dialog.
     */
    AttachmentsView vClaimAttachmentsView;

    /**
     * Row containers looked up in initMembers. Setting one to View.GONE removes it from the
     * layout, which is how rows with no value are hidden.
     */
    LinearLayout    llFullName,
            llIdentityID,
            llEmail,
            llMobile,
            llIdentitySource,
            llPhone,
            llJobTitle,
            llCityName,
            llClaimRegion,
            llClaimTitle,
            llPriority,
            llCategory,
            llHospitalDepartment,
            llHospital,
            llDoctorName,
            llSubject,
            llClaimBody,
            llReplies,
            llActions,
            llAttach,
            llFeedBack,
            llRating,
            llSMS;

    /**
     * The tv fields without a d are labels and counters, and the tvd fields show values.
     * initMembers gives the labels the bold font, the values the light font, and the counters the
     * light font.
     */
    TextView        tvTitleUserInfo,
                    tvTitleClaimInfo,
                    tvIdentitySource,
            tvPhone,
            tvJobTitle,
            tvCityName,
            tvClaimRegion,
            tvClaimTitle,
            tvPriority,
            tvCategory,
            tvHospitalDepartment,
            tvHospital,
            tvDoctorName,
            tvSubject,
            tvClaimBody,
            tvFullName,
            tvIdentityID,
            tvEmail,
            tvMobile,
            tvClaimNumber,
            tvClaimType,
            tvReplies,
            tvActions,
            tvAttach,
            tvFeedBack,
            tvRating,

    tvdIdentitySource,
            tvdPhone,
            tvdJobTitle,
            tvdCityName,
            tvdClaimRegion,
            tvdClaimTitle,
            tvdPriority,
            tvdCategory,
            tvdHospitalDepartment,
            tvdHospital,
            tvdDoctorName,
            tvdSubject,
            tvdClaimBody,
            tvdFullName,
            tvdIdentityID,
            tvdEmail,
            tvdMobile,
            tvClaimStatus,
            tvClaimDate,
            tvdClaimStatus,
            tvdClaimDate,
            tvdClaimNumber,
            tvdClaimType;

    WebView         webview;
    /**
     * Cached dialog around vClaimAttachmentsView. initMembers sets it back to null so the next
     * request builds a dialog around the newly created view instead of a stale one.
     */
    AlertDialog     attachmentsDialog;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Helper.setLocale();
            Helper.setContext( this );
            _Context = this;
            setContentView(R.layout.activity_claim_detail);
            setTitle(R.string.app_name);
        } catch (Exception ex) {
            Helper.logError(_Context, "ClaimDetailActivity onCreate", ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Helper.setLocale();
            initMembers();
            initActionBar();
        } catch (Exception ex) {
            Helper.logError(_Context, "ClaimDetailActivity onResume", ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        try {
            getSupportMenuInflater().inflate(R.menu.menu_claim_detail, menu);
        } catch (Exception ex) {
            Helper.logError(_Context, "ClaimDetailActivity onCreateOptionsMenu", ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        try {
            switch (item.getItemId()) {
                // The up arrow enabled in initActionBar just closes this screen.
                case android.R.id.home:
                    finish();
                    break;
                case R.id.miAttach:
                    showAttachmentsDialog();
                    break;
                case R.id.miAction:
                    CommonHelper.startActivity(_Context, ActionsActivity.class, _Claim);
                    break;
                case R.id.miReply:
                    CommonHelper.startActivity(_Context, RepliesActivity.class, _Claim);
                    break;
                case R.id.miSync:
                    // When the sync finishes, the listener reruns initMembers, so the claim,
                    // counters and attachments are reloaded from the store and rebound.
                    MigrationManager.getInstance().sync(this, true, new HandlerPostExecuteEventListener() {
                        @Override
                        public void onPostExecute( Object result) {
                            try {
                                initMembers();
                            } catch (Exception ex) {
                                Helper.logError(_Context, "ClaimListActivity onOptionsItemSelected sync onPostExecute", ex);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Helper.logError(_Context, "ClaimDetailActivity onCreateOptionsMenu", ex);
        }

        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if( _Claim.getClaimType() == ClaimTypes.Complaint )
            getSupportActionBar().setSubtitle(R.string.ComplaintDetail);
        else
            getSupportActionBar().setSubtitle(R.string.InqueryDetail);
    }

    /**
     * Any exception, including the declared ParseException, propagates to the caller's catch,
     * which logs it and abandons the rest of the binding.
     */
    private void initMembers() throws ParseException {
        // The serialized claim in the intent is used only for its ID; the next line replaces it
        // with the stored record, so the fields reflect local data updated since launch, for
        // example by a sync.
        _Claim = (ClaimInfo) getIntent().getExtras().getSerializable("item");
        _Claim = Claim.getInstance(_Context).getByClaimID(_Claim.getClaimID());
        _User = User.getInstance(_Context).getByUserName(Helper.getCurrentUserName());
        dateFormat = _Context.getString(R.string.ReplyDateFormat);

        // Attachments
        vClaimAttachmentsView = new AttachmentsView(_Context, true);
        vClaimAttachmentsView.setAttachs( Attach.getInstance(_Context).getByAttachByID(_Claim.getClaimID()) );
        // Clearing the cache means showAttachmentsDialog builds a new dialog around the view just
        // created above.
        attachmentsDialog = null;

        tvTitleUserInfo = (TextView) findViewById(R.id.tvTitleUserInfo);
        tvTitleClaimInfo = (TextView) findViewById(R.id.tvTitleClaimInfo);

        llIdentitySource = (LinearLayout) findViewById(R.id.llIdentitySource);
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        llJobTitle = (LinearLayout) findViewById(R.id.llJobTitle);
        llCityName = (LinearLayout) findViewById(R.id.llCityName);
        llClaimTitle = (LinearLayout) findViewById(R.id.llClaimTitle);
        llPriority = (LinearLayout) findViewById(R.id.llPriority);
        llHospitalDepartment = (LinearLayout) findViewById(R.id.llHospitalDepartment);
        llSubject = (LinearLayout) findViewById(R.id.llSubject);
        llClaimRegion = (LinearLayout) findViewById(R.id.llClaimRegion);
        llCategory = (LinearLayout) findViewById(R.id.llCategory);
        llHospital = (LinearLayout) findViewById(R.id.llHospital);
        llDoctorName = (LinearLayout) findViewById(R.id.llDoctorName);
        llClaimBody = (LinearLayout) findViewById(R.id.llClaimBody);
        llSMS = (LinearLayout) findViewById(R.id.llSMS);

        llReplies = (LinearLayout) findViewById(R.id.llReplies);
        llAttach = (LinearLayout) findViewById(R.id.llAttach);
        llActions = (LinearLayout) findViewById(R.id.llActions);
        llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);
        llRating = (LinearLayout) findViewById(R.id.llRating);

        llFullName = (LinearLayout) findViewById(R.id.llFullName);
        llIdentityID = (LinearLayout) findViewById(R.id.llIdentityID);
        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        llMobile = (LinearLayout) findViewById(R.id.llMobile);

        tvIdentitySource = (TextView) findViewById(R.id.tvIdentitySource);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvCityName = (TextView) findViewById(R.id.tvCityName);
        tvClaimRegion = (TextView) findViewById(R.id.tvClaimRegion);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tvPriority = (TextView) findViewById(R.id.tvPriority);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvHospitalDepartment = (TextView) findViewById(R.id.tvHospitalDepartment);
        tvHospital = (TextView) findViewById(R.id.tvHospital);
        tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
        tvClaimBody = (TextView) findViewById(R.id.tvClaimBody);
        tvClaimTitle = (TextView) findViewById(R.id.tvClaimTitle);
        tvJobTitle = (TextView) findViewById(R.id.tvJobTitle);
        tvClaimStatus = (TextView) findViewById(R.id.tvClaimStatus);
        tvClaimDate = (TextView) findViewById(R.id.tvClaimDate);
        tvFullName = (TextView) findViewById(R.id.tvFullName);
        tvIdentityID = (TextView) findViewById(R.id.tvIdentityID);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvClaimNumber = (TextView) findViewById(R.id.tvClaimNumber);
        tvClaimType = (TextView) findViewById(R.id.tvClaimType);

        tvdIdentitySource = (TextView) findViewById(R.id.tvdIdentitySource);
        tvdPhone = (TextView) findViewById(R.id.tvdPhone);
        tvdJobTitle = (TextView) findViewById(R.id.tvdJobTitle);
        tvdCityName = (TextView) findViewById(R.id.tvdCityName);
        tvdClaimTitle = (TextView) findViewById(R.id.tvdClaimTitle);
        tvdDoctorName = (TextView) findViewById(R.id.tvdDoctorName);
        tvdClaimBody = (TextView) findViewById(R.id.tvdClaimBody);
        tvdClaimRegion = (TextView) findViewById(R.id.tvdClaimRegion);
        tvdSubject = (TextView) findViewById(R.id.tvdSubject);
        tvdPriority = (TextView) findViewById(R.id.tvdPriority);
        tvdCategory = (TextView) findViewById(R.id.tvdCategory);
        tvdHospitalDepartment = (TextView) findViewById(R.id.tvdHospitalDepartment);
        tvdHospital = (TextView) findViewById(R.id.tvdHospital);
        tvdFullName = (TextView) findViewById(R.id.tvdFullName);
        tvdIdentityID = (TextView) findViewById(R.id.tvdIdentityID);
        tvdEmail = (TextView) findViewById(R.id.tvdEmail);
        tvdMobile = (TextView) findViewById(R.id.tvdMobile);
        tvdClaimStatus = (TextView) findViewById(R.id.tvdClaimStatus);
        tvdClaimDate = (TextView) findViewById(R.id.tvdClaimDate);
        tvdClaimNumber = (TextView) findViewById(R.id.tvdClaimNumber);
        tvdClaimType = (TextView) findViewById(R.id.tvdClaimType);

        tvReplies = (TextView) findViewById(R.id.tvReplies);
        tvActions = (TextView) findViewById(R.id.tvActions);
        tvAttach = (TextView) findViewById(R.id.tvAttach);
        tvFeedBack = (TextView) findViewById(R.id.tvFeedBack);
        tvRating = (TextView) findViewById(R.id.tvRating);

        // Headings and labels use the bold font; the value views and counters below use the light
        // font.
        tvTitleUserInfo.setTypeface(Fonts.getBoldFont());
        tvTitleClaimInfo.setTypeface(Fonts.getBoldFont());

        tvIdentitySource.setTypeface(Fonts.getBoldFont());
        tvPhone.setTypeface(Fonts.getBoldFont());
        tvCityName.setTypeface(Fonts.getBoldFont());
        tvClaimRegion.setTypeface(Fonts.getBoldFont());
        tvSubject.setTypeface(Fonts.getBoldFont());
        tvPriority.setTypeface(Fonts.getBoldFont());
        tvCategory.setTypeface(Fonts.getBoldFont());
        tvHospitalDepartment.setTypeface(Fonts.getBoldFont());
        tvHospital.setTypeface(Fonts.getBoldFont());
        tvDoctorName.setTypeface(Fonts.getBoldFont());
        tvClaimBody.setTypeface(Fonts.getBoldFont());
        tvClaimTitle.setTypeface(Fonts.getBoldFont());
        tvJobTitle.setTypeface(Fonts.getBoldFont());
        tvFullName.setTypeface(Fonts.getBoldFont());
        tvIdentityID.setTypeface(Fonts.getBoldFont());
        tvEmail.setTypeface(Fonts.getBoldFont());
        tvMobile.setTypeface(Fonts.getBoldFont());
        tvClaimDate.setTypeface(Fonts.getBoldFont());
        tvClaimStatus.setTypeface(Fonts.getBoldFont());
        tvClaimNumber.setTypeface(Fonts.getBoldFont());
        tvClaimType.setTypeface(Fonts.getBoldFont());

        tvdIdentitySource.setTypeface(Fonts.getLightFont());
        tvdPhone.setTypeface(Fonts.getLightFont());
        tvdJobTitle.setTypeface(Fonts.getLightFont());
        tvdCityName.setTypeface(Fonts.getLightFont());
        tvdClaimTitle.setTypeface(Fonts.getLightFont());
        tvdClaimRegion.setTypeface(Fonts.getLightFont());
        tvdSubject.setTypeface(Fonts.getLightFont());
        tvdPriority.setTypeface(Fonts.getLightFont());
        tvdCategory.setTypeface(Fonts.getLightFont());
        tvdHospitalDepartment.setTypeface(Fonts.getLightFont());
        tvdHospital.setTypeface(Fonts.getLightFont());
        tvdDoctorName.setTypeface(Fonts.getLightFont());
        tvdClaimBody.setTypeface(Fonts.getLightFont());
        tvdFullName.setTypeface(Fonts.getLightFont());
        tvdIdentityID.setTypeface(Fonts.getLightFont());
        tvdEmail.setTypeface(Fonts.getLightFont());
        tvdMobile.setTypeface(Fonts.getLightFont());
        tvdClaimDate.setTypeface(Fonts.getLightFont());
        tvdClaimStatus.setTypeface(Fonts.getLightFont());
        tvdClaimNumber.setTypeface(Fonts.getLightFont());
        tvdClaimType.setTypeface(Fonts.getLightFont());

        tvReplies.setTypeface(Fonts.getLightFont());
        tvActions.setTypeface(Fonts.getLightFont());
        tvAttach.setTypeface(Fonts.getLightFont());
        tvFeedBack.setTypeface(Fonts.getLightFont());
        tvRating.setTypeface(Fonts.getLightFont());

        // Each user field follows one rule: a non-empty value is written into its value view, and
        // a null or empty value hides the whole row.
        if (!CommonHelper.stringIsNullOrEmpty(_User.getFullName())) {
            tvdFullName.setText(_User.getFullName());
        } else {
            llFullName.setVisibility(View.GONE);
        }

        if (!CommonHelper.stringIsNullOrEmpty(_User.getIdentityID())) {
            tvdIdentityID.setText(_User.getIdentityID());
        } else {
            llIdentityID.setVisibility(View.GONE);
        }

        if (!CommonHelper.stringIsNullOrEmpty(_User.getEmail())) {
            tvdEmail.setText(_User.getEmail());
        } else {
            llEmail.setVisibility(View.GONE);
        }

        if (!CommonHelper.stringIsNullOrEmpty(_User.getMobile())) {
            tvdMobile.setText(_User.getMobile());
        } else {
            llMobile.setVisibility(View.GONE);
        }

        // Type, number, region, subject and status are bound without null checks; region, subject,
        // status and claim type are dereferenced directly, so they are expected to be present.
        tvdClaimType.setText(_Claim.getClaimType().toString(_Context));
        tvdClaimNumber.setText(_Claim.getNumber());
        tvdIdentitySource.setText(_Claim.getIdentitySource());
        tvdPhone.setText(_Claim.getPhone());
        tvdJobTitle.setText(_Claim.getJobTitle());
        tvdCityName.setText(_Claim.getCityName());
        tvdClaimTitle.setText(_Claim.getTitle());
        tvdClaimRegion.setText(_Claim.getRegion().toString());
        tvdSubject.setText(_Claim.getSubject().toString());
        tvdClaimStatus.setText(_Claim.getStatus().toString(_Context));
        // Converts the Gregorian creation date into the Umm al-Qura calendar and formats it with
        // the pattern loaded from R.string.ReplyDateFormat.
        tvdClaimDate.setText(UmmAlquraCalendar.getInstance(_Context)
            .convertFromGregorianCalendarToThis(_Claim.getCreatedDateTime()).toString(_Context, dateFormat) );

        // Visibility is set both ways here, so a rebind after a sync can show the priority row
        // again once a priority appears.
        if( _Claim.getPriority() != null ) {
            tvdPriority.setText(_Claim.getPriority().toString(_Context));
            llPriority.setVisibility(View.VISIBLE);
        } else
            llPriority.setVisibility(View.GONE);

        // Without a category, the hospital, doctor and department rows are hidden as well, since
        // the block below needs a category before it shows them.
        if( _Claim.getCategory() != null ) {
            tvdCategory.setText(_Claim.getCategory().toString());
            llCategory.setVisibility(View.VISIBLE);
        } else {
            llCategory.setVisibility(View.GONE);
            llHospital.setVisibility(View.GONE);
            llDoctorName.setVisibility(View.GONE);
            llHospitalDepartment.setVisibility(View.GONE);
        }

        // Hospital details appear only when there is a hospital and the category is fixed. For
        // example, a claim with a hospital but a non-fixed category shows its category row while
        // the three hospital rows stay hidden.
        if( _Claim.getHospital() != null && _Claim.getCategory() != null && _Claim.getCategory().isFixed() ) {
            tvdHospitalDepartment.setText(_Claim.getHospital().getHospitalDepartment().toString());
            tvdHospital.setText(_Claim.getHospital().toString());
            tvdDoctorName.setText(_Claim.getDoctorName());
            llHospitalDepartment.setVisibility(View.VISIBLE);
            llHospital.setVisibility(View.VISIBLE);
            llDoctorName.setVisibility(View.VISIBLE);
        }
        else {
            llHospitalDepartment.setVisibility(View.GONE);
            llHospital.setVisibility(View.GONE);
            llDoctorName.setVisibility(View.GONE);
        }

        tvdClaimBody.setText(_Claim.getBody());

        // Reply and action counts come from their stores by claim ID, formatted as "label
        // (count)"; a claim with three replies shows the Replies label followed by "(3)".
        String count = String.valueOf(Reply.getInstance(_Context).getItemsCountByClaimID(_Claim.getClaimID()));
        tvReplies.setText( String.format("%s (%s)",getString(R.string.Replies), count) );

        count = String.valueOf(Action.getInstance(_Context).getItemsCountByClaimID(_Claim.getClaimID()));
        tvActions.setText(String.format("%s (%s)",getString(R.string.Actions), count));

        // The count is the size of the list already loaded into the attachments view, so it
        // matches what the dialog displays.
        count = String.valueOf(vClaimAttachmentsView.getAttachs().size());
        tvAttach.setText(String.format("%s (%s)",getString(R.string.Attacments), count));

        // Highlights the replies counter for Closed or Waiting claims, and for PermanentlyClosed
        // claims that have no rating level yet. Any other status, or a null status, keeps the
        // light font and the actions counter's color.
        if (_Claim.getStatus() != null && (
                ( _Claim.getStatus() == Statuses.Closed   )
                || ( _Claim.getStatus() == Statuses.Waiting  )
                || ( _Claim.getStatus() == Statuses.PermanentlyClosed && _Claim.getRatingLevel() == null )
            )
        ) {
            // Bold red marks the replies counter when the claim's status calls for the user's
            // attention.
            tvReplies.setTypeface(Fonts.getBoldFont());
            tvReplies.setTextColor(Color.RED);
            // The replies screen opens on its own only while the claim is unread. The read flag
            // set at the end of this method is reloaded on the next resume, so coming back from
            // that screen does not open it again.
            if(!_Claim.isRead())
                CommonHelper.startActivity(_Context, RepliesActivity.class, _Claim);
        } else
            tvReplies.setTextColor(tvActions.getTextColors());

        // The replies, rating and feedback rows all open RepliesActivity with the current claim.
        llReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.startActivity(_Context, RepliesActivity.class, _Claim);
            }
        });

        // The attachments row shares its dialog with the attach menu item.
        llAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAttachmentsDialog();
            }
        });

        llActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.startActivity(_Context, ActionsActivity.class, _Claim);
            }
        });

        llRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.startActivity(_Context, RepliesActivity.class, _Claim);
            }
        });

        llFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.startActivity(_Context, RepliesActivity.class, _Claim);
            }
        });

        // The claim is marked read only after binding, so the unread check above still sees the
        // state from before this visit.
        Claim.getInstance(_Context).setReadByClaimID(_Claim.getClaimID(), true);
    }

    /**
     * The first call builds the dialog through DialogHelper around the attachments view. Later
     * calls show that same dialog instance again until initMembers builds a new attachments view.
     */
    private void showAttachmentsDialog() {
        if (attachmentsDialog == null) {
            attachmentsDialog = DialogHelper.dialog(_Context, getString(R.string.Attacments), vClaimAttachmentsView, null );
        } else {
            attachmentsDialog.show();
        }
    }

}
