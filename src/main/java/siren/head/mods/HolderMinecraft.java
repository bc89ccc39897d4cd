/*
 * Holds the views of one list row and turns taps on its logo and heart images into position-based
 * callbacks on the listener the adapter supplies. Both click handlers read the holder's current
 * adapter position at tap time and drop taps while it is NO_POSITION, such as during a pending
 * layout change.
 */
package siren.head.mods;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HolderMinecraft extends
        RecyclerView.ViewHolder implements OnNoteListener {
    TextView name;
    TextView description;
    ImageView imageMineCraft;
    ImageView imageHeart;
    /**
     * May be null; the click handlers check it before use.
     */
    OnNoteListener onNoteListener;
    Context context;

    public HolderMinecraft(@NonNull View itemView,
                           OnNoteListener onNoteListener) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        description =
                itemView.findViewById(R.id.description);
        imageMineCraft =
                itemView.findViewById(R.id.current_game_logo);
        imageHeart = itemView.
                findViewById(R.id.add_to_favorites);
        context = itemView.getContext();

        imageMineCraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onNoteListener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onNoteListener.onNoteClick(pos);
                    }
                }
            }
        });

        imageHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onNoteListener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onNoteListener.onHeartClick(pos);
                    }
                }
            }
        });

    }

    /**
     * Passes the holder's current adapter position instead of the argument, without the null and
     * NO_POSITION checks the click handlers make.
     */
    @Override
    public void onNoteClick(int position) {
        onNoteListener.onNoteClick(getAdapterPosition());
    }

    /**
     * Empty, so heart taps reach the outer listener only through the image click handler.
     */
    @Override
    public void onHeartClick(int position) {

    }
}
