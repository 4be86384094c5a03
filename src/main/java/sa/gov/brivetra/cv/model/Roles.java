package sa.gov.brivetra.cv.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sa.gov.brivetra.cv.R;

/**
 * Roles of a reply's author with fixed numeric codes starting at 1, in the order of R.array.Roles.
 */
public enum Roles {
    Citizen(1),
    Employee(2);


    private final int value;
    /**
     * The map is filled in the static block because an enum constructor cannot use a non-constant
     * static field.
     */
    private static final Map<Integer, Roles> itemsByValue = new HashMap<>();

    static {
        for (Roles item : values()) {
            itemsByValue.put(item.value, item);
        }
    }

    private Roles(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a code back to its constant; any code not listed gives null.
     */
    public static Roles getValue(int value) {
        return itemsByValue.get(value);
    }

    public String toString(Context context) {
        // Code 1 reads index 0, so R.array.Roles must list the roles in code order. A code past
        // the array's end throws.
        return context.getResources().getStringArray(R.array.Roles)[value - 1];
    }
}
