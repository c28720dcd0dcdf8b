/*
 * Grid adapter that shows one icon per position from a list of drawable resource ids and decodes
 * each one off the main thread. getView builds or reuses a square image view and calls loadBitmap.
 * loadBitmap cancels any running decode for a different id, installs a placeholder drawable that
 * weakly links to a new BitmapWorkerTask, and starts that task. When the task finishes, it sets
 * its bitmap only if the view still points at that same task, so a recycled cell never shows a
 * stale icon.
 */
package net.dorronor.icons.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.dorronor.icons.ui.SquareImageView;

public class GridImageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> iconIds;
    /**
     * Wrapped in each AsyncDrawable while a decode runs; it is null until something assigns it.
     */
    Bitmap placeholder;

    public GridImageAdapter (Context c, ArrayList<Integer> ids) {
        super();
        context = c;
        iconIds = ids;
    }

    /**
     * Finds the task attached to a view through its current drawable. Returns null for a null
     * view, for a view whose drawable is not an AsyncDrawable, or when the task has already been
     * collected.
     */
    private static BitmapWorkerTask findBitmapTask (ImageView imageView){
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Returns true when a new decode should start: either no task is attached, or the attached
     * task was for another id and has just been cancelled. Returns false when the same id is
     * already loading, so it is not restarted.
     */
    public static boolean cancelPotentialWork (int resourceId, ImageView imageView){
        boolean cancel = true;
        final BitmapWorkerTask task = findBitmapTask(imageView);
        if(task != null){
            if (task.resourceId != resourceId) {
                task.cancel(true);
            } else {
                cancel = false;
            }
        }
        return cancel;
    }

    public Integer getIconId (int pos) {
        return iconIds.get(pos);
    }

    public void loadBitmap (int resourceId, ImageView imageView) {
        if (cancelPotentialWork(resourceId, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            final AsyncDrawable drawable = new AsyncDrawable(context.getResources(), placeholder, task);
            // The drawable must be in place before execute, because onPostExecute matches itself
            // against the task that findBitmapTask reads from the view.
            imageView.setImageDrawable(drawable);
            task.execute(resourceId);
        }
    }

    @Override
    public int getCount () {
        return iconIds.size();
    }

    @Override
    public Object getItem (int position) {
        return getIconId(position);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if(convertView == null){
            imageView = new SquareImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // These values are raw pixels, not density-independent units.
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (SquareImageView) convertView;
        }

        loadBitmap(getIconId(position), imageView);
        return imageView;
    }

    /**
     * The weak reference lets the view find its loading task without the drawable keeping that
     * task alive.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskRef;

        public AsyncDrawable(Resources resources, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask){
            super(resources, bitmap);
            bitmapWorkerTaskRef = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask(){
            return bitmapWorkerTaskRef.get();
        }
    }

    /**
     * An inner, non-static class, so doInBackground can use the adapter's context.
     */
    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewRef;
        /**
         * Set only when doInBackground starts; until then it stays 0.
         */
        private int resourceId = 0;

        public BitmapWorkerTask(ImageView imageView){
            imageViewRef = new WeakReference<ImageView>(imageView);
        }

        /**
         * Doubles the factor while both halved sides still exceed the request. For example,
         * 800x800 with a 100x100 request gives halves of 400: 400 becomes 2, 200 becomes 4, then
         * 100 is not above 100, so the result is 4 and the decode is 200x200.
         */
        public int calculateInSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                while ((halfHeight / inSampleSize) > reqHeight 
                    && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
            return inSampleSize;
        }

        public Bitmap decodeSampledBitmap (Resources res, int resId, int reqWidth, int reqHeight) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, allocates no pixels and returns null. The
            // second pass decodes at the computed sample size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, resId, options);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            resourceId = params[0];
            // Every icon is sampled against a fixed 100x100 target.
            return decodeSampledBitmap(context.getResources(), resourceId, 100, 100);            
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // A cancelled task's bitmap is discarded, so it never overwrites the view.
            if (isCancelled()) {
                b = null;
            }

            if (imageViewRef != null && b != null) {
                final ImageView imageView = imageViewRef.get();
                final BitmapWorkerTask bitmapWorkerTask = findBitmapTask(imageView);
                if (this == bitmapWorkerTask && imageView != null) {
                    imageView.setImageBitmap(b);
                }
            }
        }
    }
}
