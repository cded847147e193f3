/*
 * Photo picker screen: once storage access is granted it builds a three-column photo grid and a
 * vertical preview list, then starts a PhotoScanner scan with a callback bound to this activity.
 * Picks are kept in the static list PhotoSelection.selected, which the count views reflect and
 * onDestroy clears. A start type from the launching intent decides single or multi selection and
 * what confirm does: require at least two picks, open a named activity with the first path, or
 * return that path as a result. The camera button, after a camera permission check, creates a
 * capture file and adds the new picture to the selection.
 */
package com.galnelix.blue.camera.a;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galnelix.blue.camera.bean.SpyPhotoBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.galnelix.blue.camera.R;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import unnamed.PhotoSelection;
import unnamed.PhotoScanner;
import unnamed.PhotoScanner.ScanCallback;
import unnamed.PreviewAdapter;
import unnamed.ImageCache;
import unnamed.ScannerCallbackImpl;
import unnamed.AnimatorListener;
import unnamed.GridClickListener;
import unnamed.PreviewClickListener;
import unnamed.BaseActivity;
import unnamed.ToastHelper;
import unnamed.GridAdapter;

/**
 * Static accessor methods below expose the adapters, scanner, panel and count helpers to any code
 * that holds an activity reference.
 */
public class LuePhotosActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * 0 keeps multi-select and needs two or more picks on confirm; 1 and 2 switch to single pick,
     * with 1 forwarding the path to targetClassName's activity and 2 returning it as the result;
     * any other value just finishes on confirm.
     */
    public int startType;
    /**
     * Loaded with Class.forName only when startType is 1; null when the extra is absent.
     */
    public String targetClassName;
    
    /**
     * Shown as the second number in the count text, for example "3" of "9"; setupViews lowers it
     * to 1 for the single-pick start types.
     */
    public int maxCount = 9;
    public RecyclerView photoGrid, previewList;
    public TextView countText, clearText;
    public RelativeLayout bottomPanel;
    public LinearLayout toolbarLayout;
    
    public GridAdapter gridAdapter;
    public PreviewAdapter previewAdapter;
    public PhotoScanner scanner;
    public ScanCallback scanCallback;
    /**
     * Set by captureImage before the camera starts; onActivityResult reads it after a successful
     * capture and deletes it on cancel.
     */
    public File outputFile;
    /**
     * Both animator sets are built together on the first toggle and reused afterwards.
     */
    public AnimatorSet hideAnimator;
    public AnimatorSet showAnimator;
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public String[] cameraPermissions = {Manifest.permission.CAMERA};

    /**
     * The slide distance is toolbarLayout.getTop() read on the first call, so later layout changes
     * don't reach the cached animators. Hiding plays the 210 ms slide and is the only set with an
     * AnimatorListener; showing plays the 310 ms slide. The fade animators have no duration set,
     * so they keep the ObjectAnimator default of 300 ms.
     */
    public final void toggleBottomPanel(boolean show) {
        AnimatorSet animSet;
        if (showAnimator == null) {
            // Property names come from string resources; the preview list moves from 0 to the
            // toolbar top while the panel fades from 1 to 0.
            ObjectAnimator previewShow = ObjectAnimator.ofFloat(previewList, getString(2131689659), 0f, toolbarLayout.getTop());
            ObjectAnimator panelHide = ObjectAnimator.ofFloat(bottomPanel, getString(2131689505), 1f, 0f);
            previewShow.setDuration(210);
            
            hideAnimator = new AnimatorSet();
            hideAnimator.addListener(new AnimatorListener(this));
            hideAnimator.setInterpolator(new AccelerateInterpolator());
            hideAnimator.play(previewShow).with(panelHide);

            ObjectAnimator previewHide = ObjectAnimator.ofFloat(previewList, getString(2131689659), toolbarLayout.getTop(), 0f);
            ObjectAnimator panelShow = ObjectAnimator.ofFloat(bottomPanel, getString(2131689505), 0f, 1f);
            previewHide.setDuration(310);
        
            showAnimator = new AnimatorSet();
            showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnimator.play(previewHide).with(panelShow);
        }
        
        // The panel is made visible before its fade-in starts, otherwise the 0 to 1 alpha change
        // would not be seen on a gone view.
        if (show) {
            bottomPanel.setVisibility(View.VISIBLE);
            animSet = showAnimator;
        } else {
            animSet = hideAnimator;
        }
        animSet.start();
    }

    @Override
    public int getLayoutId() {
        return 2131427359;
    }

    @Override
    public void readIntentExtras(Intent intent) {
        // Falls back to the field's current value, 0 on a fresh instance, when the extra is
        // missing.
        startType = intent.getIntExtra("LUE_START_TYPE", startType);
        targetClassName = intent.getStringExtra("LUE_CLASS_NAME");
    }

    @Override
    public void onInitViews(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(2131689475));
        titleBar.refresh();
        photoGrid = findViewById(2131231046);
        countText = findViewById(2131231137);
        clearText = findViewById(2131231136);
        previewList = findViewById(2131231045);
        bottomPanel = findViewById(2131231042);
        toolbarLayout = findViewById(2131230966);
        // The count text shares its id with the confirm case in onClick, so tapping the count
        // confirms the selection.
        findViewById(2131231137).setOnClickListener(this);
        findViewById(2131231140).setOnClickListener(this);
        findViewById(2131230954).setOnClickListener(this);
        findViewById(2131231042).setOnClickListener(this);
        findViewById(2131231136).setOnClickListener(this);
        findViewById(2131230900).setOnClickListener(this);
        
        // Building the grid and starting the scan wait for storage access; on a later grant,
        // onPermissionsGranted calls setupViews.
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            EasyPermissions.requestPermissions(this, getString(2131689636), 1, storagePermissions);
        } else {
            setupViews();
        }
    }

    /**
     * Needs storage permission, so it is reached only from onInitViews after a check or from
     * onPermissionsGranted. Adapters start empty and the scan is begun with a ScannerCallbackImpl
     * bound to this activity; the single-pick switch is applied after the scan call.
     */
    public final void setupViews() {
        initContent();
        
        ((SimpleItemAnimator) photoGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        photoGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gridAdapter = new GridAdapter(new ArrayList<>(), this);
        gridAdapter.clickListener = new GridClickListener(this);
        photoGrid.setAdapter(gridAdapter);
        
        previewAdapter = new PreviewAdapter(new ArrayList<>(), this);
        previewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        previewList.setAdapter(previewAdapter);
        previewAdapter.clickListener = new PreviewClickListener(this);
        
        scanner = new PhotoScanner();
        scanCallback = new ScannerCallbackImpl(this);
        scanner.scan(this, scanCallback);
        // start types 1 and 2 pick a single photo
        if (startType == 1 || startType == 2) {
            gridAdapter.singleSelect = true;
            maxCount = 1;
        }
    }

    /**
     * Request code 11 lets the caller recognise this screen's result; with start type 2 the chosen
     * path comes back in that result.
     */
    public static void start(AppCompatActivity activity, int startType, String targetClassName, Bundle options) {
        Intent startIntent = new Intent(activity, LuePhotosActivity.class);
        startIntent.putExtra("LUE_START_TYPE", startType);
        startIntent.putExtra("LUE_CLASS_NAME", targetClassName);
        
        activity.startActivityForResult(startIntent, 11, options);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Camera button: asks for camera access first; onPermissionsGranted calls captureImage
            // once it is given.
            case 2131230900: 
                if (!EasyPermissions.hasPermissions(this, cameraPermissions)) {
                    EasyPermissions.requestPermissions(this, getString(2131689635), 1, cameraPermissions);
                } else {
                    captureImage();
                }
                break;
            // Confirm: with start type 0 and one pick, a toast is shown and the screen stays open.
            // With type 1 the target activity is opened with the first pick's path, and the screen
            // finishes even if the class is not found, since that error is only logged.
            case 2131231137: 
                boolean shouldFinish = true;
                if (startType == 0) {
                    if (PhotoSelection.getSelectedCount() < 2) {
                        ToastHelper.showShort(getString(2131689520));
                        shouldFinish = false;
                    }
                } else if (startType == 1) {
                    try {
                        Class<?> targetClass = Class.forName(targetClassName);
                        Intent intent = new Intent(this, targetClass);
                        intent.putExtra("LUE_IMAGE_PATH", PhotoSelection.selected.get(0).path);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (startType == 2) {
                    Intent result = new Intent();
                    result.putExtra(getString(2131689515), PhotoSelection.selected.get(0).path);
                    setResult(RESULT_OK, result);
                    finish();
                }
                if (shouldFinish) {
                    finish();
                }
                break;
            // Clear: empties the shared selection, shrinks the count views away and rebinds every
            // grid cell so no cell keeps its selected look.
            case 2131231136: 
                PhotoSelection.selected.clear();
                hideCountViews();
                gridAdapter.notifyDataSetChanged();
                break;
            case 2131231140: 
            case 2131230954: 
                // A hidden panel is shown, any other state is hidden.
                toggleBottomPanel(bottomPanel.getVisibility() == View.GONE);
                break;
            // Tapping the panel itself always hides it.
            case 2131231042: 
                toggleBottomPanel(false);
                break;
        }
    }

    /**
     * Static accessors return the fields as they are, so they give null before setupViews or
     * onInitViews has run.
     */
    public static PreviewAdapter getPreviewAdapter(LuePhotosActivity activity) {
        return activity.previewAdapter;
    }

    public static GridAdapter getGridAdapter(LuePhotosActivity activity) {
        return activity.gridAdapter;
    }

    public static PhotoScanner getScanner(LuePhotosActivity activity) {
        return activity.scanner;
    }

    public static RelativeLayout getBottomPanel(LuePhotosActivity activity) {
        return activity.bottomPanel;
    }

    public static TextView getClearText(LuePhotosActivity activity) {
        return activity.clearText;
    }

    public static void setBottomPanelVisible(LuePhotosActivity activity, boolean visible) {
        activity.toggleBottomPanel(visible);
    }

    public static void hideCount(LuePhotosActivity activity) {
        activity.hideCountViews();
    }

    /**
     * Always refreshes the text with the selected count and maxCount; the grow animation runs only
     * when the views were gone, so repeated updates change just the number.
     */
    public static void showCount(LuePhotosActivity activity) {
        activity.countText.setText(activity.getString(2131689654, PhotoSelection.getSelectedCount(), activity.maxCount));
        if (activity.countText.getVisibility() == View.GONE) {
            activity.countText.setVisibility(View.VISIBLE);
            activity.clearText.setVisibility(View.VISIBLE);
            ScaleAnimation growAnim = new ScaleAnimation(0f, 1f, 0f, 1f);
            growAnim.setDuration(210);
            activity.countText.startAnimation(growAnim);
        }
    }

    /**
     * The text is refreshed before the views go, and one shrink animation object is shared by the
     * count and clear views; visibility is set to GONE right after the animation starts.
     */
    public final void hideCountViews() {
        countText.setText(getString(2131689654, PhotoSelection.getSelectedCount(), maxCount));
        ScaleAnimation shrinkAnim = new ScaleAnimation(1f, 0f, 1f, 0f);
        shrinkAnim.setDuration(210);
        countText.startAnimation(shrinkAnim);
        clearText.startAnimation(shrinkAnim);
        countText.setVisibility(View.GONE);
        clearText.setVisibility(View.GONE);
    }

    /**
     * The path joins the external storage root, several string resources, the app name and the
     * current time in milliseconds, so each capture gets a new name. The parent folders and an
     * empty file are created before the camera opens; an IOException shows a storage error toast
     * and the camera is not launched.
     */
    public final void captureImage() {
        try {
            String captureName = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(2131689641) + getString(R.string.app_name) + getString(2131689657) + System.currentTimeMillis() + getString(2131689596);
            outputFile = new File(captureName);
            outputFile.getParentFile().mkdirs();
            outputFile.createNewFile();
            launchCamera();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            ToastHelper.showToast(R.string.storage_error);
        }
    }

    public final void launchCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = getContext().getPackageName() + getString(2131689592);
            imageUri = FileProvider.getUriForFile(getContext(), authority, outputFile);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(outputFile);
        }
        
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 2 is the one onActivityResult checks for a finished capture.
        startActivityForResult(captureIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a capture the path is added to ImageCache and the grid is scrolled to the top;
        // decoding with inJustDecodeBounds fills outWidth, outHeight and outMimeType without
        // loading pixels.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                ImageCache.add(outputFile.getAbsolutePath());
                photoGrid.scrollToPosition(0);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(outputFile.getAbsolutePath(), opts);
                
                String name = outputFile.getName();
                String path = outputFile.getAbsolutePath();
                // Seconds rather than milliseconds, for example 5500 ms gives 5.
                long date = outputFile.lastModified() / 1000;
                int width = opts.outWidth;
                int height = opts.outHeight;
                long size = outputFile.length();
                long duration = 0;
                
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(path);
                    // A still image has no duration, so the parse
                    // fails or gets null and the value falls back to 0.
                    duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception ex) {
                    duration = 0;
                } finally {
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                
                SpyPhotoBean photoBean = new SpyPhotoBean(name, path, date, width, height, size, duration, opts.outMimeType);
                // Single-pick types replace the current pick with the new photo; multi-select
                // appends it, then the count is refreshed.
                if (startType == 1 || startType == 2) {
                    PhotoSelection.selected.clear();
                }
                PhotoSelection.selected.add(photoBean);
                showCount(this);
            }
        } else if (resultCode == RESULT_CANCELED) {
            outputFile.delete();
        }
    }

    /**
     * Both permission requests use code 1, so the list of granted permissions, not the code,
     * decides whether to build the views or open the camera; only the first entry of each array is
     * checked.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (perms.contains(storagePermissions[0])) {
            setupViews();
        }
        if (perms.contains(cameraPermissions[0])) {
            captureImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * When a refused permission can still be asked for later, a storage refusal leaves the screen
     * through the back dispatcher. When it can't, a long toast names the missing access; if camera
     * and storage were both refused, the camera message wins because it is chosen last.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionHelper<? extends Activity> checker = PermissionHelper.newInstance(this);
        // true when any refused permission may no longer be asked for
        boolean deniedForever = false;
        for (String perm : perms) {
            if (!checker.shouldShowRequestPermissionRationale(perm)) {
                deniedForever = true;
                break;
            }
        }
        if (!deniedForever) {
            if (perms.contains(storagePermissions[0])) {
                getOnBackPressedDispatcher().onBackPressed();
            }
            perms.contains(cameraPermissions[0]);
            return;
        }
        
        int resId = 0;
        if (perms.contains(storagePermissions[0])) {
            resId = 2131689636;
            getOnBackPressedDispatcher().onBackPressed();
        }
        if (perms.contains(cameraPermissions[0])) {
            resId = 2131689635;
        }
        String msg = ToastHelper.context.getResources().getString(resId);
        ToastHelper.toast.setText(msg);
        // Off the main thread a Looper is prepared so the toast can be shown there.
        if (ToastHelper.isMainThread()) {
            ToastHelper.show(msg, Toast.LENGTH_LONG);
        } else {
            Looper.prepare();
            ToastHelper.show(msg, Toast.LENGTH_LONG);
            Looper.loop();
        }
    }

    /**
     * Clearing the static selection makes the next opening start empty; the scanner is null when
     * storage access was never granted, so it is checked before its thread is interrupted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoSelection.selected.clear();
        if (scanner != null && scanner.scanThread.isAlive()) {
            scanner.scanThread.interrupt();
        }
    }
}
