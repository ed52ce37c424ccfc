package com.jaldeza.genericapp.fragments;

/**
 * The signup page: LoginFragment with usedAsLoginOrSignUp "Signup".
 */
public class SignupFragment extends LoginFragment {
}
