/*
 * Lets the user tick pictures from the device's folders and returns the ticked paths. onCreate
 * seeds the selection from the intent, then either asks for read permission or calls loadImages,
 * and both routes end in loadImages. Its worker thread fills a folder-to-names map from the media
 * store and a shallow folder scan, then hands it to showFolders on the UI thread. The spinner
 * picks one folder, and showFolder gives the grid an AlbumsAdapter that shares the selected list.
 * Ticks come back through OnImageSelected, which updates that list and the title count, and done
 * returns the list.
 */
package com.garbevik.heartshore.minepage.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.controller.adapter.AlbumsAdapter;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-image picker: "data" (ArrayList<String> of paths already chosen) and "count_limit" (int,
 * 0 = no limit) in; the chosen paths come back under "data" with RESULT_OK. One folder of pictures
 * is shown at a time in AlbumsAdapter's grid.
 */
public class ImagesPickerActivity extends TitleActivity implements AlbumsAdapter.ImageSelected {

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are ignored
     * there.
     */
    private static final int REQUEST_READ = 21;

    /**
     * Absolute paths of ticked pictures, in tick order; handed by reference to each AlbumsAdapter
     * and returned as is by done.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    /**
     * Upper bound shown in the title count and passed to AlbumsAdapter; 0 or less means no bound,
     * and updateCount then shows no denominator.
     */
    private int countLimit = 0;
    /** Whether the caller handed in a selection (then an emptied selection may be returned). */
    private boolean hadSelection = false;

    private Spinner sp_folder;
    private GridView gv_images;
    /**
     * Serves as both the loading text and the no-pictures text; showFolders hides it once any
     * folder is found.
     */
    private TextView tv_empty;

    /** Folder path -> image file names in it, in scan order. */
    private final Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
    /**
     * Keys of folders in the same order, so a spinner position maps straight to a folder path.
     */
    private final List<String> folderPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_picker);
        // The right title button runs done; updateCount later rewrites its text with the count.
        settitle("选择图片", "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        if (getIntent() != null) {
            ArrayList<String> given = getIntent().getStringArrayListExtra("data");
            if (given != null) {
                // The given paths are added to this activity's own list, so later ticks change
                // that list, not the caller's.
                selected.addAll(given);
                // An empty given list counts as no selection, so done still demands at least one
                // tick.
                hadSelection = !given.isEmpty();
            }
            countLimit = getIntent().getIntExtra("count_limit", 0);
        }
        sp_folder = (Spinner) findViewById(R.id.picker_folder);
        gv_images = (GridView) findViewById(R.id.picker_grid);
        tv_empty = (TextView) findViewById(R.id.picker_empty);
        // Shows the starting count for the given paths before any picture is loaded.
        updateCount();

        // Runtime permission requests exist only from API 23; below that, or when already granted,
        // loading starts at once.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ) {
            // Without the permission the gallery index can't be read, but the app's own folders
            // are still scanned.
            loadImages();
        }
    }

    /**
     * Collects the pictures off the main thread: the media store's index, plus the camera and
     * picture folders scanned directly (pictures the index has not picked up yet).
     */
    private void loadImages() {
        tv_empty.setText("正在读取图片…");
        tv_empty.setVisibility(View.VISIBLE);
        // The map is built locally on the worker and published only through runOnUiThread, so
        // folders and folderPaths are touched only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, List<String>> found = new LinkedHashMap<String, List<String>>();
                // The media store goes first, so its folders, newest first, lead the map; the scan
                // then appends new folders and names, and add skips names already listed.
                queryMediaStore(found);
                List<File> dirs = new ArrayList<File>();
                dirs.add(new File(HsApplication.photoPath));
                dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
                dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                // getExternalFilesDir can return null when external storage is unavailable, hence
                // the check.
                File own = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (own != null) {
                    dirs.add(own);
                }
                for (File dir : dirs) {
                    scan(dir, found, 0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the scan ran; nothing is shown then.
                        if (isFinishing()) {
                            return;
                        }
                        showFolders(found);
                    }
                });
            }
        }).start();
    }

    private void queryMediaStore(Map<String, List<String>> found) {
        Cursor cursor = null;
        try {
            // Asks only for the file path column of JPEG and PNG entries, newest modification
            // first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        File file = new File(path);
                        // Index entries whose file no longer exists on disk are skipped.
                        if (file.isFile()) {
                            add(found, file);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // No permission or no media provider: the folder scan below still runs.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void scan(File dir, Map<String, List<String>> found, int depth) {
        // depth starts at 0 for each root, so the root and three levels below it are read; e.g.
        // root/a/b/c is listed, but folders inside c are not.
        if (dir == null || !dir.isDirectory() || depth > 3) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles gives null when the folder can't be listed.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Hidden folders, whose names start with a dot, are not entered.
                if (!f.getName().startsWith(".")) {
                    scan(f, found, depth + 1);
                }
            } else if (isImage(f.getName())) {
                add(found, f);
            }
        }
    }

    private static boolean isImage(String name) {
        // Matches by extension only, ignoring case: PHOTO.JPG counts, a .gif does not.
        String n = name.toLowerCase();
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
    }

    private static void add(Map<String, List<String>> found, File file) {
        // Files are grouped under the absolute path of their parent folder.
        String dir = file.getParentFile().getAbsolutePath();
        List<String> names = found.get(dir);
        if (names == null) {
            names = new ArrayList<String>();
            found.put(dir, names);
        }
        // A file found by both the index and the scan is listed once; the check is a linear search
        // of the folder's names.
        if (!names.contains(file.getName())) {
            names.add(file.getName());
        }
    }

    private void showFolders(Map<String, List<String>> found) {
        // Replaces any earlier result as a whole.
        folders.clear();
        folders.putAll(found);
        folderPaths.clear();
        folderPaths.addAll(folders.keySet());
        // With nothing found, the spinner is hidden and no folder is shown.
        if (folderPaths.isEmpty()) {
            tv_empty.setText("没有找到图片");
            tv_empty.setVisibility(View.VISIBLE);
            sp_folder.setVisibility(View.GONE);
            return;
        }
        tv_empty.setVisibility(View.GONE);
        sp_folder.setVisibility(View.VISIBLE);
        List<String> labels = new ArrayList<String>();
        for (String path : folderPaths) {
            // Label is the folder's last path segment with its count; e.g. a Camera folder with 12
            // pictures reads Camera（12）.
            labels.add(new File(path).getName() + "（" + folders.get(path).size() + "）");
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, labels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_folder.setAdapter(spinnerAdapter);
        // Choosing a spinner item rebuilds the grid for that folder.
        sp_folder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showFolder(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The first folder is shown at once.
        showFolder(0);
    }

    private void showFolder(int position) {
        String dirPath = folderPaths.get(position);
        // A copy of the names, so the grid's list is separate from the folders map.
        List<String> names = new ArrayList<String>(folders.get(dirPath));
        // AlbumsAdapter keeps this same list and reads it for the marks; OnImageSelected updates it.
        gv_images.setAdapter(new AlbumsAdapter(this, names, selected, R.layout.item_images_picker, countLimit, dirPath));
    }

    @Override
    public void OnImageSelected(String imagePath, boolean state) {
        if (state) {
            if (!selected.contains(imagePath)) {
                selected.add(imagePath);
            }
        } else {
            selected.remove(imagePath);
        }
        updateCount();
    }

    private void updateCount() {
        // Without the title's right text there is nothing to update.
        if (right_text == null) {
            return;
        }
        // E.g. 2 ticked with a limit of 9 reads 完成(2/9); without a limit it reads 完成(2), or plain
        // 完成 when nothing is ticked.
        if (countLimit > 0) {
            right_text.setText("完成(" + selected.size() + "/" + countLimit + ")");
        } else {
            right_text.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
        }
    }

    private void done() {
        // An empty result is refused only when the caller gave nothing; a caller who gave paths
        // may get back an emptied list, so a former choice can be cleared.
        if (selected.isEmpty() && !hadSelection) {
            ToastUtils.ShowToastMessage("请至少选择一张图片", this);
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("data", selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
