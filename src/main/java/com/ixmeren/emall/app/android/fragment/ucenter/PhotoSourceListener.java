/*
 * Responds to the avatar source dialog by starting either the camera or the gallery picker from
 * the fragment that the owning PhotoClickListener holds, then dismisses the dialog. Before the
 * camera starts, it sets photoUri and photoPending on that fragment so the fragment's result
 * handling can find the captured file. The album path leaves both fields untouched.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixmeren.emall.app.android.AppConfig;

import java.io.File;

/**
 * Handles the choice in the avatar source dialog: index 0 takes a photo with the camera, index 1
 * picks one from the album. The result comes back to UcenterFragment.onActivityResult.
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
    final PhotoClickListener owner;

    PhotoSourceListener(PhotoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UcenterFragment fragment = owner.fragment;
        // Index 0 opens the camera, and every other index, not only 1, falls through to the album
        // picker.
        if (which == 0) {
            // 拍照：有外部存储时写入文件，相机不返回intent时从photoUri取图
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the signed-in user's uid plus .jpg, so the same user always gets
            // the same file name.
            File file = fragment.createPhotoFile(AppConfig.getPassportResult().getUid() + ".jpg");
            if (file != null) {
                fragment.photoUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.photoUri);
            } else {
                fragment.photoUri = null;
            }
            fragment.photoPending = true;
            fragment.startActivityForResult(intent, UcenterFragment.REQUEST_CAPTURE);
        } else {
            // 相册选择图片
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            fragment.startActivityForResult(intent, UcenterFragment.REQUEST_PICK);
        }
        dialog.dismiss();
    }
}
