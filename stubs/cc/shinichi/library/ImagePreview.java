// Stand-in for ImagePreview (cc.shinichi.library, SherlockGougou/BigImageViewPager, not served by a registry): collects
// the images and the index, then start() opens the full-screen viewer view.ImagePreviewActivity.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private WeakReference<Context> mContext;
    private final ArrayList<String> mImageList = new ArrayList<>();
    private int mIndex;
    private boolean mShowDownButton = true;
    private boolean mShowCloseButton = false;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        mContext = new WeakReference<>(context);
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        mImageList.clear();
        if (imageList != null) {
            mImageList.addAll(imageList);
        }
        return this;
    }

    public ImagePreview setImage(String image) {
        mImageList.clear();
        mImageList.add(image);
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    /** Kept for the callers; the viewer has no download button (the app always passes false). */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        mShowDownButton = showDownButton;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        mShowCloseButton = showCloseButton;
        return this;
    }

    public void start() {
        Context context = mContext == null ? null : mContext.get();
        if (context == null) {
            throw new IllegalArgumentException("You must call 'setContext(Context)' first!");
        }
        if (mImageList.isEmpty()) {
            throw new IllegalArgumentException("Do you forget to call 'setImageList(List<String>)' ?");
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(mImageList));
        intent.putExtra(ImagePreviewActivity.EXTRA_INDEX, Math.max(0, Math.min(mIndex, mImageList.size() - 1)));
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, mShowCloseButton);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        reset();
    }

    public void reset() {
        mContext = null;
        mImageList.clear();
        mIndex = 0;
        mShowDownButton = true;
        mShowCloseButton = false;
    }
}
