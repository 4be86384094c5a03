/*
 * Runs a full migration sync off the UI thread and records when it happened. onPreExecute and
 * onPostExecute run on the UI thread around doInBackground. doInBackground fetches the server time
 * and item counts, then formats the stored last-update dates for the current user and for the
 * anonymous row. It then syncs the FAQ, claim, reply, attachment and action elements in turn. All
 * elements share one MigrationHandler, which carries these values and the error state between
 * steps, and after a run without error the captured start time is saved as the new last date.
 */
package sa.gov.brivetra.cv.migration;

import android.content.Context;
import android.os.AsyncTask;

import com.libs.common.CommonHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.MigrationLastDates;
import sa.gov.brivetra.cv.migration.elements.ActionElement;
import sa.gov.brivetra.cv.migration.elements.AttachElement;
import sa.gov.brivetra.cv.migration.elements.ClaimElement;
import sa.gov.brivetra.cv.migration.elements.FAQElement;
import sa.gov.brivetra.cv.migration.elements.ReplyElement;
import sa.gov.brivetra.cv.model.MigrationLastInfo;
import sa.gov.brivetra.cv.services.WebService;

public class MigrationAsyncTasks extends AsyncTask<Void, Void, Void> {
    ActionElement _ActionElement;
    AttachElement _AttachElement;
    ClaimElement _ClaimElement;
    FAQElement _FAQElement;
    ReplyElement _ReplyElement;
    Context _Context;
    MigrationHandler _MigrationHandler;

    public MigrationAsyncTasks(Context context, MigrationHandler migrationHandler) {
        super();
        _Context = context;
        _MigrationHandler = migrationHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The handler is passed as its own argument, so pre-execute listeners receive the handler
        // itself.
        _MigrationHandler.preExecute(_MigrationHandler);
    }

    @Override
    protected Void doInBackground(Void... params) {
        _MigrationHandler.inBackground();
        try {
            // The server's time, taken before any element syncs, is the value onPostExecute later
            // saves as the new last date.
            _MigrationHandler.setDateBegin(WebService.getInstance().GetCurrentDate());

            MigrationItemsCount _MigrationItemsCount = MigrationService.getInstance().getMigrationItemsCount(_Context);
            // Stored on the shared handler, where getTotalCounts reads it.
            _MigrationHandler.setMigrationItemsCount(_MigrationItemsCount);

            Date date = MigrationService.getInstance().getLastUpdateDate(_Context);
            Date dateForAnonymous = MigrationService.getInstance().getLastUpdateDate(_Context, "anonymous");
            // A null date means no row exists yet for the current user, and the empty string makes
            // onPostExecute insert rather than update. Otherwise the date is formatted with the
            // web service pattern in English, whatever the device locale.
            if (date == null)
                _MigrationHandler.setLastUpdated("");
            else
                _MigrationHandler.setLastUpdated(CommonHelper.getDateAsString(date, Helper.DateFormat_WebService, Locale.ENGLISH));

            // Same rule for the anonymous row, which a successful run always writes.
            if (dateForAnonymous == null)
                _MigrationHandler.setLastUpdatedForAnonymous("");
            else
                _MigrationHandler.setLastUpdatedForAnonymous(CommonHelper.getDateAsString(dateForAnonymous, Helper.DateFormat_WebService, Locale.ENGLISH));


            _FAQElement = new FAQElement(_Context, _MigrationHandler);
            _ClaimElement = new ClaimElement(_Context, _MigrationHandler);
            _ReplyElement = new ReplyElement(_Context, _MigrationHandler);
            _ActionElement = new ActionElement(_Context, _MigrationHandler);
            _AttachElement = new AttachElement(_Context, _MigrationHandler);

            // Elements sync one at a time in this fixed order, with attachments before actions. An
            // exception in any step skips the remaining ones.
            _FAQElement.sync();
            _ClaimElement.sync();
            _ReplyElement.sync();
            _AttachElement.sync();
            _ActionElement.sync();
        } catch (Exception e) {
            // Any exception from fetching or syncing goes to the handler. doInBackground still
            // returns normally, so onPostExecute runs and checks isHasError.
            _MigrationHandler.errorExecute(e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // Dates are saved only when the handler reports no error, so a failed run leaves the
            // previous last dates for the next run to read.
            if (!_MigrationHandler.isHasError()) {
                _MigrationHandler.postExecute(null);
                MigrationLastInfo migrationLastInfo = new MigrationLastInfo();
                migrationLastInfo.setUserName(Helper.getCurrentUserName());
                migrationLastInfo.setLastDate(_MigrationHandler.getDateBegin());

                // The user row is written only for a logged-in user. An empty lastUpdated means no
                // stored row, so it is inserted; otherwise it is updated by user name.
                if (UserManager.getInstance().isLogged()) {
                    if (CommonHelper.stringIsNullOrEmpty(_MigrationHandler.getLastUpdated()))
                        MigrationLastDates.getInstance(_Context).insert(migrationLastInfo);
                    else
                        MigrationLastDates.getInstance(_Context).updateByUserName(migrationLastInfo);
                }

                // The same object is reused with only the name switched, so the anonymous row gets
                // the same start date.
                migrationLastInfo.setUserName("anonymous");
                if (CommonHelper.stringIsNullOrEmpty(_MigrationHandler.getLastUpdatedForAnonymous()))
                    MigrationLastDates.getInstance(_Context).insert(migrationLastInfo);
                else
                    MigrationLastDates.getInstance(_Context).updateByUserName(migrationLastInfo);
            }
        } catch (ParseException e) {
            // Only ParseException is caught here, and it goes to the handler as background errors
            // do.
            _MigrationHandler.errorExecute(e);
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(Void result) {
        super.onCancelled(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
