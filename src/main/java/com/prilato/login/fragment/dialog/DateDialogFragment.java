/*
 * Shows a date picker seeded from a Calendar in the arguments and hands the picked date to a
 * listener as a new Calendar. Callers build it with newInstance and register the listener with
 * setDateSetListener.
 */
package com.prilato.login.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DateDialogFragment extends DialogFragment {
    public static final String TAG = DateDialogFragment.class.getSimpleName();

    /**
     * Kept only in memory, so after recreation it is null until set again and picks are dropped.
     */
    private OnDateDialogFragmentDateSetListener mListener;

    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            // Calendar months are zero-based like monthOfYear, so no shift is needed; hour and
            // minute keep the current time.
            newDate.set(year, monthOfYear, dayOfMonth);
            if(mListener != null){
                mListener.onDateDialogFragmentDateSet(newDate);
            }
        }
    };

    public interface OnDateDialogFragmentDateSetListener {
        void onDateDialogFragmentDateSet(Calendar date);
    }

    public static final class Arguments {
        public static final String DATE_PARAM = "com.prilato.date";
    }

    public final void setDateSetListener(OnDateDialogFragmentDateSetListener listener) {
        mListener = listener;
    }

    public static DateDialogFragment newInstance(Bundle args){
        DateDialogFragment dateDialogFragment = new DateDialogFragment();
        dateDialogFragment.setArguments(args);
        return dateDialogFragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // DATE_PARAM must hold a Calendar; a missing one makes date null and the get calls below
        // throw.
        Calendar date = (Calendar) getArguments().getSerializable(Arguments.DATE_PARAM);

        return new DatePickerDialog(getActivity(), mDateSetListener,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
