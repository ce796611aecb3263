// Stand-in for the AWS Android SDK (aws-android-sdk-core; the real SDK sends to the cloud storage service, this one to the backend stand-in): a region by name.
package com.amazonaws.regions;

public final class Region {
    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(String name) {
        return name == null ? null : new Region(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
