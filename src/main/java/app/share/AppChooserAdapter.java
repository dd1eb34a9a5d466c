/*
 * Lists resolved apps in a chooser, with each row showing the app's label and icon loaded through
 * the PackageManager. getView reuses a recycled row when one is given and inflates a new one
 * otherwise; bindView then fills it for the position.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mp.wallypark.rel.R;

public class AppChooserAdapter extends ArrayAdapter<ResolveInfo> {
	public final Context context;
	public PackageManager packageManager;	
	
	//CONSTRUCTOR
	public AppChooserAdapter(Context context, PackageManager pm, List<ResolveInfo> apps) 
	{
		super(context, R.layout.row, apps);
		packageManager = pm;
		this.context=context;
	}
	
	/**
	 * Label and icon are loaded from the PackageManager on every bind.
	 */
	public final void bindView(int position,View row) {
		TextView label=(TextView)row.findViewById(R.id.label);	
		ImageView icon=(ImageView)row.findViewById(R.id.icon);
		label.setText(getItem(position).loadLabel(packageManager));		
		Drawable _icon=getItem(position).loadIcon(packageManager);
		icon.setImageDrawable(_icon);
	}
	public final View inflateRow(ViewGroup parent) {
		// The context is cast to Activity to get its layout inflater, so the adapter must be built
		// with an Activity, otherwise this throws ClassCastException.
		return(((Activity)context).getLayoutInflater().inflate(R.layout.row, parent, false));
	}	
	
	//OVERRIDES ArrayAdapter<ResolveInfo>;
	@Override
	public View getView(int position, View row, ViewGroup parent) 
	{
		// Recycled rows skip inflation but are always rebound, so no stale label or icon remains.
		if (row == null) {
			row=inflateRow(parent);		
		}
		bindView(position,row);
		return(row);
	}
}
