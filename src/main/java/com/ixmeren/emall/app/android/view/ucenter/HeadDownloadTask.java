/*
 * Downloads the head image at owner.headUrl on a background thread. On the main thread it then
 * rounds the bitmap, scales it to owner.headSize and shows it in owner.headIconView. The bitmap
 * passes between the two steps through owner.headBitmap.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.utils.ImageUtil;

class HeadDownloadTask extends AsyncTask<Object, Object, Object> {
    final UcenterView owner;

    HeadDownloadTask(UcenterView o) {
        owner = o;
    }

    protected Object doInBackground(Object... params) {
        owner.headBitmap = ImageLoader.getInstance().loadImageSync(owner.headUrl);
        return null;
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (owner.headBitmap != null) {
            owner.headBitmap = ImageUtil.setWidthFor(owner.headIconView,
                    ImageUtil.toRoundBitmap(owner.headBitmap), owner.headSize);
            owner.headIconView.setImageBitmap(owner.headBitmap);
            owner.currentHeadBitmap = owner.headBitmap;
        } else {
            // A failed download leaves the previously shown head in place.
            owner.headIconView.setImageBitmap(owner.currentHeadBitmap);
        }
    }
}
