/*
 * Styles the continue button with the app font. On a tap it sets the guest checkout flag on
 * GlobalClass, then starts the screen whose class name the caller passed in the fragment's
 * arguments. The flag is set first, so the started screen already sees guest checkout on.
 */
package com.jaldeza.genericapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaldeza.genericapp.classes.AppHelper;
import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.marketplaceopencartapp.R;

/**
 * The page that lets the user continue without an account: guest checkout is turned on and the
 * activity named by activityNameForSuccessfulLogin is started.
 */
public class GuestCheckoutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_checkout, container, false);
        Button button = view.findViewById(R.id.buttonContinueGuest);
        AppHelper.setButtonStyle(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GlobalClass) getActivity().getApplicationContext()).setEnableGuestCheckout(true);
                // setClassName expects a full class name in this app. If the arguments or
                // activityNameForSuccessfulLogin are missing, the tap fails here. The current
                // activity is not finished.
                startActivity(new Intent().setClassName(getActivity(), getArguments().getString("activityNameForSuccessfulLogin")));
            }
        });
        return view;
    }
}
