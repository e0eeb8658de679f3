package com.prilato.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/* Generic base class for top level Fragments.
* */
public abstract class TopFragment extends Fragment implements View.OnClickListener {

}
