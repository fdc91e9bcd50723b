/* Stand-in for the Facebook session library (no Facebook here): a permission the app asks for,
 * with its type (a_3) and its name on the server (mValue). */
package com.b.a.a;

public enum a_2 {
    USER_PHOTOS("user_photos", a_3.READ),
    EMAIL("email", a_3.READ),
    PUBLISH_ACTION("publish_actions", a_3.PUBLISH);

    public enum a_3 {
        READ, PUBLISH
    }

    public final String mValue;
    public final a_3 bbG;

    a_2(String value, a_3 type) {
        mValue = value;
        bbG = type;
    }
}
