// Stand-in for the ImagePicker library (com.lzy.imagepicker.ui.ImageGridActivity): lists the
// images (jpg, jpeg, png; newest first) in the public Pictures folder, each row a thumbnail drawn
// by the set ImageLoader and the file name; a tap returns that image as RESULT_CODE_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageGridActivity extends Activity {

    private final ArrayList<ImageItem> mImages = new ArrayList<ImageItem>();
    private int mThumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThumbSize = (int) (72 * getResources().getDisplayMetrics().density);
        loadImages();

        // This is a one-column list with file names. The library instead shows a thumbnail grid
        // with preview and selection boxes.
        ListView listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("No pictures");
        empty.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(this);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        listView.setAdapter(new ImageListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap ignores the multi-mode, limit and crop settings stored in ImagePicker.
                // The library honours them before returning.
                ArrayList<ImageItem> result = new ArrayList<ImageItem>();
                result.add(mImages.get(position));
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        setContentView(root);
    }

    private void loadImages() {
        // Only the files lying directly in the public Pictures folder are listed, and they are
        // read on the main thread. The library queries the media store, on a background loader,
        // for images in every folder.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        if (files == null) {
            return;
        }
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.name = file.getName();
            item.path = file.getAbsolutePath();
            item.size = file.length();
            item.addTime = file.lastModified();
            mImages.add(item);
        }
        Collections.sort(mImages, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(b.addTime, a.addTime);
            }
        });
    }

    private class ImageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ImageGridActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView thumb = new ImageView(ImageGridActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(mThumbSize, mThumbSize));
                TextView name = new TextView(ImageGridActivity.this);
                name.setPadding(mThumbSize / 4, 0, 0, 0);
                row.addView(name);
            }
            ImageItem item = getItem(position);
            ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this,
                    item.path, (ImageView) row.getChildAt(0), mThumbSize, mThumbSize);
            ((TextView) row.getChildAt(1)).setText(item.name);
            return row;
        }
    }
}
