/*
 * Holds one comment. The email is stored, but no getter exposes it, so only the name, message and
 * date are read back.
 */
package com.jalnero.modals;

public class Comments {

    String name, email, message, date;

    public Comments(String name, String email, String message, String date) {
        this.name = name;
        this.email = email;
        this.message = message;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
