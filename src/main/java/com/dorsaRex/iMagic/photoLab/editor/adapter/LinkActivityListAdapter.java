/*
 * Backs a ListView or GridView whose rows pair an icon URL with a name, taken from two lists
 * passed in by index. Rows reuse recycled views by keeping their child views in a tagged
 * ViewHolder. The icons load through Glide with a crossfade.
 */
package com.dorsaRex.iMagic.photoLab.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsaRex.iMagic.photoLab.editor.R;

import java.util.ArrayList;

public class LinkActivityListAdapter extends BaseAdapter {
    ArrayList<String> iconArray = new ArrayList<String>();
    ArrayList<String> nameArray = new ArrayList<String>();
    private Activity mContext;
    String TAG = "ListAdapter";
    private LayoutInflater inflater;
    int width;
    public LinkActivityListAdapter(Activity c, ArrayList<String> listIcon, ArrayList<String> listName) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
        // The row count comes from this list, so nameArray must be at least as long or getView
        // throws IndexOutOfBoundsException.
        this.iconArray = listIcon;
        this.nameArray = listName;

    }

    @Override
    public int getCount() {

        return iconArray.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, boxed as an Integer, instead of a data item.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        // Reread from the screen metrics on every getView call, so the value reflects the current
        // orientation.
        width = displaymetrics.widthPixels;
        ViewHolder holder = null;

        // A new row is inflated only when there is no recycled view. Its holder is stored as the
        // tag so that later calls can skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_link_list, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.title = (TextView) convertView.findViewById(R.id.txtname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(nameArray.get(position));
        // Shows the launcher icon until the image at this URL has loaded, then crossfades it in,
        // center-cropped.
        Glide.with(mContext).load(iconArray.get(position))
                .centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.image);
        System.gc();

        return convertView;
    }

    public class ViewHolder {

        TextView title;
        TextView des;
        ImageView image;


    }
}
