/*
 * Tests the grid adapter's bitmap loading. It covers the sample-size arithmetic used when decoding
 * and whether a view's pending load is kept or cancelled when another load is requested. The
 * background executor is paused, so each load stays queued until runAll. Results reach the view
 * only when the main looper is idled, and tearDown resets the executor.
 */
package net.dorronor.icons.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import net.dorronor.mnml.white.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GridImageAdapterTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh adapter over
     * these two drawable ids.
     */
    private final GridImageAdapter adapter = new GridImageAdapter(RuntimeEnvironment.getApplication(),
            new ArrayList<>(Arrays.asList(R.drawable.icon_phone, R.drawable.icon_clock)));

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Only outWidth and outHeight are filled, as a bounds-only decode would leave them, and the
     * requested size is 100 by 100. The task gets a null view because only its arithmetic is used.
     */
    private int sampleSize(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return adapter.new BitmapWorkerTask(null).calculateInSampleSize(options, 100, 100);
    }

    @Test
    public void sampleSizeKeepsBothSidesAboveTheRequest() {
        // Halving continues only while both halves stay above 100. For 1000 by 800: 500 by 400
        // gives 2, 250 by 200 gives 4, and 125 by 100 stops at 4. For 400 by 400, 200 gives 2 but
        // 100 is not above 100. For 1000 by 150, half of 150 is 75, so the size stays 1.
        assertEquals(1, sampleSize(96, 96));
        assertEquals(1, sampleSize(200, 200));
        assertEquals(2, sampleSize(400, 400));
        assertEquals(4, sampleSize(1000, 800));
        assertEquals(1, sampleSize(1000, 150));
    }

    @Test
    public void aViewDropsTheTaskOfAnEarlierIcon() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        adapter.loadBitmap(R.drawable.icon_phone, view);
        // The view now holds the placeholder drawable tied to the queued task.
        Drawable queued = view.getDrawable();
        // a task still queued has no resource yet, so even the same icon replaces it
        assertTrue(GridImageAdapter.cancelPotentialWork(R.drawable.icon_phone, view));

        // The second load of the same icon installs a new placeholder, and runAll then runs its
        // task in the background.
        adapter.loadBitmap(R.drawable.icon_phone, view);
        Drawable loading = view.getDrawable();
        background.runAll();
        // Once the task has run, the same icon keeps the task, so nothing is cancelled and the
        // view keeps that drawable.
        assertFalse(GridImageAdapter.cancelPotentialWork(R.drawable.icon_phone, view));
        assertSame(loading, view.getDrawable());

        // A different icon cancels the task. Idling the main looper delivers its result, which
        // must not replace the placeholder.
        assertTrue(GridImageAdapter.cancelPotentialWork(R.drawable.icon_clock, view));
        shadowOf(Looper.getMainLooper()).idle();
        // the cancelled task's bitmap is dropped
        assertSame(loading, view.getDrawable());
        assertTrue(queued != loading);

        // A fresh load of the clock icon is run and delivered, leaving a plain BitmapDrawable 96
        // pixels wide instead of the loading wrapper.
        adapter.loadBitmap(R.drawable.icon_clock, view);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(96, ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertFalse(view.getDrawable().getClass().getName().contains("AsyncDrawable"));
    }
}
