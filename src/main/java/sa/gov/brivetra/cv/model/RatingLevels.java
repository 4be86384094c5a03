/*
 * Rating levels coded from 1 (Excellent) to 5 (NotUseful), found by code or by constant name and
 * labelled from the RatingLevels string array.
 */
package sa.gov.brivetra.cv.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sa.gov.brivetra.cv.R;

public enum RatingLevels {
    Excellent(1),
    VeryGood(2),
    Good(3),
    Acceptable(4),
    NotUseful(5);


    private final int value;
    private static final Map<Integer, RatingLevels> itemsByValue = new HashMap<>();

    static {
        for (RatingLevels item : values()) {
            itemsByValue.put(item.value, item);
        }
    }

    private RatingLevels(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RatingLevels getValue(int value) {
        return itemsByValue.get(value);
    }

    /**
     * Matches the exact constant name, such as "VeryGood". valueOf throws IllegalArgumentException
     * for any other text, unlike the int overload, which returns null.
     */
    public static RatingLevels getValue(String value) {
        return RatingLevels.valueOf(value);
    }

    /**
     * Returns the constant's name; use toString(Context) to get a display label.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public String toString(Context context) {
        // The index is value - 1, so NotUseful (5) reads element 4.
        return context.getResources().getStringArray(R.array.RatingLevels)[value - 1];
    }
}
