/*
 * Fills the launcher grid from two string arrays, photo file names and photo titles, matched by
 * index. Each cell loads its thumbnail from the bundled assets with Glide and shows the title at
 * the same index. A tap on a cell starts Gallery194577_Content, passing the cell's adapter
 * position as the "index_position" extra. The other overrides give the base class fixed answers: a
 * title from a string resource, the action bar kept, the ad on, and the banner and rate dialog
 * off.
 */
package com.mivorio.dev732456.app930256;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The launcher: the gallery's photos in a grid, each a thumbnail and its title. A tap opens the
 * photo viewer on that photo.
 */
public class Gallery194577 extends DashboardActivity {
    /**
     * Each holder finds its views once, and binding reuses them. The holder is also the cell's
     * click listener, so it is an inner class: it needs the enclosing activity to build the intent
     * and start the viewer.
     */
    final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumbnail;
        final TextView title;

        PhotoHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            Intent intent = new Intent(Gallery194577.this, Gallery194577_Content.class);
            // The viewer uses this key to pick its first page. A tap on the third cell sends 2.
            intent.putExtra("index_position", getAdapterPosition());
            startActivity(intent);
        }
    }

    protected RecyclerView.Adapter createAdapter() {
        // Both arrays are read once, when the adapter is made, and the anonymous adapter keeps
        // them.
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery194577_photo_files);
        final String[] photoTitles = getResources().getStringArray(R.array.Gallery194577_photo_titles);
        return new RecyclerView.Adapter<PhotoHolder>() {
            public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView adds the item view to the grid
                // itself.
                return new PhotoHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_item, parent, false));
            }

            public void onBindViewHolder(PhotoHolder holder, int position) {
                // The same asset path as the viewer's pages, read through Glide's asset Uri.
                Glide.with(Gallery194577.this)
                        .load("file:///android_asset/Gallery194577/gallery_930256_732456_194577/"
                                + photoFiles[position])
                        .into(holder.thumbnail);
                holder.title.setText(photoTitles[position]);
            }

            public int getItemCount() {
                // The count comes from the file names alone. The titles array must be at least as
                // long, or the title lookup in onBindViewHolder runs past its end.
                return photoFiles.length;
            }
        };
    }

    public String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitle() {
        return getString(R.string.Gallery194577_activity_title);
    }

    protected boolean shouldHideActionBar() {
        return false;
    }

    protected boolean shouldShowAd() {
        return true;
    }

    protected boolean shouldShowBanner() {
        return false;
    }

    protected boolean shouldShowRateDialog() {
        return false;
    }
}
