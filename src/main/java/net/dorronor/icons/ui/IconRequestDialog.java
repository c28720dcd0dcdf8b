/*
 * Runs the icon request flow from a dialog. When the data store reports itself stale the user can
 * confirm, which starts SubmitRequestTask; otherwise a refusal layout is shown. The task lazily
 * fills the shared AppCache lists with parsed appfilter components and launchable installed apps.
 * It keeps the apps whose package and activity pair is not among the components and saves them
 * through IconDataStore. Back on the UI thread it dismisses its progress dialog and shows either
 * showStatus with its counts or an error toast. Once filled, the AppCache lists are reused by
 * later runs rather than rebuilt.
 */
package net.dorronor.icons.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dorronor.icons.AppCache;
import net.dorronor.icons.ads.AdManager;
import net.dorronor.icons.datastore.IconDataStore;
import net.dorronor.icons.datastore.models.IconComponent;
import net.dorronor.icons.datastore.models.IconRequest;
import net.dorronor.icons.parsers.AppFilterParser;
import net.dorronor.icons.util.DebugLog;
import net.dorronor.mnml.white.R;

public class IconRequestDialog {
    public static void showRequestDialog(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.icon_requester_dialog_title);

        // Only a stale data store gets an OK button that submits; otherwise the refusal layout
        // offers just a dismiss button labelled OK.
        boolean staleDatastore = IconDataStore.getInstance(context).isStale();
        if (staleDatastore) {
            builder.setView(inflater.inflate(R.layout.dialog_icon_request, null));
            builder.setPositiveButton(R.string.common_ok, new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new SubmitRequestTask(context).execute(new Void[0]);
                }
            });
            builder.setNegativeButton(R.string.common_cancel, null);
        } else {
            builder.setView(inflater.inflate(R.layout.dialog_icon_request_refused, null));
            builder.setNegativeButton(R.string.common_ok, null);
        }

        AlertDialog dialog = builder.create();
        // The animation is set on the created dialog's window before show, so it applies to the
        // opening transition.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_AlertDialog_Animation;
        dialog.show();
    }

    /**
     * collected is the number of installed apps lacking an icon and uploaded is the number saved.
     * known is their difference: the missing apps left out as duplicates of one already queued.
     * For example, 5 collected and 3 uploaded shows 2 known.
     */
    private static void showStatus(final Context context, int collected, int uploaded) {
        int known = collected - uploaded;

        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_icon_request_status, null);
        ((TextView) dialog.findViewById(R.id.request_status_total)).setText(String.valueOf(collected));
        ((TextView) dialog.findViewById(R.id.request_status_known)).setText(String.valueOf(known));
        ((TextView) dialog.findViewById(R.id.request_status_uploaded)).setText(String.valueOf(uploaded));
        // There are three outcomes. Nothing missing hides every count row. Missing but none
        // uploaded shows the not-uploaded message. Otherwise the success message is shown, with
        // the known row hidden when it is zero.
        if (collected == 0) {
            ((TextView) dialog.findViewById(R.id.request_status_message)).
                setText(
                            String.format(
                                    context.getString(R.string.icon_requester_dialog_status_message_notfound),
                                    collected));


            dialog.findViewById(R.id.request_status_total_container).setVisibility(View.GONE);
            dialog.findViewById(R.id.request_status_known_container).setVisibility(View.GONE);
            dialog.findViewById(R.id.request_status_uploaded_container).setVisibility(View.GONE);
        } else if (uploaded == 0) {
            ((TextView) dialog.findViewById(R.id.request_status_message)).
                    setText(
                            String.format(
                                    context.getString(R.string.icon_requester_dialog_status_message_notuploaded),
                                    collected));
        } else {
            ((TextView) dialog.findViewById(R.id.request_status_message)).
                    setText(
                            String.format(
                                    context.getString(R.string.icon_requester_dialog_status_message_success),
                                    collected));
            if (known == 0) {
                dialog.findViewById(R.id.request_status_known_container).setVisibility(View.GONE);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(dialog)
                .setTitle(R.string.icon_requester_dialog_title)
                .setPositiveButton(R.string.common_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The interstitial is shown only when the boolean resource enables it,
                        // after the user taps Done.
                        if (context.getResources().getBoolean(R.bool.enable_ads_interstitial)) {
                            AdManager.getInstance(context).showInterstitial(AdManager.AdPlacement.iconRequest, null);
                        }
                    }
                });

        AlertDialog dialogPrompt = builder.create();
        dialogPrompt.getWindow().getAttributes().windowAnimations = R.style.Theme_AlertDialog_Animation;
        dialogPrompt.show();
    }

    private enum RequestResult {
        Success,
        ConnectionError,
        UnknownError
    }

    /**
     * This is a raw AsyncTask, so parameters and result travel as Object and are cast back to
     * Void[] and RequestResult. The two counters are written in the background and read in
     * onPostExecute. They start at zero and are never reset, so each instance serves one run.
     */
    private static class SubmitRequestTask extends AsyncTask {
        private Context context;
        private int missingCount;
        private int uploadedCount;
        private ProgressDialog progressDialog;

        SubmitRequestTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog
                    .show(context, null, context.getString(R.string.icon_requester_progress), true, false);
        }

        @Override
        public Object doInBackground(Object[] p) {
            return submitRequests((Void[])p);
        }

        public RequestResult submitRequests(Void... voids) {
            RequestResult result;

            try {
                // Parsing and app collection run only when the cache is empty, so a later request
                // reuses the first run's lists. If parsing throws, the cache stays null and the
                // next run tries again.
                if (AppCache.iconComponents == null) {
                    AppCache.iconComponents = AppFilterParser.parseAppFilter(context);
                }
                if (AppCache.iconRequests == null) {
                    AppCache.iconRequests = collectInstalledApps(context);
                }

                ArrayList<IconRequest> newRequests = new ArrayList<>();
                for (IconRequest request : AppCache.iconRequests) {
                    // The probe component carries just the package and activity names, so the
                    // contains test depends on how IconComponent equality treats those two fields.
                    IconComponent check = new IconComponent();
                    check.setPackageName(request.getPackageName());
                    check.setActivityName(request.getActivityName());
                    if (!AppCache.iconComponents.contains(check)) {
                        missingCount++;
                        // missingCount counts every miss, while uploadedCount counts only requests
                        // not already queued by the list's equality. An app collected twice
                        // therefore adds 2 to the first and 1 to the second.
                        if (!newRequests.contains(request)) {
                            uploadedCount++;
                            // The status is set on the cached object itself, so it stays on the
                            // request in AppCache after this run.
                            request.setStatus("New");
                            newRequests.add(request);
                        }
                    } else {
                        DebugLog.logDebug(context, "::REQUEST-COMPONENT-EXISTS::" + check.getPackageName() +
                                "::" + check.getActivityName());
                    }
                }

                DebugLog.logDebug(context, "::REQUESTS-UPLOADING::" + newRequests.size());
                IconDataStore.getInstance(context).saveRequests(newRequests);

                result = RequestResult.Success;
            } catch (ConnectException e) {
                result = RequestResult.ConnectionError;
                e.printStackTrace();
            } catch (IOException e) {
                result = RequestResult.UnknownError;
                e.printStackTrace();
            }

            return result;
        }   // END: submitRequests()

        @Override
        public void onPostExecute(Object o) {
            showResult((RequestResult)o);
        }

        public void showResult(RequestResult result) {
            // The progress dialog shown in onPreExecute is dismissed before any result is shown.
            progressDialog.dismiss();

            switch (result) {
                case Success:
                    showStatus(context, missingCount, uploadedCount);
                    break;
                case ConnectionError:
                    Toast.makeText(
                            context,
                            "Unable to process request.\nPlease check your internet connection and try again.",
                            Toast.LENGTH_LONG)
                            .show();
                    break;
                case UnknownError:
                    Toast.makeText(
                            context,
                            "Unknown Error occurred.\nPlease try again later.",
                            Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }   // END: showResult()
    }

    /**
     * Builds one request per installed app that has a launch intent, in display-label order,
     * taking the package and activity from the intent's printed form.
     */
    private static ArrayList<IconRequest> collectInstalledApps(Context context) {
        ArrayList<IconRequest> requests = new ArrayList<IconRequest>();

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(pm));

        for (ApplicationInfo info : installedApps) {
            // Get App Intent from Package Name
            Intent pkgAppsIntent = pm.getLaunchIntentForPackage(info.packageName);
            if (pkgAppsIntent != null) {
                // Collect information
                IconRequest request = new IconRequest();
                String appName = info.loadLabel(pm).toString();
                request.setApplicationName(appName);

                String tempComp = pkgAppsIntent.toString();
                // Parsing assumes the component is the last field in the intent's text, e.g. "...
                // cmp=com.example/.Main }". The split keeps "com.example/.Main }". Dropping the
                // last character removes the brace and trim removes the space, leaving
                // "com.example/.Main".
                tempComp = tempComp.split("cmp=")[1];
                tempComp = tempComp.substring(0, tempComp.length()-1);
                tempComp = tempComp.trim();

                String[] compParts = tempComp.split("/");
                request.setPackageName(compParts[0]);
                // A leading dot is shorthand relative to the package, so ".Main" with package
                // "com.example" becomes "com.example.Main".
                if (compParts[1].startsWith(".")) {
                    request.setActivityName(compParts[0] + compParts[1]);
                } else {
                    request.setActivityName(compParts[1]);
                }

                requests.add(request);
            }
        }   // END: for collect information
        return requests;
    }
}
