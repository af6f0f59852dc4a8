// Stand-in for the yayandroid LocationManager library: how the location permission is asked.
package com.yayandroid.locationmanager.configuration;

public class PermissionConfiguration {
    final String rationaleMessage;

    PermissionConfiguration(String rationaleMessage) {
        this.rationaleMessage = rationaleMessage;
    }

    public static class Builder {
        private String rationaleMessage;

        public Builder rationaleMessage(String message) {
            rationaleMessage = message;
            return this;
        }

        public PermissionConfiguration build() {
            return new PermissionConfiguration(rationaleMessage);
        }
    }
}
