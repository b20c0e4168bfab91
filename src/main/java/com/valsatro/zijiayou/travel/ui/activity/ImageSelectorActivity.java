/*
 * Lets the user pick photos from device storage and hands the chosen file paths back to the
 * caller. initPresenter builds the grid adapter, then checkStoragePermission either loads albums
 * at once or asks for the permission. loadImages fills folders and allImages, and its main-thread
 * callback sets up the folder list and shows the first folder. folderVisible guards the slide
 * animations of the folder list, folderLoaded gates the folder button, and needRecheckPermission
 * carries a settings visit over to onStart. The counter opens a preview of the current selection,
 * and the title action finishes with the paths under "select_result".
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.FolderAdapter;
import com.valsatro.zijiayou.travel.adapter.ImageAdapter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.manager.AlbumLoader;
import com.ixvevik.sineo.library.entry.Folder;
import com.ixvevik.sineo.library.entry.Image;

import java.util.ArrayList;

public class ImageSelectorActivity extends BaseActivity {

    // 已选择的照片地址
    private ArrayList<String> selectedPaths;
    private TextView actionView;
    private TextView confirmView;
    private TextView folderNameView;
    private RecyclerView folderRecycler;
    private RecyclerView imageRecycler;
    private GridLayoutManager gridLayoutManager;
    private ImageAdapter imageAdapter;
    private View maskView;
    private int maxSelectCount;
    private boolean singleSelect;
    private ArrayList<Image> allImages;
    private ArrayList<Folder> folders;
    private Folder currentFolder;
    // 是否加载过文件夹数据
    private boolean folderLoaded;
    private boolean folderVisible;
    /**
     * 是否重新检查权限
     */
    private boolean needRecheckPermission = false;


    
    /**
     * Packs the limit, the single-select flag and the preselected paths under the keys initViews
     * reads back. The caller's request code comes back with the result set in confirmSelection.
     */
    public static void start(Activity activity, int request, boolean isSingle, int maxSelectCount, ArrayList<String> selectedPaths) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("is_single", isSingle);
        intent.putStringArrayListExtra("SELECTED_IMAGES", selectedPaths);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // A missing limit falls back to 0, and missing paths leave selectedPaths null.
        // initPresenter then shows a count of 0, for example "0/0".
        maxSelectCount = intent.getIntExtra("max_select_count", 0);
        singleSelect = intent.getBooleanExtra("is_single", false);
        selectedPaths = intent.getStringArrayListExtra("SELECTED_IMAGES");
        imageRecycler = (RecyclerView) findViewById(R.id.rv_image);
        folderRecycler = (RecyclerView) findViewById(R.id.rv_folder);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        folderNameView = (TextView) findViewById(R.id.tv_folder_name);
        maskView = findViewById(R.id.masking);
    }

    @Override
    protected void initData() {
        // actionView is assigned here and clicked in initListeners, so this must run before the
        // listeners are bound.
        actionView = getTitleText();
        actionView.setText("确定");
        getTitleName().setText("照片相册");
    }

    @Override
    protected void initListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the adapter's current selection into a new list, so the preview browses
                // exactly those images, starting at the first. With nothing selected,
                // previewImages returns without opening anything.
                ArrayList<Image> selectedImages = new ArrayList<>();
                selectedImages.addAll(imageAdapter.getSelectedImages());
                previewImages(selectedImages, 0);
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until setupFolderList has seen at least one folder; after that it
                // toggles the list by its current visibility.
                if (folderLoaded) {
                    if (folderVisible) hideFolderList();
                    else showFolderList();
                }
            }
        });
        // Tapping the mask outside the list closes it.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFolderList();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The order matters here. The grid adapter must exist before permission is checked,
        // because a granted permission leads to loadImages, whose callback calls showFolder, and
        // showFolder does nothing while imageAdapter is null.
        bindBackButton();
        checkStoragePermission();
        hideFolderListInitially();
        if (selectedPaths == null) {
            updateCountText(0);
        } else {
            updateCountText(selectedPaths.size());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    private void bindBackButton() {
            // Despite its name, this sets up the image grid: 3 columns in portrait and 5 in any
            // other orientation, the same spans onConfigurationChanged switches between.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){

                gridLayoutManager = new GridLayoutManager(this, 3);

            }else {
                gridLayoutManager = new GridLayoutManager(this, 5);
            }

        imageRecycler.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageAdapter(this, maxSelectCount, singleSelect);
        // After the adapter is set, change animations are switched off, so an item refreshed on
        // select or deselect is redrawn in place instead of cross-fading.
        imageRecycler.setAdapter(imageAdapter);
        ((SimpleItemAnimator) imageRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Folders are normally still null here because loading starts later in initPresenter; this
        // branch only matters if they were already loaded.
        if (folders != null && !folders.isEmpty()) {
            showFolder(folders.get(0));
        }
        // Every toggle in the grid reports the new total, which keeps the counter in step with the
        // adapter.
        imageAdapter.setOnImageSelectListener(new ImageAdapter.OnImageSelectListener() {
            @Override
            public void onImageSelected(Image image, boolean isAdd, int selectCount) {
                updateCountText(selectCount);
            }
        });

    }

    private void setupFolderList() {
        // A null or empty folder list leaves folderLoaded false, so the folder button stays inert.
        if (folders != null && !folders.isEmpty()) {
            folderLoaded = true;
            folderRecycler.setLayoutManager(new LinearLayoutManager(this));
            FolderAdapter folderAdapter = new FolderAdapter(this, folders);
            folderAdapter.setOnFolderSelectListener(new FolderAdapter.OnFolderSelectListener() {
                @Override
                public void onFolderSelected(Folder folder) {
                    // Choosing a folder swaps the grid contents and then slides the list away.
                    showFolder(folder);
                    hideFolderList();
                }
            });
            folderRecycler.setAdapter(folderAdapter);
        }
    }

    private void hideFolderListInitially() {
        // Posted so it runs after layout, when getHeight returns the measured height. The list is
        // pushed down by its own height and hidden, which is the start position showFolderList
        // animates from.
        folderRecycler.post(new Runnable() {
            @Override
            public void run() {
                folderRecycler.setTranslationY(folderRecycler.getHeight());
                folderRecycler.setVisibility(View.GONE);
            }
        });
    }

    private void showFolder(Folder folder) {
        // Re-selecting the folder already shown does nothing, so its scroll position is kept. A
        // new folder resets the grid to the top and gives the adapter both the folder's images and
        // the full image list.
        if (folder != null && imageAdapter != null && !folder.equals(currentFolder)) {
            currentFolder = folder;
            folderNameView.setText(folder.getName());
            imageRecycler.scrollToPosition(0);
            imageAdapter.setImages(folder.getImages(), allImages);
        }
    }

    private void updateCountText(int count) {
        // For example, 2 selected with a limit of 9 reads "2/9".
        confirmView.setText(count + "/" + maxSelectCount);
    }

    private void showFolderList() {
        // The mask appears at once. The list, which sits GONE until now, is made visible when the
        // 300 ms slide from its height up to 0 starts.
        if (!folderVisible) {
            maskView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    folderRecycler,
                    "translationY",
                    folderRecycler.getHeight(),
                    0).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    folderRecycler.setVisibility(View.VISIBLE);
                }


            });
            animator.start();
            // Set as soon as the animation starts, not when it ends, so a tap during the slide
            // already goes to hideFolderList.
            folderVisible = true;
        }
    }

    private void hideFolderList() {
        if (folderVisible) {
            // The mask disappears immediately, but the list stays visible while it slides back
            // down by its height and is only set GONE when the animation ends.
            maskView.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    folderRecycler,
                    "translationY",
                    0,
                    folderRecycler.getHeight()).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    folderRecycler.setVisibility(View.GONE);
                }
            });
            animator.start();
            folderVisible = false;
        }
    }

    private void confirmSelection() {
        // Without an adapter the screen stays open and no result is set.
        if (imageAdapter == null) {
            return;
        }
        ArrayList<Image> selectedImages = imageAdapter.getSelectedImages();
        // This local list shadows the field of the same name, which keeps the incoming paths. Each
        // selected Image is reduced to its path and returned under "select_result" with RESULT_OK
        // before the screen closes.
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (Image image : selectedImages) {
            selectedPaths.add(image.getPath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void previewImages(ArrayList<Image> images, int position) {
        // Nothing opens for a null or empty list. Otherwise the preview gets the list to browse,
        // the adapter's live selection, the selection mode, the limit and the start position.
        if (images == null || images.isEmpty()) return;
        ArrayList<Image> selectedImages = imageAdapter.getSelectedImages();
        PreviewActivity.start(this,
                images, selectedImages,
                singleSelect, maxSelectCount, position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set when the user leaves for the settings screen from the denial dialog. It is cleared
        // before rechecking, so each settings visit triggers exactly one check.
        if (needRecheckPermission) {
            needRecheckPermission = false;
            checkStoragePermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预览页返回
        if (requestCode == 18) {
            // Missing data counts as not confirmed. A confirm finishes straight away with the
            // selection; otherwise the grid is rebound and the counter is recounted from the
            // adapter's selection.
            boolean isConfirm = false;
            if (data != null)
                isConfirm = data.getBooleanExtra("is_confirm", false);
            if (isConfirm){
                confirmSelection();
            } else {
                imageAdapter.notifyDataSetChanged();
                updateCountText(imageAdapter.getSelectedImages().size());
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the grid and adapter exist. Landscape gets 5 columns and portrait 3, any
        // other orientation keeps the current span, and the adapter is refreshed so the cells
        // rebind.
        if (gridLayoutManager!= null && imageAdapter!=null){
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridLayoutManager.setSpanCount(5);
            }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                gridLayoutManager.setSpanCount(3);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 检查权限并加载SD卡里的图片。
     */
    private void checkStoragePermission() {
        // Without mounted external storage the method returns quietly, nothing is loaded and the
        // grid stays empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
            return;
        }
        if (ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            loadImages();
        } else {
            // onRequestPermissionsResult matches request code 17 to route the answer back here.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    17);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 17) {
            // An empty grantResults array is treated like a refusal and leads to the dialog.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    private void showPermissionDeniedDialog() {
        // The dialog can't be dismissed by back or by outside taps. The user must either cancel,
        // which closes the screen with no result set, or go to settings, after which onStart
        // checks again.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("该相册需要赋予访问存储的权限，"
                        + "请到“设置”>“应用”>“权限”中配置权限。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openAppSettings();
                        needRecheckPermission = true;
                    }
                })
                .show();
    }

    private void loadImages() {
        AlbumLoader.loadAlbums(this, selectedPaths, new AlbumLoader.AlbumCallback() {
            @Override
            public void onAlbumsLoaded(ArrayList<Folder> folders, ArrayList<Image> allImages) {
                // The fields are assigned on whatever thread the loader calls back on, and the UI
                // work is posted to the main thread. An empty load stops there and leaves
                // folderLoaded false.
                ImageSelectorActivity.this.folders = folders;
                ImageSelectorActivity.this.allImages = allImages;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ImageSelectorActivity.this.folders == null
                                || ImageSelectorActivity.this.folders.isEmpty()) {
                            return;
                        }
                        setupFolderList();
                        showFolder(ImageSelectorActivity.this.folders.get(0));
                    }
                });
            }
        });
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open folder list and consumes the key; only when the list is hidden
        // does the key reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (folderVisible) {
                hideFolderList();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
