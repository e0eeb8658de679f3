package com.prilato.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prilato.login.fragment.SignInFragment;
import com.prilato.login.fragment.SignUpFragment;
import com.prilato.login.fragment.WelcomeFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An adaptor for the welcome view.
 */
public class WelcomeAdaptor extends OcterGenericAdaptor {

  /**
   * Instantiate a new welcome adaptor.
   * 
   * @param mgr fragment manager
   */
  public WelcomeAdaptor(FragmentManager mgr) {
    super(mgr);
    // Page order is fixed: sign-in at 0, welcome at 1, sign-up at 2. The ArrayList copy keeps the
    // list growable, which the Arrays.asList view is not.
    mFragmentList = new ArrayList<Fragment>(Arrays.asList(new Fragment[] { new SignInFragment(),
      new WelcomeFragment(), new SignUpFragment() }));
  }

}
