/* Stand-in for the Facebook session library: an Open Graph story, an action (StoryAction) on an
 * object (StoryObject), each made from its Builder. */
package com.b.a.a.b;

import com.facebook.model.GraphObject;

public final class Story {
    public final StoryObject object;
    public final StoryAction action;

    public Story(Builder builder) {
        object = builder.object;
        action = builder.action;
    }

    public static final class Builder {
        public StoryObject object;
        public StoryAction action;
    }

    public static final class StoryAction {
        public final String name;

        public StoryAction(Builder builder) {
            name = builder.action;
        }

        public static final class Builder {
            public String action;
        }
    }

    public static final class StoryObject {
        public final String url;
        public final String type;
        public final String title;
        public final String image;
        public final GraphObject data;
        public String id;

        public StoryObject(Builder builder) {
            url = builder.url;
            type = builder.type;
            title = builder.title;
            image = builder.image;
            data = builder.data;
        }

        public static final class Builder {
            public String url;
            public String type;
            public String title;
            public String image;
            public GraphObject data;
        }
    }
}
