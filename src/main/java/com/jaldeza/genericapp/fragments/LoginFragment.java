/*
 * Serves as both the login and the signup page, chosen by the usedAsLoginOrSignUp argument. The
 * choice sets the button label, the route posted to and whether the intro tour starts. send checks
 * that both fields are filled, then posts email and password through RequestSender. handleResponse
 * either stores the session data and the logged-in flag and starts the next screen, or shows the
 * shop's message. A login page must be hosted by a LoginActivity, because onViewCreated casts its
 * host.
 */
package com.jaldeza.genericapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.jaldeza.genericapp.LoginActivity;
import com.jaldeza.genericapp.classes.AppConstants;
import com.jaldeza.genericapp.classes.AppHelper;
import com.jaldeza.genericapp.classes.AppSettings;
import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.genericapp.models.NetworkModel;
import com.jaldeza.genericapp.network.RequestSender;
import com.jaldeza.marketplaceopencartapp.R;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The login page, or the signup page when usedAsLoginOrSignUp is "Signup". On success the
 * activity named by activityNameForSuccessfulLogin is started.
 */
public class LoginFragment extends Fragment {

    /**
     * The views that the intro tour points at; each stays null when this page has no such view.
     */
    public View resetPasswordView, loginView, facebookLoginView, googleLoginView;
    private EditText emailText, passwordText;

    private boolean isLogin() {
        // The comparison is case-sensitive and only against "Login", so a missing argument or any
        // other value, e.g. "Signup", means signup.
        return "Login".equals(getArguments().getString("usedAsLoginOrSignUp"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        emailText = view.findViewById(R.id.editTextEmail);
        passwordText = view.findViewById(R.id.editTextPassword);
        Button button = view.findViewById(R.id.buttonLogin);
        // The label is chosen once, when the view is built.
        button.setText(AppHelper.getString(getActivity(), isLogin() ? R.string.app_text_login : R.string.app_text_signup));
        AppHelper.setButtonStyle(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The submit button is the tour's login target, on the signup page as well.
        loginView = button;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the tour points at this page's views, so it starts once they exist
        if (isLogin()) {
            ((LoginActivity) getActivity()).showIntroTour();
        }
    }

    private void send() {
        final FragmentActivity activity = getActivity();
        // The email is trimmed but the password is not, so spaces around a password are sent as
        // typed. An email of only spaces counts as empty.
        String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(activity, AppHelper.getString(activity, R.string.app_text_msg_empty_fields), Toast.LENGTH_LONG).show();
            return;
        }
        // Login and signup send the same two fields and differ only in their route.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        NetworkModel networkModel = new NetworkModel(activity.getApplicationContext())
                .setActivity(activity)
                .setContext(activity.getApplicationContext())
                .setURL(isLogin() ? AppConstants.LOGIN_URL : AppConstants.SIGNUP_URL)
                .setMessage("LoginFragment.java - send - To log in or sign up")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new RequestSender.ResponseCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // Network and server errors show the generic message, and the user stays
                        // on this page.
                        AppHelper.handleException(activity, error);
                    }

                    @Override
                    public void onResponse(String response) {
                        handleResponse(activity, response);
                    }
                });
        RequestSender.getInstance(activity).send(networkModel);
    }

    private void handleResponse(FragmentActivity activity, String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            // Only a status of "success", in any letter case, counts. A reply that isn't JSON or
            // has no status throws into the catch and shows the generic message.
            if (responseObj.getString("status").equalsIgnoreCase("success")) {
                // The session data is saved before the flag is set and the next screen starts, so
                // that screen can read it. A success reply without session_data throws here and
                // leaves the user logged out.
                AppSettings.setSessionData(activity, responseObj.getString("session_data"));
                ((GlobalClass) activity.getApplicationContext()).setLoggedIn(true);
                startActivity(new Intent().setClassName(activity, getArguments().getString("activityNameForSuccessfulLogin")));
            } else {
                // A failure reply without "message" throws, and the generic message is shown
                // instead.
                Toast.makeText(activity, responseObj.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppHelper.handleException(activity, e);
        }
    }
}
