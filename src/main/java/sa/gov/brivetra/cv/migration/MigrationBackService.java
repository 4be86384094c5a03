/*
 * Performs the same migration sync as the foreground task, but inside a wakeful intent service
 * with no UI. It does nothing when offline or when the pending item total is below
 * AppConstants.NeededCountForSync. Otherwise it builds its own MigrationHandler and fills it with
 * the server time, the counts and the formatted last-update dates. It then syncs the five elements
 * in sequence and writes the start time back for the current user and for the anonymous row. An
 * exception at any step ends the run and skips the later steps.
 */
package sa.gov.brivetra.cv.migration;

import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.libs.common.CommonHelper;

import java.util.Date;
import java.util.Locale;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.MigrationLastDates;
import sa.gov.brivetra.cv.migration.elements.ActionElement;
import sa.gov.brivetra.cv.migration.elements.AttachElement;
import sa.gov.brivetra.cv.migration.elements.ClaimElement;
import sa.gov.brivetra.cv.migration.elements.FAQElement;
import sa.gov.brivetra.cv.migration.elements.ReplyElement;
import sa.gov.brivetra.cv.model.MigrationLastInfo;
import sa.gov.brivetra.cv.services.WebService;

public class MigrationBackService extends WakefulIntentService {

    public MigrationBackService() {
        // IntentService uses the name passed here to name its worker thread.
        super(MigrationBackService.class.getSimpleName());
    }


    /**
     * Runs on the service's worker thread while the wake lock taken by sendWakefulWork is held.
     */
    @Override
    protected void doWakefulWork(Intent intent) {
        try {
            // The connectivity check gates the whole run, so nothing is fetched without a
            // connection.
            if (CommonHelper.isOnline(getApplicationContext(), false)) {
                MigrationItemsCount _MigrationItemsCount = MigrationService.getInstance().getMigrationItemsCount(getApplicationContext());
                // For example, with 3 FAQs and 2 claims pending the total is 5, and the sync runs
                // only if 5 reaches NeededCountForSync. A null count result also skips the run.
                if (_MigrationItemsCount != null && _MigrationItemsCount.getTotalCount() >= AppConstants.NeededCountForSync) {
                    MigrationHandler _MigrationHandler = new MigrationHandler();

                    // The sync start date is taken from the server.
                    _MigrationHandler.setDateBegin(WebService.getInstance().GetCurrentDate());

                    // The counts are requested again after the server time is taken, and this
                    // second result is the one the handler keeps.
                    _MigrationItemsCount = MigrationService.getInstance().getMigrationItemsCount(getApplicationContext());

                    _MigrationHandler.setMigrationItemsCount(_MigrationItemsCount);


                    Date date = MigrationService.getInstance().getLastUpdateDate(getApplicationContext());
                    Date dateForAnonymous = MigrationService.getInstance().getLastUpdateDate(getApplicationContext(), "anonymous");

                    // A missing stored date becomes an empty string, which later selects insert
                    // over update for that user's row.
                    if (date == null)
                        _MigrationHandler.setLastUpdated("");
                    else
                        _MigrationHandler.setLastUpdated(CommonHelper.getDateAsString(date, Helper.DateFormat_WebService, Locale.ENGLISH));

                    if (dateForAnonymous == null)
                        _MigrationHandler.setLastUpdatedForAnonymous("");
                    else
                        _MigrationHandler.setLastUpdatedForAnonymous(CommonHelper.getDateAsString(dateForAnonymous, Helper.DateFormat_WebService, Locale.ENGLISH));

                    // All five elements share this handler and run in sequence below, with
                    // attachments before actions.
                    FAQElement _FAQElement = new FAQElement(getApplicationContext(), _MigrationHandler);
                    ClaimElement _ClaimElement = new ClaimElement(getApplicationContext(), _MigrationHandler);
                    ReplyElement _ReplyElement = new ReplyElement(getApplicationContext(), _MigrationHandler);
                    ActionElement _ActionElement = new ActionElement(getApplicationContext(), _MigrationHandler);
                    AttachElement _AttachElement = new AttachElement(getApplicationContext(), _MigrationHandler);


                    _FAQElement.sync();
                    _ClaimElement.sync();
                    _ReplyElement.sync();
                    _AttachElement.sync();
                    _ActionElement.sync();
                    //Finished
                    _MigrationHandler.postExecute(null);
                    // The server time from before the sync, not the finish time, becomes the new
                    // last date.
                    MigrationLastInfo migrationLastInfo = new MigrationLastInfo();
                    migrationLastInfo.setUserName(Helper.getCurrentUserName());
                    migrationLastInfo.setLastDate(_MigrationHandler.getDateBegin());
                    // Logged-out users skip their own row, so only the anonymous row is written.
                    if (UserManager.getInstance().isLogged()) {
                        if (CommonHelper.stringIsNullOrEmpty(_MigrationHandler.getLastUpdated()))
                            MigrationLastDates.getInstance(getApplicationContext()).insert(migrationLastInfo);
                        else
                            MigrationLastDates.getInstance(getApplicationContext()).updateByUserName(migrationLastInfo);
                    }
                    //Save it as anonymouse user
                    migrationLastInfo.setUserName("anonymous");
                    // The anonymous row is written on every completed run, reusing the same object
                    // with only the name changed.
                    if (CommonHelper.stringIsNullOrEmpty(_MigrationHandler.getLastUpdatedForAnonymous()))
                        MigrationLastDates.getInstance(getApplicationContext()).insert(migrationLastInfo);
                    else
                        MigrationLastDates.getInstance(getApplicationContext()).updateByUserName(migrationLastInfo);
                }
            }
        } catch (Exception e) {
            // Background sync failures are ignored.
        }

    }


}
