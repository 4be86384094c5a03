/*
 * Downloads FAQs page by page using the anonymous last-update stamp, and upserts each FAQ together
 * with its subject into local storage. Unlike the other elements, there is no login check. It
 * therefore runs for signed-out users too, gated only by the expected FAQ count.
 */
package sa.gov.brivetra.cv.migration.elements;

import android.content.Context;

import java.text.ParseException;
import java.util.List;

import sa.gov.brivetra.cv.dal.FAQ;
import sa.gov.brivetra.cv.dal.Subject;
import sa.gov.brivetra.cv.exceptions.ErrorNetworkConnectionException;
import sa.gov.brivetra.cv.exceptions.SOAPException;
import sa.gov.brivetra.cv.migration.MigrationHandler;
import sa.gov.brivetra.cv.model.FAQInfo;
import sa.gov.brivetra.cv.model.SubjectInfo;
import sa.gov.brivetra.cv.services.WebService;

public class FAQElement extends MigrationElement {
    public FAQElement(Context context, MigrationHandler migrationHandler) throws ErrorNetworkConnectionException, SOAPException, ParseException {
        super(migrationHandler);

        _Context = context;
        _TotalCounts = migrationHandler.getMigrationItemsCount().getFAQItemsCount();
        setMigrationElementType(MigrationElementTypes.FAQ);
    }

    Context _Context;

    @Override
    public void sync() throws Exception {
        if (_TotalCounts > 0) {
            _MigrationHandler.setMigrationElement(this);
            _MigrationHandler.updateExecute(getMigrationHandler());

            List<FAQInfo> items = null;

            // Fetch page by page until the service returns no more items
            do {
                // Pages start at 1, set by the base constructor. With a page size of 20 and 45
                // changed FAQs, pages 1 to 3 return 20, 20 and 5 items, then page 4 comes back
                // empty and ends the loop.
                items = WebService.getInstance().FAQGetAllByLastUpdateDate(_PageIndex, _PageSize, _LastForAnonymous);

                if (items != null && items.size() != 0) {
                    for (FAQInfo item : items) {
                        // The subject is upserted before the FAQ that refers to it.
                        SubjectInfo _Subject = Subject.getInstance(_Context).getBySubjectID(item.getSubject().getSubjectID());

                        if (_Subject == null)
                            Subject.getInstance(_Context).insert(item.getSubject());
                        else {
                            Subject.getInstance(_Context).updateBySubjectID(item.getSubject());
                        }

                        FAQInfo faq = FAQ.getInstance(_Context).getByFAQID(item.getFAQID());

                        if (faq == null)
                            FAQ.getInstance(_Context).insert(item);
                        else
                            FAQ.getInstance(_Context).updateByFAQID(item);

                        increaseIndex();

                        _MigrationHandler.updateExecute(getMigrationHandler());
                    }

                    // The page index advances only after a non-empty page; a null or empty page
                    // leaves it unchanged and stops the loop.
                    _PageIndex++;
                }
            } while (items != null && items.size() != 0);
        }
    }
}
