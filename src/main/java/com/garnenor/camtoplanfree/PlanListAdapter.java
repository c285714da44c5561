/*
 * Shows PlanDocument rows in a list, reusing each inflated row through a ViewHolder stored as its
 * tag. toggleEditMode flips a flag that bind reads to show or hide each row's remove control, then
 * notifyDataSetChanged rebinds the visible rows. A remove click deletes the document from
 * PlanStorage's index and from this adapter, then asks the hosting PlanListActivity to refresh.
 * Thumbnails are rendered once and cached on each document.
 */
package com.garnenor.camtoplanfree;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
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

public class PlanListAdapter extends ArrayAdapter {

    /**
     * Must be a PlanListActivity, because the remove handler casts it to call refreshFolders.
     */
    private Context context;
    private boolean editMode = false;

    public PlanListAdapter (Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        this.context = context;
    }

    public void toggleEditMode () {
        this.editMode = !this.editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflates and looks up views only for a new row; recycled rows reuse the holder kept in
        // the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.grid_cell_folder, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlanDocument planDocument = (PlanDocument) getItem(position);
        holder.bind(planDocument, position);

        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView dateText;
        TextView lengthText;
        TextView surfaceText;
        ImageView orientationIcon;
        TextView arrowText;
        TextView removeText;
        TextView spacerText;
        LinearLayout roundedLayout;
        LinearLayout counterLayout;

        /**
         * View lookups and fixed styling (icon font, red remove glyph, visible date) happen once
         * per inflated row, not on every bind.
         */
        private ViewHolder(View convertView) {
            this.icon = convertView.findViewById(R.id.folderImageView);
            this.nameText = convertView.findViewById(R.id.folderNameTextView);
            this.dateText = convertView.findViewById(R.id.dateTextView);
            this.dateText.setVisibility(View.VISIBLE);
            this.surfaceText = convertView.findViewById(R.id.surfaceTextView);
            this.lengthText = convertView.findViewById(R.id.lengthTextView);
            this.arrowText = convertView.findViewById(R.id.arrowTextView);
            this.arrowText.setTypeface(MyApp.iconFont);
            this.removeText = convertView.findViewById(R.id.removeTextView);
            this.removeText.setTypeface(MyApp.iconFont);
            this.removeText.setTextColor(Color.RED);
            this.counterLayout = convertView.findViewById(R.id.counterLayout2);
            this.orientationIcon = convertView.findViewById(R.id.orientationIconImageView);
            this.spacerText = convertView.findViewById(R.id.spacerTextView);
            this.roundedLayout = convertView.findViewById(R.id.roundedBackgroundLayout2);
        }

        void bind(final PlanDocument planDocument, final int position) {

            RippleHelper.setRippleBackground(roundedLayout);

            this.nameText.setText(planDocument.name);

            String dateStr = planDocument.getDateText();

            this.dateText.setText(dateStr);

            String lengthStr = MeasureUtils.formatLength(planDocument.plan.getPerimeter());
            this.lengthText.setText(lengthStr);

            String surfaceStr = MeasureUtils.formatArea(planDocument.plan.getArea());

            this.surfaceText.setText(surfaceStr);

            // A flagged document shows the spacer; otherwise it is removed from layout.
            if (planDocument.flagged) {
                spacerText.setVisibility(View.VISIBLE);
            } else {
                this.spacerText.setVisibility(View.GONE);
            }

            // Both glyphs come from the icon font set on these views.
            this.arrowText.setText(Html.fromHtml("&#xf105;"));
            this.removeText.setText(Html.fromHtml("&#xf00d;"));

            if (planDocument.orientation == 0) {
                this.orientationIcon.setImageResource(R.drawable.h1_arrow);
            } else {
                this.orientationIcon.setImageResource(R.drawable.v1_arrow);
            }

            // Reset on every bind, so recycled rows follow the current edit mode.
            if (editMode) {
                removeText.setVisibility(View.VISIBLE);
            } else {
                removeText.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so a recycled row removes the document now
            // shown, not one bound earlier.
            this.removeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanStorage.removeFileIndex(planDocument);
                    remove(planDocument);
                    notifyDataSetChanged();
                    ((PlanListActivity)context).refreshFolders();
                    AppUtils.logClickEvent("PlanListActivity_removeDoc");
                }
            });

            // Rendering happens only on the first bind; later binds and recycled rows use the
            // stored bitmap.
            if (planDocument.cachedImage == null) {
                planDocument.cachedImage = planDocument.plan.getImageWithMeasures(true, false);
            }

            this.icon.setImageBitmap(planDocument.cachedImage);

            // The counter area is hidden on every row.
            this.counterLayout.setVisibility(View.GONE);

        }

    }
}
