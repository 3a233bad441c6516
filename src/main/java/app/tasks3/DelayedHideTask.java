/*
 * Performs one of two deferred UI jobs picked by kind: kind 1 fills a ShapeableImageView with an
 * icon taken from a private bitmap file, a drawable of another package, or the activity an intent
 * uri resolves to; every other kind cancels two animators and detaches a FrameLayout. run reads
 * the four slots only through the chosen job's casts, so constructor arguments must match them.
 */
package app.tasks3;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.FileInputStream;

import home.HomeFragment;

/**
 * One Runnable for two jobs chosen by kind; the types of first to fourth depend on kind and are
 * cast in run.
 */
public final class DelayedHideTask implements Runnable {

    public final int kind;

    /**
     * HomeFragment for kind 1, the FrameLayout to remove otherwise.
     */
    public final Object first;

    /**
     * Icon spec String array for kind 1, first ObjectAnimator otherwise.
     */
    public final Object second;

    /**
     * Target ShapeableImageView for kind 1, second ObjectAnimator otherwise.
     */
    public final Object third;

    /**
     * Intent uri String for kind 1, parent RelativeLayout otherwise.
     */
    public final Object fourth;

    public DelayedHideTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1: {
                // strArr[1] selects the icon source: a private BITMAP file or a RESOURCE of another package;
                // otherwise the icon of the activity the intent uri resolves to is used.
                String[] strArr = (String[]) this.second;
                ShapeableImageView imageView = (ShapeableImageView) this.third;
                String uri = (String) this.fourth;
                HomeFragment fragment = (HomeFragment) this.first;
                // A detached fragment or null activity skips the job, since file, package and
                // resource lookups all go through the activity.
                if (fragment.isAdded() && fragment.activity != null) {
                    try {
                        if (strArr.length > 1) {
                            // For example {x, BITMAP, icon.png} decodes icon.png from the app's
                            // private files; element 0 is not read here.
                            if (strArr[1].equals("BITMAP") && strArr.length > 2) {
                                FileInputStream fileInputStreamOpenFileInput = fragment.activity.openFileInput(strArr[2]);
                                Bitmap bitmapDecodeStream = BitmapFactory.decodeStream(fileInputStreamOpenFileInput);
                                fileInputStreamOpenFileInput.close();
                                imageView.setImageBitmap(bitmapDecodeStream);
                                return;
                            }
                            // With null type and package, getIdentifier needs a full name such as
                            // pkg:drawable/icon in strArr[3]; an unknown name yields 0 and
                            // getDrawable throws into the catch.
                            if (strArr[1].equals("RESOURCE") && strArr.length > 3) {
                                String packageName = strArr[2];
                                String str3 = strArr[3];
                                Resources resourcesForApplication = fragment.activity.getPackageManager().getResourcesForApplication(packageName);
                                imageView.setImageDrawable(resourcesForApplication.getDrawable(resourcesForApplication.getIdentifier(str3, null, null)));
                                return;
                            }
                        }
                        // Reached for a one-element array, an unknown tag, or too few entries,
                        // e.g. {x, BITMAP} with length 2.
                        Intent intentParseUri = Intent.parseUri(uri, 0);
                        PackageManager packageManager = fragment.activity.getPackageManager();
                        ResolveInfo resolveInfoResolveActivity = packageManager.resolveActivity(intentParseUri, 0);
                        if (resolveInfoResolveActivity != null) {
                            imageView.setImageDrawable(resolveInfoResolveActivity.loadIcon(packageManager));
                        } else {
                            imageView.setImageResource(2131165635);
                        }
                    } catch (Exception unused) {
                        // A bad uri, missing file or unknown package all end here with the same
                        // fallback image as an unresolved intent.
                        imageView.setImageResource(2131165635);
                    }
                }
                break;
            }
            default:
                FrameLayout frameLayout = (FrameLayout) this.first;
                // A null parent means the view was already removed, so a second run does nothing
                // and leaves the animators alone.
                if (frameLayout.getParent() != null) {
                    ((ObjectAnimator) this.second).cancel();
                    ((ObjectAnimator) this.third).cancel();
                    ((RelativeLayout) this.fourth).removeView(frameLayout);
                    break;
                }
                break;
        }
    }
}
