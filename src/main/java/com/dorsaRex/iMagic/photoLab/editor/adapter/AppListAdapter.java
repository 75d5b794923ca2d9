/*
 * Shows a RecyclerView list of apps, each with a name and an image loaded through Glide. The
 * constructor's flag picks one of two row layouts, and tapping a row opens that app's URL with an
 * ACTION_VIEW intent. resetAppList swaps the contents in place and refreshes the whole list.
 */
package com.dorsaRex.iMagic.photoLab.editor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorsaRex.iMagic.photoLab.editor.R;
import com.dorsaRex.iMagic.photoLab.editor.model.AppList;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder>{
    /**
     * Replaced by the constructor argument, so the adapter and its caller share one list object.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Chosen once at construction, so every row in this adapter uses the same layout.
     */
    boolean isExit;
    /**
     * Holds only the most recently inflated row, and each onCreateViewHolder call overwrites it.
     */
    View view;
    public AppListAdapter(Context context, ArrayList<AppList> appLists, boolean isExit) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
        this.isExit = isExit;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With true the rows use app_list_item_exit, and with false they use app_list_item. Both
        // layouts must contain txtName, ivApp and llAppItem, because ViewHolder looks them up.
        if(isExit){
            view = layoutInflater.inflate(R.layout.app_list_item_exit, parent, false);
        }else{
            view = layoutInflater.inflate(R.layout.app_list_item, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // Shows the launcher icon until the image has loaded and center-crops it into the row.
        Glide.with(context).load(appLists.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.ivApp);



    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }
    /**
     * Clearing the list first also empties the caller's original list, because it is the same
     * object. The argument must not be that list, or it would be empty before addAll runs.
     */
    public void resetAppList(ArrayList<AppList> lstAppLists) {
        appLists.clear();
        appLists.addAll(lstAppLists);
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtAppName;
        ImageView ivApp;
        LinearLayout llAppItem;
        public ViewHolder(View itemView) {
            super(itemView);
            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            ivApp = (ImageView) itemView.findViewById(R.id.ivApp);
            llAppItem = (LinearLayout) itemView.findViewById(R.id.llAppItem);
            // The listener is attached once for each holder, and getAdapterPosition is read at tap
            // time. A recycled holder therefore opens the URL of the row it currently shows.
            llAppItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(
                                context,
                                "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }


                }
            });

        }
    }
}
