package com.common.toollibrary.entity;

/**
 * An EventBus message between screens, named by its text (e.g. "setHomeRlVisible").
 */
public class MessageEventEntity {

    private String message;

    public MessageEventEntity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
