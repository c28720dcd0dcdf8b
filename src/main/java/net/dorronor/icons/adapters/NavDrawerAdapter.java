/*
 * List adapter that renders IconItems as nav-drawer rows, each with an icon and a text label. Rows
 * are inflated once, their two child views cached in a tag holder, and recycled rows reuse that
 * holder.
 */
package net.dorronor.icons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dorronor.icons.Models.IconItem;
import net.dorronor.mnml.white.R;

public class NavDrawerAdapter extends ArrayAdapter<IconItem> {

    private final LayoutInflater inflater;

    public NavDrawerAdapter(Context context, ArrayList<IconItem> items) {
        super(context, R.layout.list_item_nav_drawer_option, items);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconItem item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            // Passing false attaches the parent's layout params without adding the row, which the
            // list adds itself.
            convertView = inflater.inflate(R.layout.list_item_nav_drawer_option, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.nav_option_icon);
            holder.label = (TextView) convertView.findViewById(R.id.nav_option_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both resource ids are unboxed to int, so each item needs its icon and label set.
        holder.icon.setImageResource(item.getIconRes());
        holder.label.setText(item.getLabelRes());
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
