/*
 * Entry point for migration: it starts the foreground sync task, computes how many items are
 * pending and looks up the stored last-sync dates. getMigrationItemsCount builds each server query
 * from a date read through getLastUpdateDate, so the counts depend on what MigrationLastDates
 * holds. Both MigrationAsyncTasks and MigrationBackService call these methods before syncing.
 */
package sa.gov.brivetra.cv.migration;

import android.content.Context;

import com.libs.common.CommonHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.MigrationLastDates;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerCancelEventListener;
import sa.gov.brivetra.cv.model.MigrationLastInfo;
import sa.gov.brivetra.cv.services.WebService;

public class MigrationService {
    Context _Context;
    int _PageSize = 10;

    /**
     * Returns a fresh instance on each call, so a context or page size set on one instance is not
     * seen by later callers.
     */
    public static MigrationService getInstance() {
        return new MigrationService();
    }

    /**
     * The cancel listener is attached before execute, so cancelling through the handler calls
     * cancel(true) on this task, which may interrupt its background thread. An AsyncTask runs only
     * once, so each call builds a new task.
     */
    public void syncAll(final Context context, final MigrationHandler _MigrationHandler) throws Exception {
        _Context = context;
        final MigrationAsyncTasks task = new MigrationAsyncTasks(context, _MigrationHandler);

        _MigrationHandler.setCancelEventListener(new HandlerCancelEventListener() {
            @Override
            public void onCancel() {
                task.cancel(true);
            }
        });

        task.execute();
    }

    public int getPageSize() {
        return _PageSize;
    }

    public void setPageSize(int PageSize) {
        this._PageSize = PageSize;
    }

    public MigrationItemsCount getMigrationItemsCount(Context context) throws Exception {
        MigrationItemsCount _MigrationItemsCount = new MigrationItemsCount();
        // An empty string stands for no stored date and is sent as-is to the web service.
        String dateAsStringForAnonymous = "";
        String dateAsString = "";
        Date dateForAnonymous;
        Date date;
        date = getLastUpdateDate(context);
        dateForAnonymous = getLastUpdateDate(context, "anonymous");

        if (getLastUpdateDate(context) != null)
            dateAsString = CommonHelper.getDateAsString(date, Helper.DateFormat_WebService, Locale.ENGLISH);

        if (dateForAnonymous != null)
            dateAsStringForAnonymous = CommonHelper.getDateAsString(dateForAnonymous, Helper.DateFormat_WebService, Locale.ENGLISH);

        // The FAQ count always uses the anonymous row's date, even for a logged-in user.
        _MigrationItemsCount.setFAQItemsCount(WebService.getInstance().FQAGetItemsCountByLastUpdateDate(dateAsStringForAnonymous));

        // The other four counts are requested only when logged in, with the current user's name
        // and date; otherwise they stay 0.
        if (UserManager.getInstance().isLogged()) {
            _MigrationItemsCount.setClaimItemsCount(WebService.getInstance().ComplaintGetItemsCountBySubmitterUserName(Helper.getCurrentUserName(), dateAsString));
            _MigrationItemsCount.setReplyItemsCount(WebService.getInstance().ReplyGetItemsCountBySubmitterUserNameAndLastUpdateDate(Helper.getCurrentUserName(), dateAsString));
            _MigrationItemsCount.setActionItemsCount(WebService.getInstance().ActionGetItemsCountBySubmitterUserNameAndLastUpdateDate(Helper.getCurrentUserName(), dateAsString));
            // Adds message and response attachment counts together, so for example 2 and 3 give 5.
            _MigrationItemsCount.setAttachItemsCount(WebService.getInstance().MessageAttachmentGetItemsCountBySubmitterUserNameAndLastUpdateDate(Helper.getCurrentUserName(), dateAsString) +
                    WebService.getInstance().MessageResponseAttachmentGetItemsCountBySubmitterUserNameAndLastUpdateDate(Helper.getCurrentUserName(), dateAsString));
        }
        return _MigrationItemsCount;
    }

    /**
     * Looks up the current user's row and returns null when none exists, which callers turn into
     * an empty date string.
     */
    public Date getLastUpdateDate(Context context) throws ParseException {

        MigrationLastInfo migrationLastInfo = MigrationLastDates.getInstance(context).GetByUserName(Helper.getCurrentUserName());
        if (migrationLastInfo == null)
            return null;
        return migrationLastInfo.getLastDate();
    }

    /**
     * Same lookup for any given user name; callers pass "anonymous" for the shared row.
     */
    public Date getLastUpdateDate(Context context, String UserName) throws ParseException {

        MigrationLastInfo migrationLastInfo = MigrationLastDates.getInstance(context).GetByUserName(UserName);
        if (migrationLastInfo == null)
            return null;
        return migrationLastInfo.getLastDate();
    }
}
