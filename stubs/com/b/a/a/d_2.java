/* Stand-in for the Facebook session library: the session configuration and its builder (a_2).
 * ul() maps a permission type to its list: 1 read, 2 publish. */
package com.b.a.a;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {
    public final String appId;
    public final String namespace;
    public final List<String> readPermissions;
    public final List<String> publishPermissions;

    private d_2(a_2 builder) {
        appId = builder.mAppId;
        namespace = builder.bcb;
        readPermissions = builder.bcc;
        publishPermissions = builder.bcd;
    }

    public static final class a_2 {
        public String mAppId;
        public String bcb;
        public final List<String> bcc = new ArrayList<>();
        public final List<String> bcd = new ArrayList<>();

        public static int[] ul() {
            int[] lists = new int[com.b.a.a.a_2.a_3.values().length];
            lists[com.b.a.a.a_2.a_3.READ.ordinal()] = 1;
            lists[com.b.a.a.a_2.a_3.PUBLISH.ordinal()] = 2;
            return lists;
        }

        public d_2 uk() {
            return new d_2(this);
        }
    }
}
