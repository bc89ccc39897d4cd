/*
 * Lists only the rows flagged as favorites and keeps them in step with the home list. setList
 * scans the whole table, recording a model and its full-query row index for each favorite. A tap
 * re-queries and opens the detail screen for that row. The heart clears the flag, drops the item
 * and broadcasts notify_data_home. A notify_data_fav broadcast from the home list makes this
 * fragment rebuild both lists from the database.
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

public class FavoritesFragment extends Fragment implements OnNoteListener {

    private RecyclerView mRecyclerViewMinecraft;
    private ArrayList<RecyclerAdapterMineCraft.RecycleModel> models = new ArrayList<>();
    private RecyclerAdapterMineCraft myAdapterMinecraft;
    private Dbhelp dbHelper;
    /**
     * Opened in onCreateView and shared by setList and onNoteClick.
     */
    private SQLiteDatabase db;
    /**
     * Stays open between setList calls and is closed at the start of the next one.
     */
    private Cursor cursor;
    /**
     * rowIndexes.get(i) is the full-query row index of models.get(i). Both lists must always be
     * added to and removed from together.
     */
    private ArrayList<Integer> rowIndexes = new ArrayList<>();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                // setList only appends, so both lists are emptied first. Without this, each
                // broadcast would add every favorite again.
                rowIndexes.clear();
                models.clear();
                setList();
                myAdapterMinecraft.notifyDataSetChanged();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorites, container, false);
        mRecyclerViewMinecraft = root.findViewById(R.id.recycler_list_all_recycler_view_all);
        mRecyclerViewMinecraft.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds this same models list, so changes to it show after a notify call.
        myAdapterMinecraft = new RecyclerAdapterMineCraft(getContext(), models, FavoritesFragment.this);
        mRecyclerViewMinecraft.setAdapter(myAdapterMinecraft);
        dbHelper = new Dbhelp(getActivity());
        db = dbHelper.getWritableDatabase();
        // Registered in onCreateView and removed in onDestroyView, so broadcasts reach the
        // fragment only while its view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("notify_data_fav"));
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
        // A fresh query made the same way as in setList, so the full-query indexes in rowIndexes
        // apply to it.
        Cursor cursor = db.query(DbCols.Colums.TABLE_NAME, null, null, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(DbCols.Colums.NAME);
        int descriptionIndex = cursor.getColumnIndex(DbCols.Colums.DESCRIPTION);
        int imagesIndex = cursor.getColumnIndex(DbCols.Colums.IMAGES);
        int filenameIndex = cursor.getColumnIndex(DbCols.Colums.FILENAME);
        // Converts the visible position into the full-query row. For example, favorites at rows 1
        // and 4 give rowIndexes [1, 4], so tapping the second item moves to row 4.
        cursor.moveToPosition(rowIndexes.get(position));
        Intent intent = new Intent(getActivity(), prok.class);
        intent.putExtra("name", cursor.getString(nameIndex));
        intent.putExtra("description", cursor.getString(descriptionIndex));
        intent.putExtra("serenada", cursor.getString(imagesIndex));
        intent.putExtra("filename", cursor.getString(filenameIndex));
        startActivity(intent);
        // Closed after startActivity, because the extras were already copied into the intent.
        cursor.close();
    }

    @Override
    public void onHeartClick(int position) {
        // Replaces dbHelper with a new helper and opens a second connection just for this update,
        // then closes it. The db field stays open.
        dbHelper = new Dbhelp(getContext());
        ContentValues values = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        cursor.moveToPosition(position);
        values.put(DbCols.Colums.ISFAVORITE, 0);
        // Keyed on the position column using the full-query row index. For example, with
        // rowIndexes [2, 5], tapping item 1 clears the row whose position is 5.
        db.update(DbCols.Colums.TABLE_NAME, values, DbCols.Colums.POSITION + " = ?", new String[]{String.valueOf(rowIndexes.get(position))});
        dbHelper.close();
        // Removal comes after the update, which still reads rowIndexes.get(position). Both lists
        // drop the same index so they stay paired.
        models.remove(position);
        rowIndexes.remove(position);
        myAdapterMinecraft.notifyDataSetChanged();
        // Makes HomeFragment reload, so its heart for this row shows as unset.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("notify_data_home"));
    }

    /**
     * Appends to models and rowIndexes without clearing them; any caller that rebuilds must clear
     * both first.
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
        // row advances for every row, not only favorites, so rowIndexes holds full-query indexes.
        int row = 0;
        while (cursor.moveToNext()) {
            // Rows with any flag other than 1 are skipped but still counted by row.
            if (cursor.getInt(isFavoriteIndex) == 1) {
                RecyclerAdapterMineCraft.RecycleModel model = new RecyclerAdapterMineCraft.RecycleModel();
                model.setName(cursor.getString(nameIndex));
                model.setDescription(cursor.getString(descriptionIndex));
                model.setIsFavorite(cursor.getInt(isFavoriteIndex));
                model.setImageMinecraft(cursor.getString(imagesIndex));
                models.add(model);
                rowIndexes.add(row);
            }
            row++;
        }
    }
}
