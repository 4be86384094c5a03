/*
 * Kinds of migration step, each paired with a number.
 */
package sa.gov.brivetra.cv.migration.elements;

public enum MigrationElementTypes {
    FAQ(1), Claim(2), Reply(3), Attachment(4), Action(5);

    private final int value;

    private MigrationElementTypes(int value) {
        this.value = value;
    }

    /**
     * Returns a zero-based value: FAQ gives 0 and Action gives 4.
     */
    public int getValue() { return value - 1;}
}
