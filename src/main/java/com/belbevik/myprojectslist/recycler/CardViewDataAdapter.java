package com.belbevik.myprojectslist.recycler;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevik.myprojectslist.R;
import com.belbevik.myprojectslist.helper.ConstantMyProject;
import com.belbevik.myprojectslist.helper.OpenHelper;
import com.belbevik.myprojectslist.model.ApplicationModel;

import java.util.ArrayList;

public class CardViewDataAdapter extends RecyclerView.Adapter<CardViewDataAdapter.ViewHolder> {
    private static final String TAG = CardViewDataAdapter.class.getName();
    /**
     * The field is static, so every adapter instance shares it, and each constructor call replaces
     * the list all of them read.
     */
    private static ArrayList<ApplicationModel> dataSet;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView tvVersionName;
        public ImageView iconView;
        /**
         * The click listener reads this at click time. onBindViewHolder must have set it before
         * the row can be clicked.
         */
        public ApplicationModel appModel;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemLayoutView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemLayoutView);
            tvVersionName = (TextView) itemLayoutView.findViewById(R.id.tvVersionName);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.iconId);
            // The listener is attached once per holder. Because it reads appModel when clicked, a
            // recycled holder opens the app of the item it currently shows.
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openPro = null;
                    // A switch on a String compares with equals, so ids must match the
                    // ConstantMyProject values exactly. Any other id leaves openPro null.
                    switch (appModel.getId()){
                        case ConstantMyProject.ID_ENGLISH_PRO:
                            openPro = OpenHelper.openApp(v.getResources().getString(R.string.app_english_pro));
                            break;
                        case ConstantMyProject.ID_ENGLISH:
                            openPro = OpenHelper.openApp(v.getResources().getString(R.string.app_english));
                            break;
                        case ConstantMyProject.ID_PHONES_DR:
                            openPro = OpenHelper.openApp(v.getResources().getString(R.string.app_phones_dr));
                            break;
                        default:
                            Log.w(TAG, "Any Option Selection");
                            break;
                    }
                    // A null Intent means no case matched, so no activity is started.
                    if(openPro != null) {
                        v.getContext().startActivity(openPro);
                    }
                }
            });
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public CardViewDataAdapter(ArrayList<ApplicationModel> applications) {
        dataSet = applications;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CardViewDataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Create a new view.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_more_applications, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData

        ApplicationModel fp = dataSet.get(i);
        viewHolder.tvVersionName.setText(fp.getTitle());
        viewHolder.iconView.setImageResource(fp.getImage());
        // This keeps the bound model on the holder so the click handler knows which entry was
        // tapped.
        viewHolder.appModel = fp;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // This assumes a non-null list was passed to the constructor.
        return dataSet.size();
    }
}
