/*
 * Getter-only status and message, fillable only by reflection.
 */
package com.brilavan.bean;

public class EditAutograghBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
