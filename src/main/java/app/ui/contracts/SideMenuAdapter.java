/*
 * Shows the side menu as a RecyclerView list and reports taps by position; each row takes the
 * title and icon at the same index. onCreateViewHolder inflates the row layout. The holder colours
 * its label and listens for clicks on it. onBindViewHolder fills in the text and the start icon.
 * onClick passes the row's adapter position to the ItemClickListener given to the constructor.
 */
package app.ui.contracts;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.helpers.UiHelper;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.rel.R;

public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.MenuViewHolder>{

    public final ItemClickListener<Integer> clickListener;
    /**
     * Parallel to icons: index i of each describes row i, so titles needs at least as many entries
     * as icons.
     */
    public final List<String> titles;
    public final List<Drawable> icons;

    public SideMenuAdapter(ItemClickListener<Integer> itemClickListener,
                             List<String> titles,
                             List<Drawable> icons) {
        this.clickListener = itemClickListener;
        this.titles = titles;
        this.icons = icons;
    }


    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        holder.label.setText(titles.get(position));
        // The icon goes on the start side, so it appears on the left in left-to-right layouts and
        // on the right in right-to-left ones.
        holder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(icons.get(position), null, null, null);
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_mainactivity_sidemenu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from icons alone.
        return icons.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            label = (TextView) UiHelper.findViewIn(itemView, R.id.rmas_tv_item);
            Activity act = UiHelper.toActivity(itemView.getContext());
            // The text colour is set once per holder rather than on every bind, since it is the
            // same for every row.
            label.setTextColor(UiHelper.getColor(act, R.color.sideMenu_text));
            label.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only taps on the label view reach the listener.
            if (R.id.rmas_tv_item == v.getId()) {
                SideMenuAdapter.this.clickListener.itemClickListener(getAdapterPosition());
            }
        }
    }
}
