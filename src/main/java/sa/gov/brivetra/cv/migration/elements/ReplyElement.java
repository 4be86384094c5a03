/*
 * Downloads replies for the logged-in user that changed since the last update stamp. For each
 * reply, it upserts the author's user record fetched from the service and inserts the reply if its
 * ID is new. Replies written by anyone other than the current user are collected. After the loop,
 * one system notification is posted, but only when exactly one such reply was collected;
 * notification failures are caught and never fail the sync.
 */
package sa.gov.brivetra.cv.migration.elements;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import sa.gov.brivetra.cv.ClaimDetailActivity;
import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.dal.Reply;
import sa.gov.brivetra.cv.dal.User;
import sa.gov.brivetra.cv.exceptions.ErrorNetworkConnectionException;
import sa.gov.brivetra.cv.exceptions.SOAPException;
import sa.gov.brivetra.cv.migration.MigrationHandler;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ReplyInfo;
import sa.gov.brivetra.cv.model.UserInfo;
import sa.gov.brivetra.cv.services.WebService;

public class ReplyElement extends MigrationElement {
    public ReplyElement(Context context, MigrationHandler migrationHandler) throws ErrorNetworkConnectionException, SOAPException, ParseException {
        super(migrationHandler);

        _Context = context;

        _TotalCounts = migrationHandler.getMigrationItemsCount().getReplyItemsCount();
        setMigrationElementType(MigrationElementTypes.Reply);
    }

    Context _Context;
    /**
     * Created lazily on the first reply written by someone else; it stays null when there are
     * none.
     */
    List<ReplyInfo> _RepliesForNotification;

    @Override
    public void sync() throws Exception {
        if (UserManager.getInstance().isLogged() && _TotalCounts > 0) {
            _MigrationHandler.setMigrationElement(this);
            _MigrationHandler.updateExecute(getMigrationHandler());

            List<ReplyInfo> items = WebService.getInstance().ReplyGetAllBySubmitterUserNameAndLastUpdateDate(Helper.getCurrentUserName(), _LastUpdateDate);

            for (ReplyInfo item : items) {
                UserInfo _User = User.getInstance(_Context).getByUserName(item.getReplyBy().getUserName());
                // The author is fetched from the service for every reply, even when a local user
                // exists, so the local record is refreshed with the service copy.
                UserInfo _UserWebService = WebService.getInstance().UserGetByUserName(item.getReplyBy().getUserName());

                if (_User == null){
                    User.getInstance(_Context).insert(_UserWebService);
                }
                else{
                    User.getInstance(_Context).updateByUserName(_UserWebService);
                }

                ReplyInfo _Reply = Reply.getInstance(_Context).getByReplyID(item.getReplyID());
                // Existing replies are kept as stored; only replies with new IDs are inserted.
                if (_Reply == null){
                    Reply.getInstance(_Context).insert(item);
                }

                // Only replies written by someone else trigger a notification
                if (!item.getReplyBy().getUserName().equals(Helper.getCurrentUserName())){
                    if (_RepliesForNotification == null){
                        _RepliesForNotification = new ArrayList<ReplyInfo>();
                    }

                    _RepliesForNotification.add(item);
                }

                increaseIndex();

                _MigrationHandler.updateExecute(getMigrationHandler());
            }

            // Failures while building or posting the notification are printed and swallowed, so
            // the downloaded data stays stored and sync returns normally.
            try {
                pushNotification();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void pushNotification() throws ParseException {
        // With zero or several collected replies nothing is posted; for exactly one reply, the
        // claim it belongs to is loaded from local storage.
        if (_RepliesForNotification != null && _RepliesForNotification.size() == 1){
            ClaimInfo _Claim = Claim.getInstance(_Context).getByClaimID(_RepliesForNotification.get(0).getClaimID());

            Intent intent = new Intent(_Context, ClaimDetailActivity.class);
            intent.putExtra("item", _Claim);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
            // replaces its extras with this claim.
            PendingIntent pendingIntent = PendingIntent.getActivity(_Context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(_Context)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(_Context.getString(R.string.app_name))
                            .setContentText(String.format("%s %s ", _Context.getString(R.string.YouHaveNewReply), _Claim.getTitle()))
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setDefaults(19);

            NotificationManager mNotificationManager = (NotificationManager) _Context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed ID 1 makes a new reply notification replace the previous one instead of
            // adding another.
            mNotificationManager.notify(1, mBuilder.getNotification());
        }
    }
}
