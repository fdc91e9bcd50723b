/* Stand-in for the Facebook session library: the session configuration and its builder. */
package com.b.a.a;

import java.util.ArrayList;
import java.util.List;

public final class SimpleFacebookConfiguration {
    public final String appId;
    public final String namespace;
    public final List<String> readPermissions;
    public final List<String> publishPermissions;

    private SimpleFacebookConfiguration(Builder builder) {
        appId = builder.mAppId;
        namespace = builder.namespace;
        readPermissions = builder.readPermissions;
        publishPermissions = builder.publishPermissions;
    }

    public static final class Builder {
        public String mAppId;
        public String namespace;
        public final List<String> readPermissions = new ArrayList<>();
        public final List<String> publishPermissions = new ArrayList<>();

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
