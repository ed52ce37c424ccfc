package com.jaldeza.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaldeza.genericapp.classes.AppHelper;
import com.jaldeza.marketplaceopencartapp.R;

/**
 * The page that lets the user continue without an account.
 */
public class GuestCheckoutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_checkout, container, false);
        Button button = (Button) view.findViewById(R.id.buttonContinueGuest);
        AppHelper.setButtonStyle(button);
        return view;
    }
}
