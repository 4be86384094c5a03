/*
 * Declares an empty dialog class that holds no state or behaviour.
 */
package sa.gov.brivetra.cv.dialogs;

public class MigrationProgressDialog {
}
