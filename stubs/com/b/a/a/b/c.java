/* Stand-in for the Facebook session library: an Open Graph story, an action (b) on an object
 * (c_2), each made from its builder (a_2). */
package com.b.a.a.b;

import com.facebook.model.GraphObject;

public final class c {
    public final c_2 object;
    public final b action;

    public c(a_2 builder, byte unused) {
        object = builder.bcE;
        action = builder.bcF;
    }

    public static final class a_2 {
        public c_2 bcE;
        public b bcF;
    }

    public static final class b {
        public final String name;

        public b(a_2 builder, byte unused) {
            name = builder.bcI;
        }

        public static final class a_2 {
            public String bcI;
        }
    }

    public static final class c_2 {
        public final String url;
        public final String type;
        public final String title;
        public final String image;
        public final GraphObject data;
        public String id;

        public c_2(a_2 builder, byte unused) {
            url = builder.url;
            type = builder.bcT;
            title = builder.bcV;
            image = builder.bcU;
            data = builder.bcW;
        }

        public static final class a_2 {
            public String url;
            public String bcT;
            public String bcV;
            public String bcU;
            public GraphObject bcW;
        }
    }
}
