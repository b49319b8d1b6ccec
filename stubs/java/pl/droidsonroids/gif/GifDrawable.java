// Stand-in for android-gif-drawable's GifDrawable (its native library can't load here), decoded by Android's ImageDecoder.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.IOException;

/**
 * An animated GIF from a raw or drawable resource. From Android 9 on the frames come from
 * ImageDecoder (an animated drawable); before that, the first frame shows still.
 */
public class GifDrawable extends Drawable implements Animatable, Drawable.Callback {
    private final Drawable mFrames;

    /**
     * Unlike the library, which throws for data that is not a GIF, this stub accepts any image
     * these decoders can read.
     */
    public GifDrawable(Resources res, int id) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mFrames = ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, id));
        } else {
            // The library animates on these older versions too; this branch keeps only one frame.
            android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(res, id);
            if (bitmap == null) {
                throw new IOException("not an image: " + res.getResourceName(id));
            }
            mFrames = new BitmapDrawable(res, bitmap);
        }
        mFrames.setCallback(this);
        setBounds(0, 0, mFrames.getIntrinsicWidth(), mFrames.getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        mFrames.setBounds(getBounds());
        mFrames.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mFrames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFrames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mFrames.getOpacity();
    }

    /**
     * The library's GifDrawable plays as soon as it is created. The ImageDecoder drawable used
     * here waits for start().
     */
    @Override
    public void start() {
        if (mFrames instanceof Animatable) {
            ((Animatable) mFrames).start();
        }
    }

    @Override
    public void stop() {
        if (mFrames instanceof Animatable) {
            ((Animatable) mFrames).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return mFrames instanceof Animatable && ((Animatable) mFrames).isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
