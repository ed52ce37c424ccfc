package com.jaldeza.genericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldeza.marketplaceopencartapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalWebPaymentActivityTest {

    @Test
    public void opensWithLabelsColoursActionBarAndNavigation() {
        ExternalWebPaymentActivity activity = Robolectric.setupActivity(ExternalWebPaymentActivity.class);

        ActionBar actionBar = activity.getActionBar();
        assertEquals("Make Payment", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0xFF303F9F, ((ColorDrawable) activity.findViewById(R.id.top_main_layout).getBackground()).getColor());
        Button proceed = activity.findViewById(R.id.buttonProceed);
        Button verify = activity.findViewById(R.id.buttonVerify);
        assertEquals("Proceed", proceed.getText().toString());
        assertEquals("Verify", verify.getText().toString());
        assertEquals(0xFF3F51B5, ((ColorDrawable) proceed.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, verify.getCurrentTextColor());
        assertFalse(verify.isEnabled());
        assertTrue(((TextView) activity.findViewById(R.id.textViewExternalWebPayment)).getText().length() > 0);
        ViewGroup navigation = activity.findViewById(R.id.bottom_navigation_view);
        assertEquals("Home", ((TextView) navigation.getChildAt(0)).getText().toString());
        assertEquals("Orders", ((TextView) navigation.getChildAt(1)).getText().toString());
    }
}
