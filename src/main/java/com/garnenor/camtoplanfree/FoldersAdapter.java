/*
 * Fills grid cells for a list of scene folders, each showing horizontal and vertical plan counts,
 * their summed areas, the folder name and a thumbnail of the folder's first plan. The count comes
 * from the folders list passed to the constructor, not from the ArrayAdapter's own storage.
 * getView recycles cells through a ViewHolder kept in the view's tag. When a filter text is given,
 * each case-insensitive match in a name is drawn bold; without one the whole name is bold.
 */
package com.garnenor.camtoplanfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ar.AppUtils;
import app.ar.RippleHelper;

/**
 * Grid adapter showing scene folders with their plan counts, areas and a thumbnail.
 */

class FoldersAdapter extends ArrayAdapter
{
    private Context context;
    private ArrayList folders;
    private LayoutInflater inflater;
    private String filterText;

    /**
     * The superclass gets no items, so getCount is overridden to report the size of folders; a
     * null or empty filter turns highlighting off.
     */
    public FoldersAdapter(Context context, int resource, ArrayList folders, String filter)
    {
        super(context, resource);
        AppUtils.logDebug("FoldersListAdapter init");

        this.context = context;
        this.folders = folders;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        filterText = filter;
    }

    /**
     * A null folders list shows an empty grid instead of throwing.
     */
    public int getCount()
    {
        if (folders != null) return folders.size();
        else return 0;
    }

    /**
     * A new cell is inflated and its child views are looked up once, then stored as the tag;
     * recycled cells reuse the stored holder, so findViewById only runs on creation.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {

        FoldersAdapter.ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.grid_cell_folder_new, null);
            holder = new FoldersAdapter.ViewHolder();

            holder.thumbnail = convertView.findViewById(R.id.folderImageView);
            holder.nameView = convertView.findViewById(R.id.folderNameTextView);
            holder.horizCountView = convertView.findViewById(R.id.horizCounterTextView);
            holder.vertCountView = convertView.findViewById(R.id.verticalCounterTextView);
            holder.horizAreaView = convertView.findViewById(R.id.horizSurfaceTextView);
            holder.vertAreaView = convertView.findViewById(R.id.verticalSurfaceTextView);
            holder.background = convertView.findViewById(R.id.roundedBackgroundLayout);

            convertView.setTag(holder);
        }
        else
        {
            holder = (FoldersAdapter.ViewHolder) convertView.getTag();
        }
        SceneFolder folder = (SceneFolder) folders.get(position);

        holder.horizCountView.setText("x"+folder.countHorizontalPlans());
        holder.vertCountView.setText("x"+folder.countVerticalPlans());
        holder.horizAreaView.setText(MeasureUtils.formatAreaWithPrecision(folder.getHorizontalSurface(),1));
        holder.vertAreaView.setText(MeasureUtils.formatAreaWithPrecision(folder.getVerticalSurface(),1));

        RippleHelper.setRippleBackground(holder.background);

        String name = folder.name;
        // Reset to normal first because a recycled cell may still carry the bold typeface set by
        // the no-filter branch.
        holder.nameView.setTypeface(null, Typeface.NORMAL);
        if (filterText != null && !filterText.isEmpty())
        {
            SpannableString spannable = new SpannableString(name);
            String lowerCaseName = name.toLowerCase();
            String lowerCaseFilter = filterText.toLowerCase();

            // Matching uses lowercase copies of both strings, so the spans apply to the original
            // name with its case kept. For "Kitchen kit" and filter "KIT", matches at 0 and 8 make
            // characters 0-2 and 8-10 bold.
            int index = lowerCaseName.indexOf(lowerCaseFilter);
            while (index >= 0)
            {
                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        index,
                        index + filterText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // The next search starts after the current match, so matches never overlap: "aaa"
                // with filter "aa" bolds only characters 0-1.
                index = lowerCaseName.indexOf(lowerCaseFilter, index + filterText.length());
            }

            holder.nameView.setText(spannable);
        }
        else
        {
            holder.nameView.setText(name);
            holder.nameView.setTypeface(null, Typeface.BOLD);
        }

        // Assumes every folder has at least one plan. The rendered image is stored on that plan,
        // so later binds of this cell reuse it instead of drawing the plan again.
        PlanDocument firstDoc = (PlanDocument) folder.items.get(0);
        Bitmap image = firstDoc.cachedImage;
        if (image == null)
        {
            AppUtils.logDebug("FoldersListAdapter getImageWithMeasures");
            image = firstDoc.plan.getImageWithMeasures(true, false);
            firstDoc.cachedImage = image;
        }
        holder.thumbnail.setImageBitmap(image);

        return convertView;
    }

    static class ViewHolder
    {
        TextView nameView;
        TextView horizCountView;
        TextView vertCountView;
        TextView horizAreaView;
        TextView vertAreaView;
        ImageView thumbnail;
        LinearLayout background;
    }
}
