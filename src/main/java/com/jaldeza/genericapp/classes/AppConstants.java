package com.jaldeza.genericapp.classes;

/**
 * The shop's routes, relative to the base URL setting, and the keys that the screens share.
 */
public class AppConstants {
    public static final String CHECK_ORDER_URL = "index.php?route=api/check_order";
    // ends inside the query string: the payment screen appends its parameters with '&'
    public static final String PAYMENT_URL_PATH = "index.php?route=payment/page";
    public static final String LOGIN_URL = "index.php?route=api/login";
    public static final String SIGNUP_URL = "index.php?route=api/signup";
    public static final String FILTERS_URL = "index.php?route=api/filters";

    public static final String EXTRA_SHIPPING_ADDRESS_ID = "shippingAddressId";
    public static final String EXTRA_SHIPPING_METHOD = "shippingMethod";
    public static final String EXTRA_ORDER_MESSAGE = "orderMessage";

    // the delay in milliseconds before each step of the intro tour
    public static final long INTRO_TOUR_CONFIG = 500;
    public static final String INTRO_TOUR_ID = "login_intro_tour";
}
