// Stand-in for the yayandroid LocationManager library: the Play services settings. No Play
// services run here, so the stand-in keeps them only to build the configuration.
package com.yayandroid.locationmanager.configuration;

import com.google.android.gms.location.LocationRequest;

public class GooglePlayServicesConfiguration {
    final LocationRequest locationRequest;

    GooglePlayServicesConfiguration(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }

    public static class Builder {
        private LocationRequest locationRequest;

        public Builder locationRequest(LocationRequest request) {
            locationRequest = request;
            return this;
        }

        /**
         * This builder method and the ones below ignore their arguments in this stub, whereas the
         * library's builder keeps each setting in the configuration.
         */
        public Builder fallbackToDefault(boolean fallback) {
            return this;
        }

        public Builder askForGooglePlayServices(boolean ask) {
            return this;
        }

        public Builder askForSettingsApi(boolean ask) {
            return this;
        }

        public Builder failOnConnectionSuspended(boolean fail) {
            return this;
        }

        public Builder failOnSettingsApiSuspended(boolean fail) {
            return this;
        }

        public Builder ignoreLastKnowLocation(boolean ignore) {
            return this;
        }

        public Builder setWaitPeriod(long milliseconds) {
            return this;
        }

        public GooglePlayServicesConfiguration build() {
            return new GooglePlayServicesConfiguration(locationRequest);
        }
    }
}
