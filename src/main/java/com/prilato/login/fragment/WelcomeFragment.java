/*
 * Shows the welcome layout and underlines its sign-in option so it reads as a link. The fragment
 * keeps no state and registers no listeners of its own.
 */
package com.prilato.login.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.util.LogUtils;

public class WelcomeFragment extends Fragment {
    private static final String TAG = WelcomeFragment.class.getSimpleName();

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        return fragment;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        LogUtils.d(TAG, "onCreateView >>>");
		View v = inflater.inflate(R.layout.welcome, container, false);

        TextView signInTextView = (TextView) v.findViewById(R.id.sign_in_option);
        // ORing the underline flag keeps whatever paint flags the layout already set.
        signInTextView.setPaintFlags(signInTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        LogUtils.d(TAG, "<<< onCreateView");
		return v;
	}
	
	
}
