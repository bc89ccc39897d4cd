/*
 * Binds a list of RecycleModel entries to rows of item_recycleradapter. Each row's image is loaded
 * from the app's assets, and the heart shows filled or empty according to the favorite flag. The
 * adapter hands its OnNoteListener to every holder it creates, so taps flow from HolderMinecraft
 * back to the caller. The list is kept by reference, so when the caller changes it, it must notify
 * the adapter.
 */
package siren.head.mods;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;

public class RecyclerAdapterMineCraft extends
        RecyclerView.Adapter<HolderMinecraft> {
    /**
     * Shared with the caller; getItemCount reads its size directly, so it must not be null.
     */
    ArrayList<RecycleModel> models;
    Context context;
    OnNoteListener onNoteListener;

    public RecyclerAdapterMineCraft(Context context,
                                    ArrayList<RecycleModel> models,
                                    OnNoteListener onNoteListener) {
        this.context = context;
        this.models = models;
        this.onNoteListener = onNoteListener;
    }

    @NonNull
    @Override
    public HolderMinecraft onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =
                LayoutInflater.from(parent.getContext());
        // Passing false stops the inflater from attaching the row to the parent, since
        // RecyclerView attaches it itself.
        View view =
                layoutInflater.inflate(R.layout.item_recycleradapter, parent, false);
        return new HolderMinecraft(view, onNoteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderMinecraft holder, int position) {
        // Any failure, such as a missing asset file, is printed and the rest of the binding is
        // skipped, so a recycled row can keep its previous heart image.
        try {
            holder.name.setText(models.get(position).getName());
            holder.description.setText(models.get(position).getDescription());

            // Image names are paths relative to the serenada asset folder; a model value x.png
            // opens serenada/x.png.
            InputStream stream = context.getAssets().open("serenada/" +
                    models.get(position).getImageMinecraft());
            Drawable drawable =
                    Drawable.createFromStream(stream, null);
            holder.imageMineCraft.setImageDrawable(drawable);
            stream.close();

            // Zero means not a favorite; any other value shows the active heart.
            if (models.get(position).getIsFavorite() == 0) {
                holder.imageHeart.setImageResource(R.drawable.add_to_fav_notactive);
            } else {
                holder.imageHeart.setImageResource(R.drawable.add_to_fav_active);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Plain data holder for one row; isFavorite is an int flag, with 0 meaning not a favorite.
     */
    public static class RecycleModel {
        private String name;
        private String description;
        private String imageMinecraft;
        private int isFavorite;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageMinecraft() {
            return imageMinecraft;
        }

        public void setImageMinecraft(String imageMinecraft) {
            this.imageMinecraft = imageMinecraft;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

    }

}
