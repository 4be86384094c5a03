package sa.gov.brivetra.cv.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import sa.gov.brivetra.cv.R;

/**
 * Claim states with fixed numeric codes starting at 1, in the order of R.array.ClaimStatues. The
 * order ranks the states for the claim list: those waiting for the citizen come first.
 */
public enum Statuses {
    /**
     * The order values 1 to 5 are each used once. The list therefore runs Waiting (5), Closed (4),
     * UnderReview (3), PermanentlyClosed (2), Draft (1).
     */
    Draft(1, 1),
    UnderReview(2, 3),
    Waiting(3, 5),
    Closed(4, 4),
    PermanentlyClosed(5, 2);


    /**
     * This is the code WebService sends and reads for the status, through getValue.
     */
    private final int value;
    private final int order;
    private static final Map<Integer, Statuses> itemsByValue = new HashMap<>();

    static {
        for (Statuses item : values()) {
            itemsByValue.put(item.value, item);
        }
    }

    private Statuses(int value, int order) {
        this.value = value;
        this.order = order;
    }

    public int getValue() {
        return value;
    }

    /**
     * Sort priority in the claim list; a higher order is listed first.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Maps a code back to its constant; any code not listed gives null.
     */
    public static Statuses getValue(int value) {
        return itemsByValue.get(value);
    }

    public String toString(Context context) {
        // Code 1 reads index 0, so R.array.ClaimStatues must list the states in code order.
        return context.getResources().getStringArray(R.array.ClaimStatues)[value - 1];
    }
}
