/*
 * Helpers for the launcher-apply flow. They find which listed launcher is the default home app,
 * check whether a launcher's primary or alternate package is installed, and tint a drawable
 * resource with a colour resource.
 */
package net.dorronor.icons.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.ArrayList;

import net.dorronor.icons.Models.Launcher;

public final class LauncherHelper {

    private static final String TAG = LauncherHelper.class.getSimpleName();

    public static Bitmap tintBitmap(Context context, int drawableId, int colorId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // Decoded resources may be immutable and a Canvas needs a mutable bitmap, hence the
        // ARGB_8888 copy.
        Bitmap bitmapResult = bitmap.copy(Bitmap.Config.ARGB_8888,true);

        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        // SRC_ATOP replaces each pixel's colour with the tint while keeping its alpha. Drawing the
        // copy over itself therefore turns its opaque pixels to the tint and leaves transparent
        // ones clear.
        paint.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmapResult, 0f, 0f, paint);

        return bitmapResult;
    }

    public static Launcher findHomeLauncher(Context context, ArrayList<Launcher> launchers) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // If no default home app is chosen, the match may be the system chooser, whose package
        // fits no listed launcher, giving null.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(i, 0x0);

        if (resolveInfo.activityInfo != null) {
            for (Launcher launcher : launchers) {
                // Either the primary or the alternate package name counts as a match; the first
                // matching launcher in list order wins.
                if (launcher.getPackageName().equals(resolveInfo.activityInfo.packageName) ||
                        launcher.getAltPackageName().equals(resolveInfo.activityInfo.packageName)) {
                    return launcher;
                }
            }
        }
        return null;
    }

    /**
     * Returns true unless the package manager throws NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean found = true;

        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException name) {
            found = false;
        }

        return found;
    }

    public static boolean isLauncherInstalled(Context context, Launcher launcher) {
        return isPackageInstalled(context, launcher.getPackageName()) ||
                isPackageInstalled(context, launcher.getAltPackageName());
    }

}
