/*
 * Lists every row of the games table, so each list position equals that row's index in a full
 * query. A tap re-queries and opens the detail screen for the row at that position. The heart
 * toggles the row's favorite flag in the model and the database, rebinds that item and broadcasts
 * notify_data_fav so the favorites list rebuilds. A notify_data_home broadcast, sent when a
 * favorite is removed there, makes this fragment reload all models.
 */
package siren.head.mods.ui.home;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import siren.head.mods.OnNoteListener;
import siren.head.mods.R;
import siren.head.mods.RecyclerAdapterMineCraft;
import siren.head.mods.database.DbCols;
import siren.head.mods.database.Dbhelp;
import siren.head.mods.prok;

public class HomeFragment extends Fragment implements OnNoteListener {
    private RecyclerAdapterMineCraft recyclerAdapterMineCraft;
    private ArrayList<RecyclerAdapterMineCraft.RecycleModel> models = new ArrayList<>();
    private Dbhelp dbhelp;
    private SQLiteDatabase db;
    private Cursor cursor;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // setList appends, so models is emptied first to avoid duplicate rows.
                models.clear();
                setList();
                recyclerAdapterMineCraft.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_list_all_recycler_view_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerAdapterMineCraft = new RecyclerAdapterMineCraft(getContext(), models, HomeFragment.this);
        recyclerView.setAdapter(recyclerAdapterMineCraft);
        dbhelp = new Dbhelp(getActivity());
        db = dbhelp.getWritableDatabase();
        // Registered in onCreateView and removed in onDestroyView, so it only receives while the
        // view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("notify_data_home"));
        setList();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onNoteClick(int position) {
        Cursor cursor = db.query(DbCols.Colums.TABLE_NAME, null, null, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(DbCols.Colums.NAME);
        int descriptionIndex = cursor.getColumnIndex(DbCols.Colums.DESCRIPTION);
        int imagesIndex = cursor.getColumnIndex(DbCols.Colums.IMAGES);
        int filenameIndex = cursor.getColumnIndex(DbCols.Colums.FILENAME);
        // The query matches setList's and every row is listed, so the list position is used as the
        // cursor position directly. For example, item 3 reads the fourth row.
        cursor.moveToPosition(position);
        Intent intent = new Intent(getActivity(), prok.class);
        intent.putExtra("name", cursor.getString(nameIndex));
        intent.putExtra("description", cursor.getString(descriptionIndex));
        intent.putExtra("serenada", cursor.getString(imagesIndex));
        intent.putExtra("filename", cursor.getString(filenameIndex));
        startActivity(intent);
        cursor.close();
    }

    @Override
    public void onHeartClick(int position) {
        dbhelp = new Dbhelp(getContext());
        ContentValues values = new ContentValues();
        SQLiteDatabase db = dbhelp.getWritableDatabase();
        cursor.moveToPosition(position);
        // The toggle is read from the in-memory model, not the database: 0 becomes 1, and any
        // other value becomes 0.
        if (models.get(position).getIsFavorite() == 0) {
            values.put(DbCols.Colums.ISFAVORITE, 1);
            models.get(position).setIsFavorite(1);
        } else {
            values.put(DbCols.Colums.ISFAVORITE, 0);
            models.get(position).setIsFavorite(0);
        }
        // LocalBroadcastManager.sendBroadcast delivers later on the main thread. The favorites
        // receiver therefore runs after this method returns, and its re-query sees the update
        // below.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("notify_data_fav"));
        // The position column is matched against the list position, which here is also the
        // full-query row index.
        db.update(DbCols.Colums.TABLE_NAME, values, DbCols.Colums.POSITION + " = ?", new String[]{String.valueOf(position)});
        dbhelp.close();
        // Only this item is rebound, since no row was added or removed.
        recyclerAdapterMineCraft.notifyItemChanged(position);
    }

    /**
     * Appends one model per row in query order, favorites or not. Callers that rebuild clear
     * models first.
     */
    private void setList() {
        if (cursor != null) {
            cursor.close();
        }
        cursor = db.query(DbCols.Colums.TABLE_NAME, null, null, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(DbCols.Colums.NAME);
        int descriptionIndex = cursor.getColumnIndex(DbCols.Colums.DESCRIPTION);
        int isFavoriteIndex = cursor.getColumnIndex(DbCols.Colums.ISFAVORITE);
        int imagesIndex = cursor.getColumnIndex(DbCols.Colums.IMAGES);
        while (cursor.moveToNext()) {
            RecyclerAdapterMineCraft.RecycleModel model = new RecyclerAdapterMineCraft.RecycleModel();
            model.setName(cursor.getString(nameIndex));
            model.setDescription(cursor.getString(descriptionIndex));
            model.setIsFavorite(cursor.getInt(isFavoriteIndex));
            model.setImageMinecraft(cursor.getString(imagesIndex));
            models.add(model);
        }
    }
}
