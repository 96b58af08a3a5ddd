package com.common.toollibrary.entity;

/**
 * An EventBus message between screens, named by its text.
 */
public class MessageEventEntity {

    /**
     * Receivers tell events apart by this text, so sender and receiver must use exactly the same
     * string.
     */
    private String message;

    public MessageEventEntity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
