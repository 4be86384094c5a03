/*
 * Message kinds with integer codes 3 and 4, found by code.
 */
package sa.gov.brivetra.cv.model;

import java.util.HashMap;
import java.util.Map;

public enum MessageTypes {
    Thanks(3),
    Suggestion(4);


    private final int value;
    private static final Map<Integer, MessageTypes> itemsByValue = new HashMap<>();

    static {
        for (MessageTypes item : values()) {
            itemsByValue.put(item.value, item);
        }
    }

    private MessageTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code other than 3 or 4, as HashMap.get does for a missing key.
     */
    public static MessageTypes getValue(int value) {
        return itemsByValue.get(value);
    }
}
