/* Stand-in for Play services App Indexing: a user action on a thing. */
package com.google.android.gms.appindexing;

public final class Action {
    final String type;
    final Thing object;
    final String status;

    private Action(Builder builder) {
        type = builder.type;
        object = builder.object;
        status = builder.status;
    }

    @Override
    public String toString() {
        return type + " " + object + " " + status;
    }

    public static final class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing thing) {
            object = thing;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            status = actionStatus;
            return this;
        }

        /**
         * Builds without setObject too, unlike App Indexing, whose build() throws with no object
         * set.
         */
        public Action build() {
            return new Action(this);
        }
    }
}
