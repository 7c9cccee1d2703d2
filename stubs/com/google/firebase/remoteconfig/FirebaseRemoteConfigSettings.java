// Stand-in for Firebase remote config settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    final long minimumFetchIntervalSeconds;

    FirebaseRemoteConfigSettings(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class Builder {
        private long interval = 12 * 60 * 60L;

        public Builder setMinimumFetchIntervalInSeconds(long minimumFetchIntervalSeconds) {
            // Negative intervals are accepted here, while the real builder throws
            // IllegalArgumentException.
            interval = minimumFetchIntervalSeconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(interval);
        }
    }
}
