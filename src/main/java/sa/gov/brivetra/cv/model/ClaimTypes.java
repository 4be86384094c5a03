/*
 * Claim types with integer codes 1 and 2, found by code, each with a localized label from a string
 * array resource.
 */
package sa.gov.brivetra.cv.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sa.gov.brivetra.cv.R;

public enum ClaimTypes {
    Complaint(1),
    Inquiry(2);


    private final int value;
    private static final Map<Integer, ClaimTypes> itemsByValue = new HashMap<>();

    static {
        for (ClaimTypes item : values()) {
            itemsByValue.put(item.value, item);
        }
    }

    private ClaimTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ClaimTypes getValue(int value) {
        return itemsByValue.get(value);
    }

    public String toString(Context context) {
        // Indexes by value - 1, so Complaint reads element 0 and Inquiry reads element 1; the
        // array needs at least two entries in that order.
        return context.getResources().getStringArray(R.array.ClaimTypes)[value - 1];
    }
}
