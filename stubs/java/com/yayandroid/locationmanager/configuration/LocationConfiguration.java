// Stand-in for the yayandroid LocationManager library: what a location request asks for.
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {
    public final PermissionConfiguration permission;
    public final GooglePlayServicesConfiguration googlePlayServices;

    LocationConfiguration(PermissionConfiguration permission, GooglePlayServicesConfiguration googlePlayServices) {
        this.permission = permission;
        this.googlePlayServices = googlePlayServices;
    }

    public static class Builder {
        private PermissionConfiguration permission;
        private GooglePlayServicesConfiguration googlePlayServices;

        public Builder askForPermission(PermissionConfiguration configuration) {
            permission = configuration;
            return this;
        }

        public Builder useGooglePlayServices(GooglePlayServicesConfiguration configuration) {
            googlePlayServices = configuration;
            return this;
        }

        /**
         * Builds even with no provider configuration set, where the library's build() throws
         * IllegalStateException.
         */
        public LocationConfiguration build() {
            return new LocationConfiguration(permission, googlePlayServices);
        }
    }
}
