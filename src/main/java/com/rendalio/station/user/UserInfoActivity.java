/*
 * Profile screen that lists the session user's details in a recycler view and offers two actions.
 * The edit menu item opens ChangeUserInfoActivity for a result. A tap on the header row lets the
 * user take or pick a picture, crop it to a square and upload it. Request codes chain the steps: 1
 * for the camera, 2 for the gallery, 3 for the crop and 10 for the edit screen. The three Uri
 * fields carry the image between those results, and onAccountChanged sets result 20 and rebuilds
 * the list.
 */
package com.rendalio.station.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.common.FileUtils;
import com.rendalio.station.framework.common.PathHelper;
import com.rendalio.station.framework.widget.MyDecoration;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.user.account.AccountPresenter;
import com.rendalio.station.user.account.AccountView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity<AccountPresenter> implements AccountView {

    private MRecyclerView recyclerView;
    private boolean cameraLocked = false;
    private UserInfoAdapter adapter;
    /**
     * captureUri is where the camera writes, pickedUri is the source handed to the crop, and
     * cropOutputUri is where the crop writes and what gets uploaded.
     */
    private Uri captureUri, pickedUri, cropOutputUri;

    public static Intent newIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_edit) {
            // Request code 10 is matched in onActivityResult; passing true keeps back enabled on
            // the edit screen.
            startActivityForResult(ChangeUserInfoActivity.newIntent(this, true), 10);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String[] getPermissions() {
        // Camera is the only permission requested; the granted and denied hooks do nothing.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_recyclerview;
    }

    @Override
    protected int getTitleRes() {
        return R.string.menu_userinfo;
    }

    @Override
    protected void initView() {
        presenter = new AccountPresenter(this);
        recyclerView = findMRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 0));
    }

    @Override
    protected void initData() {
        // Keys 0 to 5: key 0 is the header with name and picture, and keys 1 to 5 are the manager,
        // phone, address, longitude and latitude rows in UserInfoAdapter.
        List<Integer> rowKeys = new ArrayList<>();
        rowKeys.add(0);
        rowKeys.add(1);
        rowKeys.add(2);
        rowKeys.add(3);
        rowKeys.add(4);
        rowKeys.add(5);

        // A new adapter reads the session user afresh, which is how onAccountChanged shows edited
        // data.
        adapter = new UserInfoAdapter(this, rowKeys);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the header row at position 0 reacts to taps.
                if (position == 0) {
                    showAvatarPicker();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showAvatarPicker() {
        // Built once per activity as the head-image folder path followed by the user id as the
        // file name, e.g. id 42 gives a file named 42 in that folder.
        if (cropOutputUri == null) {
            final String filePath = PathHelper.buildPath("", PathHelper.PathType.eHeadImage);
            cropOutputUri = Uri.fromFile(new File(filePath + UserSession.getUserInfo().getId()));
        }

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int number) {
                        // Index 0 is the first of the other titles, the camera; any other index
                        // opens the gallery.
                        if (number == 0) {
                            capturePhoto();
                        } else {
                            pickFromGallery();
                        }
                    }
                })
                .show();
    }

    private void capturePhoto() {
        if (cameraLocked == false) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                showToast("内存卡不存在");
            } else {
                // The capture file is named with a millisecond timestamp, so each photo goes into
                // a new file in a capture folder on external storage.
                File file = new File(Environment.getExternalStorageDirectory(), "/yyb/capture/avatar_" + System.currentTimeMillis() + ".png");//内存卡路径
                if (file.getParentFile().exists() == false) //如果目录不存在
                {
                    file.getParentFile().mkdirs();
                }

                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N, file links cannot be handed to other apps, so the file is shared
                // through the FileProvider with a read grant; older versions pass the file link
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    captureUri = FileProvider.getUriForFile(this, getResources().getString(R.string.fileprovider_authority), file);
                    captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                } else {
                    captureUri = Uri.fromFile(file);
                }
                // The camera writes into captureUri, and case 1 later takes the image from this
                // field rather than from the result intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                startActivityForResult(captureIntent, 1);
            }
        }
    }

    private void pickFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every cancelled or failed result stops here, including a cancelled edit screen, so code
        // 10 refreshes only after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // pickedUri records the crop source; case 3 checks only that it is set.
                pickedUri = captureUri;
                cropImage(pickedUri, 3);
                break;

            case 2:
                if (data != null && data.getData() != null) {
                    pickedUri = data.getData();
                    cropImage(pickedUri, 3);
                } else {
                    showToast("图片选择失败");
                }
                break;
            case 3:
                // The cropped image is read from cropOutputUri's path, not from the result intent.
                // A null pickedUri means no source reached the crop step in this activity
                // instance.
                if (pickedUri != null) {
                    String path = cropOutputUri.getPath();
                    if (FileUtils.existsSafely(path)) {
                        // The file is decoded to a bitmap, and both the path and the bitmap go to
                        // the presenter.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        presenter.uploadHeadImage(path, bitmap);
                    }else{
                        showToast("图片不存在!");
                    }
                }else{
                    showToast("图片选择失败!");
                }

                break;
            case 10:
                onAccountChanged();
                break;

        }
    }

    /**
     * Asks for a square 1:1 crop scaled to 300 by 300 pixels and written as JPEG to cropOutputUri.
     * With return-data false, the image comes back through that file rather than in the result
     * intent.
     */
    private void cropImage(Uri sourceUri, int requestCode) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(sourceUri, "image/*"); //图片设置
        // A camera photo is a file-provider content link, which the crop app may read only with this grant.
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.putExtra("crop", "true");
        //设置剪切框
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);

        //设置输出
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        cropIntent.putExtra("return-data", false);

        startActivityForResult(cropIntent, requestCode);
    }

    @Override
    public void onInfoSaved() {

    }

    @Override
    public void onAccountChanged() {
        // Result code 20 tells the screen that started this one that the account changed; initData
        // then rebuilds the adapter so the list shows the current session user.
        setResult(20);
        initData();
    }
}
