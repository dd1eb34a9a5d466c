/*
 * Shows a list of MFindWallyPark choices, taken from the "bunData" parcelable list in the fragment
 * arguments, and hands the tapped one back to the target fragment. onAttach stores the context,
 * onCreateView inflates the list layout, and onViewCreated binds the list through
 * LocationListAdapter and fills the title. A tap builds a result intent, calls the target
 * fragment's onActivityResult directly and then dismisses. The caller must set a target fragment
 * and put the argument list in place before the dialog is shown.
 */
package mp.wallypark.ui.dashboard.viewInfo.personalInfo.editProfile.listDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.helpers.UiHelper;

import java.util.ArrayList;

import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.rel.R;

import adapters.LocationListAdapter;

/**
 * Popup dialog fragment listing the choices for a drop down field.
 * The picked item is handed back to the target fragment.
 */

public class LocationDialogFragment extends AppCompatDialogFragment implements AdapterView
        .OnItemClickListener {

    /**
     * Set in onAttach, which runs before onViewCreated, so the adapter and the title formatting
     * there always get an attached context.
     */
    public Context context;

    public LocationDialogFragment() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        // The adapter supplies the model at the tapped position, and it goes back under the same
        // "bunData" key used for the incoming list.
        MFindWallyPark model = (MFindWallyPark) parent.getItemAtPosition(location);
        Intent intent = new Intent();
        intent.putExtra("bunData", model);
        // The target is called synchronously, with its own request code and RESULT_OK, so it has
        // handled the choice before the dismiss below runs.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lowercased default-airport string becomes the argument of the field_select_dialog
        // format used for the title below.
        String type = UiHelper.getStringRes(this, R.string.el_default_airport).toLowerCase();
        @SuppressWarnings("unchecked") ArrayList<MFindWallyPark> choices =
                getArguments().getParcelableArrayList("bunData");
        ListView listView = UiHelper.findViewIn(view, R.id.fdl_listview);
        LocationListAdapter adapter = new LocationListAdapter(context,
                R.layout.row_mainactivity_sidemenu, choices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        ((TextView) UiHelper.findViewIn(view, R.id.fdl_tv_title)).setText(UiHelper
                .formatString(context, R.string.field_select_dialog, type));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dialog_locaitonlist, container, false);
        return view;
    }
}
