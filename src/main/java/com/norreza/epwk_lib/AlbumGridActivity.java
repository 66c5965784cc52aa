package com.norreza.epwk_lib;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norreza.epwk_lib.adapter.AlbumGridAdapter;
import com.norreza.epwk_lib.listener.AlbumCheckListener;
import com.norreza.epwk_lib.model.Picture;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to "size" (intent extra, default 1) photos from the device's image store, newest
 * first. Done answers with result code 1 and the chosen file paths, in the order they were
 * picked, as an ArrayList under "photo".
 */
public class AlbumGridActivity extends BaseActivity implements AlbumCheckListener, View.OnClickListener {
    public static final int RESULT_PHOTO = 1;
    private AlbumGridAdapter adapter;
    private TextView okView;
    private int size;
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.layout_album_grid;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        size = getIntent().getIntExtra("size", 1);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.album_title));
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        okView = (TextView) findViewById(R.id.album_ok);
        okView.setOnClickListener(this);
        adapter = new AlbumGridAdapter(this, this);
        adapter.setSize(size, 0);
        gridView.setAdapter(adapter);
        adapter.setData(loadPictures());
        updateOk();
    }

    private Picture[] loadPictures() {
        ArrayList<Picture> pictures = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    Picture picture = new Picture();
                    picture.setPath(path);
                    pictures.add(picture);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pictures.toArray(new Picture[0]);
    }

    private void updateOk() {
        okView.setText(getString(R.string.album_ok, selected.size(), size));
        okView.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onPhotoSelected(String path, int position, boolean isSelected, int selectedCount) {
        if (isSelected) {
            if (!selected.contains(path)) {
                selected.add(path);
            }
        } else {
            selected.remove(path);
        }
        updateOk();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_ok && !selected.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("photo", new ArrayList<>(selected));
            setResult(RESULT_PHOTO, data);
            finish();
        }
    }
}
