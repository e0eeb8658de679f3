package com.prilato.ui.fragment;

import com.prilato.login.fragment.SignInFragment;
import com.prilato.login.fragment.SignUpFragment;

/**
 * This Enum is used whenever an activity wants to choose a different Sign In/Up Fragment
 *
 */
public enum FragmentTarget {

    /**
     * The stored value is the fully qualified class name, in the form that Fragment.instantiate
     * expects.
     */
    SIGN_IN(SignInFragment.class.getName()),
    SIGN_UP(SignUpFragment.class.getName());

    private final String mFragmentName;

    private FragmentTarget(final String fragmentName) {
        mFragmentName = fragmentName;
    }
    public String getFragmentClassName(){
        return mFragmentName;
    }
}
