/*
 * Shows a titled list of selectable items with dividers and hands the picked item back to the
 * fragment that opened it. The title and items come from the "bunTitle" and "bunData" arguments. A
 * CommonSpinnerAdapter renders the items with this dialog as its click listener. A click sends the
 * item to the target fragment as a RESULT_OK onActivityResult before the dialog closes, and
 * closing without a pick sends nothing.
 */
package mp.wallypark.ui.bottomsheetDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import java.util.ArrayList;

import app.ui.decor.LinearDividerDecoration;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.rel.R;

import adapters.CommonSpinnerAdapter;

public class ListPopupDialog extends AppCompatDialogFragment implements ItemClickListener<CommonSpinnerItem> {
    public Context context;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects arguments to be set before display, with "bunData" holding CommonSpinnerItem
        // elements that are also Parcelable, since itemClickListener casts them back.
        String title = getArguments().getString("bunTitle");
        ArrayList data = getArguments().getParcelableArrayList("bunData");
        RecyclerView recyclerView = UiHelper.findViewIn(view, R.id.common_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.addItemDecoration(new LinearDividerDecoration(context, R.dimen.scd_recyclierview_divider, R.color.view_profile_edit_view));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        CommonSpinnerAdapter commonSpinnerAdapter = new CommonSpinnerAdapter(data, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commonSpinnerAdapter);

        TextView textView = UiHelper.findViewIn(view, R.id.fdb_tv_title);
        // The title is inserted into the field_select_dialog format string rather than shown as
        // is.
        textView.setText(UiHelper.formatString(context, R.string.field_select_dialog, title));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_bottomsheet, container, false);
    }

    @Override
    public void itemClickListener(CommonSpinnerItem t) {
        Intent intent = new Intent();
        // The receiving fragment reads the picked item from the same "bunData" key that carried
        // the list in.
        intent.putExtra("bunData", (Parcelable) t);
        // The result goes straight to onActivityResult, before dismiss runs.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
