/*
 * Fills an Android Bundle through chained calls: each put method stores one key and value and
 * returns this builder, and build hands back the Bundle. Putting a key twice keeps the later
 * value.
 */
package com.prilato.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Bundle Builder provides simple functionality to add
 * key & value pairs to the bundle
 */
public class BundleBuilder {

    private final Bundle bundle;

    /**
     * Writes straight into the given Bundle rather than a new one, so the caller's Bundle changes
     * with every put.
     */
    public BundleBuilder(final Bundle bundle) {
        this.bundle = bundle;
    }

    public BundleBuilder() {
        bundle = new Bundle();
    }

    public final BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public final BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public final BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public final BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public final BundleBuilder putDouble(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    public final BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public final BundleBuilder putParcelableArray(String key, Parcelable[] value) {
        bundle.putParcelableArray(key, value);
        return this;
    }

    public final BundleBuilder putStringArray(String key, String[] value) {
        bundle.putStringArray(key, value);
        return this;
    }

    /**
     * Returns the same Bundle the builder wraps, not a copy, so puts made after build still change
     * it.
     */
    public final Bundle build() {
        return bundle;
    }
}
