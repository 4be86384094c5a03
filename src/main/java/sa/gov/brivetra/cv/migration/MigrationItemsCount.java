/*
 * Per-type counts of items waiting to sync, filled from web service queries in MigrationService,
 * with their sum used to decide whether a background sync runs.
 */
package sa.gov.brivetra.cv.migration;

public class MigrationItemsCount {
    private int _FAQItemsCount;
    private int _ClaimItemsCount;
    private int _ReplyItemsCount;
    private int _ActionItemsCount;
    private int _AttachItemsCount;

    public int getFAQItemsCount() {
        return _FAQItemsCount;
    }

    public void setFAQItemsCount(int FAQItemsCount) {
        this._FAQItemsCount = FAQItemsCount;
    }

    public int getClaimItemsCount() {
        return _ClaimItemsCount;
    }

    public void setClaimItemsCount(int ClaimItemsCount) {
        this._ClaimItemsCount = ClaimItemsCount;
    }

    /**
     * Sums all five counts. For example, 4 FAQs and 1 claim with the rest unset gives 5. Counts
     * left unset stay 0, as for a logged-out user, who only gets an FAQ count.
     */
    public int getTotalCount() {
        return _FAQItemsCount + _ClaimItemsCount + _ReplyItemsCount + _ActionItemsCount + _AttachItemsCount;
    }

    public int getReplyItemsCount() {
        return _ReplyItemsCount;
    }

    public void setReplyItemsCount(int ReplyItemsCount) {
        this._ReplyItemsCount = ReplyItemsCount;
    }

    public int getActionItemsCount() {
        return _ActionItemsCount;
    }

    public void setActionItemsCount(int ActionItemsCount) {
        this._ActionItemsCount = ActionItemsCount;
    }

    public int getAttachItemsCount() {
        return _AttachItemsCount;
    }

    public void setAttachItemsCount(int AttachItemsCount) {
        this._AttachItemsCount = AttachItemsCount;
    }
}
