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
 * The login page, or the signup page when usedAsLoginOrSignUp is "Signup".
 */
public class LoginFragment extends Fragment {

    /**
     * The views that the intro tour points at; each stays null when this page has no such view.
     */
    public View resetPasswordView, loginView, facebookLoginView, googleLoginView;

    private boolean isLogin() {
        return "Login".equals(getArguments().getString("usedAsLoginOrSignUp"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        Button button = (Button) view.findViewById(R.id.buttonLogin);
        button.setText(AppHelper.getString(getActivity(), isLogin() ? R.string.app_text_login : R.string.app_text_signup));
        AppHelper.setButtonStyle(button);
        loginView = button;
        return view;
    }
}
