/*
 * Launches outside activities for the theme: a share chooser, the store listing, rating and
 * developer pages, an email to the developer, and the apply-theme flow for a chosen launcher. Each
 * method builds an intent from string resources or Launcher fields. All but shareApp catch a
 * failed start and show a toast instead of letting it propagate. applyToLauncher asks
 * LauncherHelper whether the launcher is installed, then branches on its title, ignoring case, to
 * shape the intent. Some launchers also receive a broadcast carrying this app's package.
 */
package net.dorronor.icons.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import net.dorronor.icons.Models.Launcher;
import net.dorronor.mnml.white.R;

public class IntentHelper {
    public static void shareApp(Context context) {
        // The package name is appended to the store URL string with no separator.
        String appToShare = context.getString(R.string.MARKET_URL_GOOGLE_PLAY) +
                context.getPackageName();

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.theme_name));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, appToShare);
        // Wrapping the intent in a chooser lets the user pick the target app each time instead of
        // a saved default.
        context.startActivity(Intent.createChooser(intent, "Share Theme"));
    }

    public static void openStorePage(Context context, String packageName) {
        // Amazon and Google Play installs both open the same market:// URI
        PackageManager manager = context.getPackageManager();
        String installerPackageName = manager.getInstallerPackageName(context.getPackageName());

        Uri uri;
        // The installer name can be null, for example for a sideloaded install, so it is checked
        // before comparing.
        if (installerPackageName != null &&
                installerPackageName.equalsIgnoreCase("com.amazon.venezia")) {
            uri = Uri.parse("market://details?id=" + packageName);
        } else {
            uri = Uri.parse("market://details?id=" + packageName);
        }

        try {
            // ActivityNotFoundException means nothing on the device handles the market URI; a
            // toast replaces the crash.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context,
                    context.getString(R.string.toast_invalid_market_app),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The intent stays null when the launcher is not installed or its title matches no branch.
     * Whatever startActivity throws then, or for a malformed intent, is caught below and shown as
     * a toast.
     */
    public static void applyToLauncher(Context context, Launcher launcher) {

        String appPackageName = context.getPackageName();

        String launcherPackage = launcher.getPackageName();
        // The fallback package for Next Launcher 3D below.
        String launcherAltPackage = launcher.getAltPackageName();

        String launcherAction = launcher.getAction();
        String launcherExtraKey = launcher.getExtraKey();
        String launcherPackageExtraKey = launcher.getPackageExtraKey();

        Intent intent = null;

        // Installation counts when either the primary or the alternate package is present.
        if (LauncherHelper.isLauncherInstalled(context, launcher)) {
            if (launcher.getTitle().equalsIgnoreCase("Action Launcher")) {
                // Action Launcher gets its own launch intent, with this app's package as an extra.
                intent = context.getPackageManager().getLaunchIntentForPackage(launcherPackage);
                intent.putExtra(launcherPackageExtraKey, appPackageName);
            } else if (launcher.getTitle().equalsIgnoreCase("ADW Launcher")) {
                intent = new Intent();
                intent.setAction(launcherAction);
                intent.putExtra(launcherPackageExtraKey, appPackageName);
            } else if (launcher.getTitle().equalsIgnoreCase("Apex Launcher")) {
                intent = new Intent();
                intent.setAction(launcherAction);
                intent.putExtra(launcherPackageExtraKey, appPackageName);
                // FLAG_ACTIVITY_NEW_TASK, added in several branches, lets the start succeed even
                // when context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (launcher.getTitle().equalsIgnoreCase("Atom Launcher")) {
                intent = new Intent();
                intent.setPackage(launcherPackage);
                intent.setAction(launcherAction);
                intent.putExtra(launcherPackageExtraKey, appPackageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (launcher.getTitle().equalsIgnoreCase("Aviate Launcher")) {
                intent = new Intent();
                intent.setAction(launcherAction);
                intent.putExtra(launcherPackageExtraKey, appPackageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (launcher.getTitle().equalsIgnoreCase("GO Launcher Z")) {
                // GO Launcher Z is opened normally, while the theme package goes out in a separate
                // broadcast with type 1. That broadcast is sent at once, before the launcher
                // itself starts at the end of the method.
                intent = context.getPackageManager().getLaunchIntentForPackage(launcherPackage);

                Intent i = new Intent();
                i.setAction(launcherAction);
                i.putExtra("type", 1);
                i.putExtra(launcherPackageExtraKey, appPackageName);
                context.sendBroadcast(i);
            } else if (launcher.getTitle().equalsIgnoreCase("Holo Launcher") ||
                    launcher.getTitle().equalsIgnoreCase("Holo Launcher HD")) {
                // Holo uses the action field as the activity class name in an explicit component.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(launcherPackage, launcherAction));
            } else if (launcher.getTitle().equalsIgnoreCase("KK Launcher")) {
                intent = new Intent();
                intent.setAction(launcherAction);
                intent.putExtra(launcherPackageExtraKey, appPackageName);
                // KK also receives the theme name under the launcher's extra key.
                intent.putExtra(launcherExtraKey, context.getString(R.string.theme_name));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (launcher.getTitle().equalsIgnoreCase("Lucid Launcher")) {
                intent = new Intent();
                intent.setAction(launcherAction);
                intent.putExtra(launcherPackageExtraKey, appPackageName);
            } else if (launcher.getTitle().equalsIgnoreCase("Next Launcher 3D")) {
                // The primary package is preferred, and the alternate is tried only when the
                // primary is missing; both paths send the same broadcast. If neither is installed,
                // the intent stays null.
                if (LauncherHelper.isPackageInstalled(context, launcherPackage)) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(launcherPackage);

                    Intent i = new Intent();
                    i.setAction(launcherAction);
                    i.putExtra(launcherExtraKey, 1);
                    i.putExtra(launcherPackageExtraKey, appPackageName);
                    context.sendBroadcast(i);
                } else if (LauncherHelper.isPackageInstalled(context, launcherAltPackage)) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(launcherAltPackage);

                    Intent i = new Intent();
                    i.setAction(launcherAction);
                    i.putExtra(launcherExtraKey, 1);
                    i.putExtra(launcherPackageExtraKey, appPackageName);
                    context.sendBroadcast(i);
                }
            } else if (launcher.getTitle().equalsIgnoreCase("Nova Launcher")) {
                intent = new Intent();
                intent.setAction(launcherAction);
                intent.setPackage(launcherPackage);
                // Nova's extra key carries the fixed value GO alongside the package.
                intent.putExtra(launcherExtraKey, "GO");
                intent.putExtra(launcherPackageExtraKey, appPackageName);
            } else if (launcher.getTitle().equalsIgnoreCase("Smart Launcher 2")) {
                // Smart Launcher takes the action in the constructor and needs no explicit
                // package.
                intent = new Intent(launcherAction);
                intent.putExtra(launcherPackageExtraKey, appPackageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (launcher.getTitle().equalsIgnoreCase("Total Launcher")) {
                intent = new Intent(launcherAction);
                // For Total Launcher the extra key field holds a flattened package/class component
                // name, which is parsed into the explicit target.
                intent.setComponent(ComponentName.unflattenFromString(launcherExtraKey));
                intent.putExtra(launcherPackageExtraKey, appPackageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        // Catching Exception covers every failure of startActivity, not only a missing activity.
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            Toast.makeText(context,
                    context.getString(R.string.toast_exception_intent_invalid),
                    Toast.LENGTH_SHORT).show();
            exception.printStackTrace();
        }
    }

    public static void contactDeveloper(Context context) {
        // Address and subject are percent-encoded so spaces or reserved characters cannot break
        // the URI; a theme name "My Icons" becomes subject=My%20Icons.
        String uriText =
                "mailto:" + Uri.encode(context.getString(R.string.theme_developer_email)) +
                        "?subject=" + Uri.encode(context.getString(R.string.theme_name));
        Uri uri = Uri.parse(uriText);
        // ACTION_SENDTO with a mailto URI limits handlers to email apps.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        try {
            context.startActivity(Intent.createChooser(sendIntent, "Contact Developer"));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context,
                    context.getString(R.string.toast_invalid_email_app),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same market URI scheme as openStorePage, aimed at this app's own package.
     */
    public static void rateApp(Context context) {
        // Amazon and Google Play installs both open the same market:// URI
        PackageManager manager = context.getPackageManager();
        String installerPackageName = manager.getInstallerPackageName(context.getPackageName());

        Uri uri;
        if (installerPackageName != null &&
                installerPackageName.equalsIgnoreCase("com.amazon.venezia")) {
            uri = Uri.parse("market://details?id=" + context.getPackageName());
        } else {
            uri = Uri.parse("market://details?id=" + context.getPackageName());
        }

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context,
                    context.getString(R.string.toast_invalid_market_app),
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void openDeveloperPage(Context context) {
        // Amazon and Google Play installs both open the same market:// URI
        PackageManager manager = context.getPackageManager();
        String installerPackageName = manager.getInstallerPackageName(context.getPackageName());

        Uri uri;
        if (installerPackageName != null &&
                installerPackageName.equalsIgnoreCase("com.amazon.venezia")) {
            // Searches the store by the publisher name from the theme_developer string.
            uri = Uri.parse("market://search?q=pub:" + context.getString(R.string.theme_developer));
        } else {
            uri = Uri.parse("market://search?q=pub:" + context.getString(R.string.theme_developer));
        }

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context,
                    context.getString(R.string.toast_invalid_market_app),
                    Toast.LENGTH_LONG).show();
        }
    }
}
