/*
 * Glide target that turns each loaded bitmap into a circular RoundedBitmapDrawable. The meaning of
 * source and target depends on mode, which is set by whichever constructor is used, and setBitmap
 * casts the two fields to match.
 */
package app.dialer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import base.BaseActivity;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

// Mode 0 puts a contact photo into an adapter row, mode 1 into a standalone image view.
public final class ImageLoadTarget extends BitmapImageViewTarget {
    public final int mode;
    public final Object source;
    public final Object target;

    /**
     * Mode 1: source is the activity that supplies resources, and target is the view to fill.
     */
    public ImageLoadTarget(ImageView view, ImageView imageView, BaseActivity activity) {
        super(view);
        this.mode = 1;
        this.source = activity;
        this.target = imageView;
    }

    /**
     * Mode 0: target is the adapter, whose activity supplies resources, and source is the row
     * holder whose photoView is filled.
     */
    public ImageLoadTarget(ContactsAdapter contactsAdapter, ImageView imageView, ContactViewHolder contactViewHolder) {
        super(imageView);
        this.mode = 0;
        this.target = contactsAdapter;
        this.source = contactViewHolder;
    }

    public final void setBitmap(Bitmap bitmap) {
        switch (this.mode) {
            case 0:
                Resources newContactImage = ((ContactsAdapter) this.target).activity.getResources();
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(newContactImage, bitmap);
                drawable.setCircular(true);
                ((ContactViewHolder) this.source).photoView.setImageDrawable(drawable);
                break;
            default:
                Resources newContactImage2 = ((BaseActivity) this.source).getResources();
                RoundedBitmapDrawable drawable2 = RoundedBitmapDrawableFactory.create(newContactImage2, bitmap);
                drawable2.setCircular(true);
                ((ImageView) this.target).setImageDrawable(drawable2);
                break;
        }
    }

    @Override // com.bumptech.glide.request.target.BitmapImageViewTarget
    public final void setResource(Bitmap obj) {
        switch (this.mode) {
            case 0:
                setBitmap(obj);
                break;
            default:
                setBitmap(obj);
                break;
        }
    }
}
