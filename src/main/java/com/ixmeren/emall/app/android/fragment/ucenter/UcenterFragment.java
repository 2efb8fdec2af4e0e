/*
 * Runs the user center screen and its avatar flow. createContentView builds a UcenterView around a
 * kept ImageView and a PhotoClickListener. onActivityResult turns REQUEST_CAPTURE and REQUEST_PICK
 * results into a request to the system crop activity under REQUEST_CROP. The cropped bitmap is
 * then saved to external storage and passed to UcenterView.uploadHead. Attaching, resuming and
 * being shown again each ask the view to update its login state.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.fragment.CacheFragment;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ImageUtil;
import com.ixmeren.emall.app.android.view.ucenter.UcenterView;
import com.umeng.a.b_2;

import java.io.File;
import java.io.FileOutputStream;

public class UcenterFragment extends CacheFragment {
    // 拍照或从相册选择图片都用
    public static final int REQUEST_CAPTURE = 100;
    // 相册选择图片
    public static final int REQUEST_PICK = 101;
    // 调用裁剪程序的请求码
    public static final int REQUEST_CROP = 103;
    /**
     * The ImageView is created only once and handed to every new UcenterView, so a bitmap set on
     * it in onActivityResult survives view recreation.
     */
    private ImageView avatarView;
    private UcenterView avatarLayout;
    /**
     * Avatar edge length in pixels, set in onAttach from the screen width.
     */
    private int avatarSize;
    private View.OnClickListener photoClickListener = new PhotoClickListener(this);

    /**
     * Package-private so other classes in this package can set it; onActivityResult crops it when
     * a capture result arrives without an Intent.
     */
    Uri photoUri;
    boolean photoPending = false;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        int width = CacheUtil.getScreenWidth(activity);
        // One fifth of the screen width, with a floor of 80: a 1080 px screen gives 216, while a
        // 320 px screen gives 64 and so 80.
        avatarSize = (width / 5) >= 80 ? (width / 5) : 80;
        // On the first attach the view does not exist yet; on later attaches it is refreshed right
        // away.
        if (avatarLayout != null) {
            avatarLayout.updateLoginState();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the ImageView is kept; the UcenterView is rebuilt on every call.
        if (avatarView == null) {
            avatarView = new ImageView(getActivity());
        }
        avatarLayout = new UcenterView(getActivity(), photoClickListener, avatarView);
        return avatarLayout;
    }

    public void onStop() {
        super.onStop();
    }


    @Override
    public void onLoadCache(Bundle cacheBundle) {

    }

    @Override
    public void onPause() {
        b_2.b(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onResume() {
        b_2.a(getClass().getSimpleName());
        // Sets UcenterView's static refresh flag on every resume. The null check below covers a
        // resume that happens before any view has been built.
        UcenterView.setNeedRefresh(true);
        if (avatarLayout != null) {
            avatarLayout.updateLoginState();
        }
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the fragment becomes visible again, and it needs avatarLayout to
        // exist, since there is no null check here.
        if (!hidden) {
            avatarLayout.updateLoginState();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap map;
            switch (requestCode) {
                case REQUEST_CAPTURE:
                    // A capture result without an Intent is cropped from photoUri; if photoUri is
                    // null, nothing happens.
                    if (intent == null) {
                        if (photoUri != null) {

                            cropImage(photoUri);

                        }
                    } else {

                        // If the Intent has extras, its "data" bitmap is saved to the user's photo
                        // file, made round and shown at avatarSize width, with no crop or upload.
                        // If it has no extras but has a data Uri, that Uri goes to cropping
                        // instead.
                        if (intent.getExtras() != null) {

                            Bitmap bitmap = (Bitmap) intent.getExtras().get("data");

                            saveBitmap(bitmap);

                            Bitmap b = intent.getParcelableExtra("data");

                            map = ImageUtil.toRoundBitmap(b);
                            avatarView.setImageBitmap(ImageUtil.setWidthFor(avatarView, map, avatarSize));
                        } else {
                            if (intent.getData() != null) {
                                cropImage(intent.getData());
                            }
                        }

                    }
                    break;

                case REQUEST_PICK:
                    // The Uri of the picked image is sent straight to cropping.
                    cropImage(intent.getData());
                    break;
                case REQUEST_CROP:
                    // The crop result carries the bitmap in its extras because cropImage asks for
                    // return-data.
                    if (intent != null) {
                        handleCropResult(intent);
                    }
                    break;
                // A successful result with request code 97 pops the fragment back stack.
                case 97:
                    getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * When external storage is mounted, builds a path under shopdata/userphoto and creates its
     * parent folders, so the caller can open a stream on it directly.
     */
    File createPhotoFile(String fileName) {
        File file = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "shopdata" + File.separator + "userphoto" + File.separator + fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        } else {
            new File(fileName);
        }

        return file;
    }

    private File saveBitmap(Bitmap bitmap) {
        File file = null;
        try {
            // The file name is the user's uid plus ".jpg", so each user has one file and each save
            // overwrites it. Any exception is printed and swallowed, so the returned file may be
            // null or empty and callers must check it.
            file = createPhotoFile(AppConfig.getPassportResult().getUid() + ".jpg");

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    private void handleCropResult(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            File file = saveBitmap(photo);

            // A missing or empty file is not uploaded.
            if (file != null && file.length() > 0) {
                avatarLayout.uploadHead(file);
            }
        }
    }


    /**
     * Starts the system crop activity on the image at uri with a 1:1 frame and 320 by 320 output.
     * Setting return-data to true asks for the cropped bitmap under "data" in the result extras,
     * which handleCropResult reads when the result comes back as REQUEST_CROP.
     */
    public void cropImage(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

}
