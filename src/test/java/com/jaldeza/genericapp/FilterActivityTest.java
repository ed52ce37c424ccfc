package com.jaldeza.genericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import com.jaldeza.genericapp.fragments.FilterFragment;
import com.jaldeza.marketplaceopencartapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void opensWithTitleHeaderAndFilterFragment() {
        FilterActivity activity = Robolectric.setupActivity(FilterActivity.class);

        assertEquals("Filter", activity.getActionBar().getTitle());
        assertEquals(0xFF303F9F, ((ColorDrawable) activity.findViewById(R.id.filter_activity_top_main_layout).getBackground()).getColor());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.linearLayoutAddFragmentFilterMenu) instanceof FilterFragment);
    }
}
