/*
 * Downloads the logged-in user's actions changed since the handler's last update stamp. It inserts
 * into the local Action store each one whose ID is not stored yet, and leaves actions that are
 * already present unchanged. Progress moves one step per downloaded item, whether or not that item
 * was inserted.
 */
package sa.gov.brivetra.cv.migration.elements;

import android.content.Context;

import java.text.ParseException;
import java.util.List;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Action;
import sa.gov.brivetra.cv.exceptions.ErrorNetworkConnectionException;
import sa.gov.brivetra.cv.exceptions.SOAPException;
import sa.gov.brivetra.cv.migration.MigrationHandler;
import sa.gov.brivetra.cv.model.ActionInfo;
import sa.gov.brivetra.cv.services.WebService;

public class ActionElement extends MigrationElement {
    public ActionElement(Context context, MigrationHandler migrationHandler) throws ErrorNetworkConnectionException, SOAPException, ParseException {
        super(migrationHandler);

        // The expected item count comes from the handler's precomputed totals; when it is zero,
        // sync makes no service call at all.
        _TotalCounts = migrationHandler.getMigrationItemsCount().getActionItemsCount();
        setMigrationElementType(MigrationElementTypes.Action);

        _Context = context;
    }

    Context _Context;

    @Override
    public void sync() throws Exception {
        if (UserManager.getInstance().isLogged() && _TotalCounts > 0) {

            _MigrationHandler.setMigrationElement(this);
            _MigrationHandler.updateExecute(getMigrationHandler());

            List<ActionInfo> items = WebService.getInstance().ActionGetAllBySubmitterUserNameAndLastUpdateDate(Helper.getCurrentUserName(), _LastUpdateDate);

            for (ActionInfo item : items) {
                // Lookup by action ID is the only duplicate check, so an action with an ID that is
                // already stored is never written again.
                ActionInfo _Action = Action.getInstance(_Context).getByActionID(item.getActionID());

                if (_Action == null){
                    Action.getInstance(_Context).insert(item);
                }

                increaseIndex();

                _MigrationHandler.updateExecute(getMigrationHandler());
            }
        }
    }
}
