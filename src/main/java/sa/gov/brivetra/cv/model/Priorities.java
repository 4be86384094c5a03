/*
 * Priority levels Low, Medium and High with codes 1 to 3, found by code and labelled from the
 * Priorities string array.
 */
package sa.gov.brivetra.cv.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sa.gov.brivetra.cv.R;

public enum Priorities {
    Low(1),
    Medium(2),
    High(3);


    private final int value;
    private static final Map<Integer, Priorities> itemsByValue = new HashMap<>();

    static {
        for (Priorities item : values()) {
            itemsByValue.put(item.value, item);
        }
    }

    private Priorities(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Priorities getValue(int value) {
        return itemsByValue.get(value);
    }

    public String toString(Context context) {
        // The index is value - 1, so High (3) reads element 2; the array needs at least three
        // entries in code order.
        return context.getResources().getStringArray(R.array.Priorities)[value - 1];
    }
}
