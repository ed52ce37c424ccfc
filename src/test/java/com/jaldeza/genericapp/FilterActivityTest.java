/*
 * Robolectric tests of the filter screen against the local ShopServer that ShopTestCase starts
 * before each test. Each test starts FilterActivity and waits on the main looper for the filters
 * reply to fill the check box list. It then checks the menu titles, which boxes are checked, and
 * what Apply, Clear and Up leave in the shared GlobalClass state. The selected filters live on the
 * application object, so a value set before a screen starts is what that screen reads.
 */
package com.jaldeza.genericapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.marketplaceopencartapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest extends ShopTestCase {

    /**
     * The application object is shared with the activity, so tests set the selection before a
     * screen starts and read what the screen stored in it.
     */
    private final GlobalClass globalState = (GlobalClass) RuntimeEnvironment.getApplication();

    /** The filter check boxes, once loaded. */
    private static LinearLayout checkBoxes(FilterActivity activity) throws InterruptedException {
        LinearLayout checkBoxes = activity.findViewById(R.id.linearLayoutFilterCheckBoxes);
        // The list fills only after the filters reply is handled on the main looper, so reading it
        // straight after setup would find no children. If await gives up after about 10 s, the
        // assertions that follow fail on the empty list.
        await(() -> checkBoxes.getChildCount() > 0);
        return checkBoxes;
    }

    @Test
    public void opensAndShowsTheShopsFiltersWithTheSelectedOnesChecked() throws Exception {
        // Set before setup so that the screen reads it while it is being created.
        globalState.setSelectedFilters(new ArrayList<>(Arrays.asList("On sale")));
        FilterActivity activity = Robolectric.setupActivity(FilterActivity.class);

        assertEquals("Filter", activity.getActionBar().getTitle());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Apply", menu.findItem(R.id.action_filter_accept).getTitle());
        assertEquals("Clear", menu.findItem(R.id.action_filter_cancel).getTitle());
        LinearLayout checkBoxes = checkBoxes(activity);
        assertEquals(4, checkBoxes.getChildCount());
        // Both states are joined into one string so that a failure shows the two of them at once.
        assertEquals("false true", ((CheckBox) checkBoxes.getChildAt(0)).isChecked() + " " + ((CheckBox) checkBoxes.getChildAt(2)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutAddFragmentFilterMenu).getVisibility());
        // Up finishes the screen; the test does not expect another screen to be started.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyKeepsTheCheckedFiltersAndClearForgetsThem() throws Exception {
        FilterActivity activity = Robolectric.setupActivity(FilterActivity.class);
        ((CheckBox) checkBoxes(activity).getChildAt(1)).setChecked(true);

        shadowOf(activity).clickMenuItem(R.id.action_filter_accept);

        // Checking the second box and applying stores only its label, In stock, and closes the
        // screen.
        assertEquals(Arrays.asList("In stock"), globalState.getSelectedFilters());
        assertTrue(activity.isFinishing());
        // A fresh screen reads the stored selection back, so the same box comes up checked.
        activity = Robolectric.setupActivity(FilterActivity.class);
        assertTrue(((CheckBox) checkBoxes(activity).getChildAt(1)).isChecked());

        shadowOf(activity).clickMenuItem(R.id.action_filter_cancel);

        // Clear leaves null rather than an empty list and starts the filter screen again.
        assertNull(globalState.getSelectedFilters());
        assertEquals(FilterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNetworkErrorShowsAToastAndTheMenu() throws Exception {
        // With the server stopped before setup, the filters request fails and no check box
        // appears, so the test waits for the toast instead.
        shop.stop();
        FilterActivity activity = Robolectric.setupActivity(FilterActivity.class);

        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutAddFragmentFilterMenu).getVisibility());
    }
}
