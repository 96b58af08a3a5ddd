// Replacement for RxGalleryFinal's picker screen (not served here): lists the device's images, newest first, with
// Glide thumbnails; a tap answers RxGalleryFinal's subscriber with that image and closes.
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;

public class MediaActivity extends Activity {

    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Pilih gambar");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setPadding((int) (16 * dp), (int) (12 * dp), 0, (int) (12 * dp));
        root.addView(title);
        loadImages();
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("Tidak ada gambar");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    LinearLayout row = (LinearLayout) convertView;
                    if (row == null) {
                        row = new LinearLayout(MediaActivity.this);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
                        row.addView(new ImageView(MediaActivity.this), new LinearLayout.LayoutParams((int) (64 * dp), (int) (64 * dp)));
                        TextView name = new TextView(MediaActivity.this);
                        name.setPadding((int) (12 * dp), 0, 0, 0);
                        row.addView(name);
                    }
                    File file = new File(getItem(position));
                    Glide.with(MediaActivity.this).load(file).centerCrop().into((ImageView) row.getChildAt(0));
                    ((TextView) row.getChildAt(1)).setText(file.getName());
                    return row;
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RxGalleryFinal.answer(paths.get(position));
                    finish();
                }
            });
            root.addView(list);
        }
        setContentView(root);
    }

    private void loadImages() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
