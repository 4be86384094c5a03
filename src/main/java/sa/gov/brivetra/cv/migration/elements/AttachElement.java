/*
 * Pulls two attachment feeds for the logged-in user, message attachments and then response
 * attachments, both changed since the last update stamp. It stores each attachment whose ID is
 * unknown in the same local Attach store. Both feeds share one progress counter, so the index
 * advances once per item across the two loops, in that order. Attachments already stored under
 * their ID are skipped, not refreshed.
 */
package sa.gov.brivetra.cv.migration.elements;

import android.content.Context;

import java.text.ParseException;
import java.util.List;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Attach;
import sa.gov.brivetra.cv.exceptions.ErrorNetworkConnectionException;
import sa.gov.brivetra.cv.exceptions.SOAPException;
import sa.gov.brivetra.cv.migration.MigrationHandler;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.services.WebService;

public class AttachElement extends MigrationElement {
    public AttachElement(Context context, MigrationHandler migrationHandler) throws ErrorNetworkConnectionException, SOAPException, ParseException {
        super(migrationHandler);

        _Context = context;

        // When this total is zero, both feeds are skipped and neither web call is made.
        _TotalCounts = migrationHandler.getMigrationItemsCount().getAttachItemsCount();
        setMigrationElementType(MigrationElementTypes.Attachment);
    }

    Context _Context;

    @Override
    public void sync() throws Exception {
        if (UserManager.getInstance().isLogged() && _TotalCounts > 0) {

            _MigrationHandler.setMigrationElement(this);
            _MigrationHandler.updateExecute(getMigrationHandler());

            List<AttachInfo> items = WebService.getInstance().MessageAttachmentGetAllBySubmitterUserNameAndLastUpdateDate(Helper.getCurrentUserName(), _LastUpdateDate);

            for (AttachInfo item : items) {
                AttachInfo _Attach = Attach.getInstance(_Context).getByAttachID(item.getAttachID());

                if (_Attach == null){
                    Attach.getInstance(_Context).insert(item);
                }

                increaseIndex();

                _MigrationHandler.updateExecute(getMigrationHandler());
            }

            // Response attachments go through the same ID check, so an ID already inserted from
            // the first list is not inserted twice.
            List<AttachInfo> responseAttachments = WebService.getInstance().
                    MessageResponseAttachmentGetAllBySubmitterUserNameAndLastUpdateDate(Helper.getCurrentUserName(), _LastUpdateDate);

            for (AttachInfo item : responseAttachments) {
                AttachInfo _Attach = Attach.getInstance(_Context).getByAttachID(item.getAttachID());

                if (_Attach == null){
                    Attach.getInstance(_Context).insert(item);
                }

                // The item is counted even when it was skipped, which keeps the index equal to the
                // number of items examined.
                increaseIndex();

                _MigrationHandler.updateExecute(getMigrationHandler());
            }
        }
    }
}
