package com.prilato.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Factory for instantiating {@link TopFragment}s
 */
abstract class TopFragmentFactory {

    /**
     * Create a new Top Fragment with the given class name and arguments.
     *
     * @param context Context for the Fragment to use.
     * @param name    Top Fragment class name.
     * @param args    Top Fragment argument bundle.
     * @return Instantiated Top fragment.
     */
    public static Fragment instantiate(final Context context, final String name, final Bundle args) {
        // This loads the class by name through reflection. It needs a public no-argument
        // constructor and throws if the class cannot be instantiated.
        final Fragment instantiatedFragment = Fragment.instantiate(context, name);

        // Arguments are set right after creation, before the fragment is attached. A null bundle
        // is passed through unchanged.
        instantiatedFragment.setArguments(args);

        return instantiatedFragment;
    }
}
