/*
 * Handles the welcome screen's next button. It first makes sure the overlay slide is listed when
 * overlay drawing is still denied. It then advances one slide, keeps the user on a permission
 * slide with a toast, or ends the intro. Ending the intro stores true under AppConstants.appIntro
 * in private preferences and finishes the activity. Slides are identified by fixed indices, with
 * the fixed slides at 0 to 3 and the permission slide at 4 when present.
 */
package avalon.callscreen.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import avalon.callscreen.icallscreen.R;
import avalon.callscreen.icallscreen.d.AppConstants;

import java.util.Set;

class NextClickListener implements View.OnClickListener {
    final ICallWelcomeActivity activity;

    NextClickListener(ICallWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // OVERLAY PERMISSION REQ (MARSHMALLOW ONWARDS ONLY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked again on every click so the overlay slide is added even if access was lost
            // after creation; the contains test stops it being listed twice, and
            // notifyDataSetChanged makes the pager pick up the longer list.
            if (!Settings.canDrawOverlays(activity.getApplicationContext())) {
                if (!activity.slideLayouts.contains(R.layout.welcome_slide6)) {
                    activity.slideLayouts.add(R.layout.welcome_slide6);
                }
                activity.overlayPermissionNeeded = true;
                activity.pagerAdapter.notifyDataSetChanged();
            }
        }

        // Next slide button handle
        int newPage = activity.relativePage(+1);
        activity.currentPage = newPage;
        // True when the current slide is the last one and it is the overlay slide; get runs only
        // when newPage equals the size, so its index is in range. Example: four fixed slides plus
        // the overlay slide give size 5, and next from index 4 yields newPage 5 and true.
        boolean onLastOverlaySlide = newPage == activity.slideLayouts.size()
                && activity.slideLayouts.get(newPage - 1) == R.layout.welcome_slide6;
        // newPage can reach the slide count but never exceed it, since the current index is at
        // most size - 1.
        if (newPage <= activity.slideLayouts.size()) {

            // Leaving index 4, the permission slide when it is listed, is refused while any of the
            // three permissions is missing.
            if (newPage == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                        "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                                "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(activity.getApplicationContext(), "Grant Permission", Toast.LENGTH_LONG).show();

            } else if (newPage == 6 && !onLastOverlaySlide && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

                // Leaving index 5, which is the notification slide when all three optional slides
                // are listed; access counts only when this package's name appears in the enabled
                // listener set.
                boolean notificationAccessMissing;
                Set<String> permissions = NotificationManagerCompat
                        .getEnabledListenerPackages(activity.getApplicationContext());

                if (permissions.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), "Grant Notification Permission", Toast.LENGTH_LONG).show();
                    notificationAccessMissing = true;
                } else if (!permissions.toString().contains(activity.getApplicationContext().getPackageName())) {
                    Toast.makeText(activity.getApplicationContext(), "Grant Notification Permission", Toast.LENGTH_LONG).show();
                    notificationAccessMissing = true;
                } else {
                    notificationAccessMissing = false;
                }
                // With no overlay slide to follow, the intro ends here even when the toast above
                // has just asked for notification access; otherwise it advances only once access
                // is granted.
                if (!activity.overlayPermissionNeeded) {
                    SharedPreferences settings = activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(AppConstants.appIntro, true);
                    editor.apply();
                    activity.finish();

                } else if (!notificationAccessMissing) {
                    activity.viewPager.setCurrentItem(newPage);
                }

            } else if (newPage == 7 || onLastOverlaySlide) {
                // On the overlay slide, when it is last, the intro ends only after overlay
                // permission is granted.
                if (newPage == activity.slideLayouts.size() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Example: with all three optional slides, size is 7, and next from index 6
                    // gives newPage 7 on the overlay slide, which ends the intro only once overlay
                    // drawing is allowed.
                    if (Settings.canDrawOverlays(activity.getApplicationContext())) {
                        SharedPreferences settings = activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean(AppConstants.appIntro, true);
                        editor.apply();

                        activity.finish();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Grant overlay Permission", Toast.LENGTH_LONG).show();
                    }
                } else {
                    SharedPreferences settings = activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(AppConstants.appIntro, true);
                    editor.apply();

                    // Finish the intro activity
                    activity.finish();
                }

            } else if (newPage == activity.slideLayouts.size()) {
                // Any other move onto the slide count means next was pressed on the final slide,
                // so the intro ends without further checks.
                SharedPreferences settings = activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(AppConstants.appIntro, true);
                editor.apply();

                // Finish the intro activity
                activity.finish();

            } else {
                // A plain step to the next slide.
                activity.viewPager.setCurrentItem(newPage);
            }
        }
    }
}
