/*
 * Adapts the list of HomeItem tiles to the home grid, with one grid_item view per tile showing its
 * icon above its label. Built-in tiles have no package name and use their icon and string
 * resources. App tiles load their icon and label from PackageManager. Each app icon is scaled to
 * the intrinsic size of the ic_settings drawable, measured once in the constructor. DAHome swaps
 * the list through setItems and then calls notifyDataSetChanged.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.R;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter
{
    private int iconHeight;
    private int iconWidth;
    private List items;
    private Activity activity;
    public HomeGridAdapter(Context context,List items)
    {
        activity = (Activity)context;
        this.items = items;
        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_settings);
        iconWidth = drawable.getIntrinsicWidth();
        iconHeight = drawable.getIntrinsicHeight();
    }

    public final void setItems(List homeitems)
    {
        // Only replaces the reference; the grid redraws only after the caller calls
        // notifyDataSetChanged.
        items = homeitems;
    }

    @Override
    public final int getCount()
    {
        // The list must never be null here, or this call throws NullPointerException when the grid
        // asks for the count.
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Positions are not mapped to items through the adapter; the click listener reads
        // DAHome.items by position instead.
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        TextView textview;
        // A new tile is inflated only when the grid supplies no recycled view to reuse.
        if(view == null)
            view = activity.getLayoutInflater().inflate(R.layout.grid_item, null);
        if(view != null && (textview = view.findViewById(R.id.app_name)) != null){
            String packagename = ((HomeItem) items.get(i)).getPackageName();
            if (packagename == null){
                // The resource-id variant sizes the drawable to its intrinsic bounds, whereas the
                // app-icon branch sets the bounds itself.
                textview.setCompoundDrawablesWithIntrinsicBounds(0, ((HomeItem) items.get(i)).getIconRes(), 0, 0);
                textview.setText(((HomeItem) items.get(i)).getTitleRes());
            }else{
                PackageManager packagemanager = activity.getPackageManager();
                ApplicationInfo appinfo;
                try {
                    // If the app was uninstalled after the list was built, the tile is cleared so
                    // it does not keep what a recycled view showed.
                    appinfo = packagemanager.getApplicationInfo(packagename,PackageManager.GET_META_DATA);
                    Drawable drawable = appinfo.loadIcon(packagemanager);
                    CharSequence name = appinfo.loadLabel(packagemanager);
                    // Scale the app icon to the size of the built-in tile icons.
                    drawable.setBounds(0,0,iconWidth,iconHeight);
                    // The plain setCompoundDrawables keeps the bounds set just above, unlike the
                    // WithIntrinsicBounds variant.
                    textview.setCompoundDrawables(null, drawable, null, null);
                    textview.setText(name);
                }catch (PackageManager.NameNotFoundException e1){
                    e1.printStackTrace();
                    textview.setCompoundDrawables(null, null, null, null);
                    textview.setText("");
                }
            }

        }

        return view;
}
}
