package com.prilato.network;

/**
 * Notified on connectivity changes with the current network type and whether it is connected.
 */
public interface OnNetworkChangedListener {
    /**
     * A simple enum of different Network types available to use.
     *
     */
    public enum NetworkType {
        /**
         * The first argument marks fast mobile data, and only THREE_G and FOUR_G set it, so WIFI
         * reports false. The second argument is the analytics label. AIRPLANE's label differs from
         * its constant name, so labels cannot be derived from name().
         */
        WIFI             (false, "WIFI"),
        THREE_G          (true,  "THREE_G"),
        FOUR_G           (true,  "FOUR_G"),
        TWO_G            (false, "TWO_G"),
        NONE             (false, "NONE"),
        AIRPLANE         (false, "Airplane"),
        UNKNOWN          (false, "UNKNOWN");

        private final boolean mFastMobileData;
        private final String mGoogleAnalyticsName;

        NetworkType(final boolean fast, final String googleAnalyticsName) {
            this.mFastMobileData = fast;
            this.mGoogleAnalyticsName = googleAnalyticsName;
        }
        public boolean isFastMobileData() {
            return this.mFastMobileData;
        }
        public String getGoogleAnalyticsName() { return this.mGoogleAnalyticsName; }
    }

    /**
     * A method that is invoked on all registered <code>OnNetworkChangedListener</code>
     * if one of the network settings changes. The method will take in any present network
     * if it is connected and a <code>boolean</code> value indicating connectivity.
     *
     * @param activeNetwork - A <code>NetworkType</code> that indicates the current connect type
     * @param isConnected - A <code>boolean</code> that depicts network connectivity.
     */
    public void onNetworkChanged(NetworkType activeNetwork, boolean isConnected);
}
