/*
 * Builds the filter page from a POST to the filters route, and the host FilterActivity shows
 * progress while the request runs. The reply's "filters" array becomes one check box per name,
 * checked when GlobalClass already holds that name. Apply walks the check boxes in order, stores
 * the checked names on GlobalClass as the new selection and closes the activity. The host must be
 * a FilterActivity, because the fragment casts it to call showProgress and showMenu.
 */
package com.jaldeza.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.jaldeza.genericapp.FilterActivity;
import com.jaldeza.genericapp.classes.AppConstants;
import com.jaldeza.genericapp.classes.AppHelper;
import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.genericapp.models.NetworkModel;
import com.jaldeza.genericapp.network.RequestSender;
import com.jaldeza.marketplaceopencartapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shop's filters, a check box each; Apply (from FilterActivity's menu) keeps the checked ones.
 */
public class FilterFragment extends Fragment {

    private LinearLayout checkBoxContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the Apply menu item never reaches onOptionsItemSelected here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        checkBoxContainer = view.findViewById(R.id.linearLayoutFilterCheckBoxes);
        // Each new view sends a fresh request and fills its own container.
        loadFilters();
        return view;
    }

    private void loadFilters() {
        // The cast fails if any other activity hosts this fragment. The final local lets both
        // callbacks reach the same activity when the reply comes back.
        final FilterActivity activity = (FilterActivity) getActivity();
        activity.showProgress();
        NetworkModel networkModel = new NetworkModel(activity.getApplicationContext())
                .setActivity(activity)
                .setContext(activity.getApplicationContext())
                .setURL(AppConstants.FILTERS_URL)
                .setMessage("FilterFragment.java - loadFilters - To load the shop's filters")
                .setHeaderParams(null)
                .setParams(new HashMap<String, String>())
                .setVolleyCallback(new RequestSender.ResponseCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // Both callbacks call showMenu: the error path before its message, the
                        // success path after the check boxes exist.
                        activity.showMenu();
                        AppHelper.handleException(activity, error);
                    }

                    @Override
                    public void onResponse(String response) {
                        showFilters(activity, response);
                        activity.showMenu();
                    }
                });
        RequestSender.getInstance(activity).send(networkModel);
    }

    private void showFilters(FilterActivity activity, String response) {
        try {
            // A reply that isn't JSON or has no "filters" array throws into the catch below, which
            // shows the generic message.
            JSONArray filters = new JSONObject(response).getJSONArray("filters");
            ArrayList<String> selectedFilters = ((GlobalClass) activity.getApplicationContext()).getSelectedFilters();
            for (int i = 0; i < filters.length(); i++) {
                CheckBox checkBox = new CheckBox(activity);
                checkBox.setText(filters.getString(i));
                // Names are matched exactly, e.g. a stored "Red" leaves a box named "red"
                // unchecked. A null selection means Apply has not been used yet.
                checkBox.setChecked(selectedFilters != null && selectedFilters.contains(filters.getString(i)));
                checkBoxContainer.addView(checkBox);
            }
        } catch (Exception e) {
            AppHelper.handleException(activity, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_filter_accept) {
            // Any other item goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
        // The new list replaces the old one instead of merging with it, so unchecking a box drops
        // that name. With no boxes, e.g. after a failed load, Apply stores an empty list.
        ArrayList<String> selectedFilters = new ArrayList<>();
        for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
            // The cast relies on the container holding only the check boxes that showFilters
            // added.
            CheckBox checkBox = (CheckBox) checkBoxContainer.getChildAt(i);
            if (checkBox.isChecked()) {
                selectedFilters.add(checkBox.getText().toString());
            }
        }
        ((GlobalClass) getActivity().getApplicationContext()).setSelectedFilters(selectedFilters);
        // Closing the activity returns to the screen that opened the filters.
        getActivity().finish();
        return true;
    }
}
