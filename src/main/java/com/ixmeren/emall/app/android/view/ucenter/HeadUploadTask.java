/*
 * Uploads a new head image as a multipart post and, when the server accepts it, hands the returned
 * image address to UcenterView.saveUserInfo. An empty reply, an exception or a rejected result
 * ends in a centered failure toast instead.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.ImageUpResult;
import com.ixmeren.emall.app.android.utils.FileUploadTools;
import com.ixmeren.emall.app.android.utils.Logger;
import com.ixmeren.emall.app.android.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class HeadUploadTask extends AsyncTask {

    final UcenterView owner;
    final File file;

    HeadUploadTask(UcenterView o, File f) {
        owner = o;
        file = f;
    }

    protected Object doInBackground(Object[] params) {
        return upload(params);
    }

    protected void onPostExecute(Object o) {
        handleUploadResult((String) o);
    }

    /**
     * args[0] must be the File, which uploadHead passes as the execute argument. The part is named
     * with a random UUID plus .png whatever the file's real format. Any exception leaves result
     * null.
     */
    protected String upload(Object... args) {
        Map params = new HashMap();
        params.put("userId", AppConfig.getPassportResult().getUid() + "");
        Map<String, File> files = new HashMap<String, File>();
        files.put(UUID.randomUUID().toString() + ".png", (File) args[0]);
        String result = null;
        try {
            result = FileUploadTools.postMultiParams(
                    AppConfig.IMAGE_UPLOAD_URL, params,
                    files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleUploadResult(String result) {
        super.onPostExecute(result);
        if (TextUtils.isEmpty(result)) {
            ToastUtil.toastInCenter(owner.context, "更新头像失败");
        } else {
            Logger.d("updateUpHead" + file.getAbsolutePath() + "\n" + result);
            ImageUpResult upResult;
            try {
                // Malformed JSON or a mismatched shape throws a RuntimeException, which is treated
                // like a failed reply.
                JsonObject jsonObject = new JsonParser().parse(result)
                        .getAsJsonObject();
                Gson gson = new Gson();
                upResult = gson.fromJson(jsonObject,
                        ImageUpResult.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
                upResult = null;
            }
            // Success needs both a true result and a non-empty msg, because msg carries the image
            // address saved to the profile.
            if (upResult != null && upResult.isResult() && !TextUtils.isEmpty(upResult.getMsg())) {
                owner.saveUserInfo(upResult.getMsg());
                // Read later when the profile update reports success, to show this file as the new
                // head.
                owner.headFile = file;
            } else {
                ToastUtil.toastInCenter(owner.context, "更新头像失败");
            }
        }

    }
}
