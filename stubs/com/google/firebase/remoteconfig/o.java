// Stand-in for Firebase remote config settings (under the obfuscated names the code imports).
package com.google.firebase.remoteconfig;

public class o {
    final long minimumFetchIntervalSeconds;

    o(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    /** The settings builder. */
    public static class b_2 {
        private long interval = 12 * 60 * 60L;

        public b_2 d(long minimumFetchIntervalSeconds) {
            interval = minimumFetchIntervalSeconds;
            return this;
        }

        public o c() {
            return new o(interval);
        }
    }
}
