/* Stand-in for the Facebook session library (no Facebook here): a permission the app asks for,
 * with its type and its name on the server (mValue). */
package com.b.a.a;

public enum Permission {
    USER_PHOTOS("user_photos", Type.READ),
    EMAIL("email", Type.READ),
    PUBLISH_ACTION("publish_actions", Type.PUBLISH);

    public enum Type {
        READ, PUBLISH
    }

    public final String mValue;
    public final Type type;

    Permission(String value, Type type) {
        mValue = value;
        this.type = type;
    }
}
