/*
 * Runs a first-launch welcome pager whose slide list is built at creation. It holds four fixed
 * slides, then a runtime-permission slide, a notification-access slide and an overlay slide, each
 * added only when that access is missing on a platform version that needs it. The list lives in
 * slideLayouts and is shared with SlidePagerAdapter, which renders it, and with NextClickListener,
 * which can add the overlay slide later and decides when the intro ends. Swiping is blocked, so
 * the next and skip listeners drive every page change, and WelcomePageListener redraws the dots
 * after each one.
 */
package avalon.callscreen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import avalon.callscreen.icallscreen.R;

import java.util.ArrayList;
import java.util.Set;

public class ICallWelcomeActivity extends Activity {

    private LinearLayout dotsLayout;

    /**
     * Set when the overlay slide is in the list; NextClickListener reads it to decide whether
     * leaving the notification slide ends the intro or moves on to the overlay slide.
     */
    boolean overlayPermissionNeeded = false;
    private TextView[] dotViews;
    /**
     * Holds the selected index plus one, written by WelcomePageListener and NextClickListener.
     */
    int currentPage;

    ViewPager viewPager;

    SlidePagerAdapter pagerAdapter;

    ImageButton skipButton;

    private ImageButton nextButton;

    /**
     * Layout ids of the slides in display order; its size is both the page count and the dot
     * count, and NextClickListener's page checks assume the fixed slides fill indices 0 to 3.
     */
    ArrayList<Integer> slideLayouts;

    ViewPager.OnPageChangeListener pageChangeListener = new WelcomePageListener(this);

    /**
     * Asks for all three runtime permissions in one request under request code 10.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        "android.permission.CALL_PHONE",
                        "android.permission.READ_CONTACTS",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                }, 10);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);


        overlayPermissionNeeded = false;
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (ImageButton) findViewById(R.id.btn_skip);
        nextButton = (ImageButton) findViewById(R.id.btn_next);

        slideLayouts = new ArrayList<>();
        slideLayouts.add(R.layout.welcome_slide1);
        slideLayouts.add(R.layout.welcome_slide2);
        slideLayouts.add(R.layout.welcome_slide3);
        slideLayouts.add(R.layout.welcome_slide4);

        // CONTACTS AND PHONE PERMISSION REQ (MARSHMALLOW ONWARDS ONLY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any one of the three permissions being missing adds the permission slide, which
            // lands at index 4 right after the fixed slides.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CALL_PHONE")
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_CONTACTS")
                            != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                slideLayouts.add(R.layout.welcome_slide5);
            }
        }


        // NOTIFICATION LISTENER REQ (LOLLIPOP ONWARDS ONLY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Notification access counts as granted only when this app's package name appears in
            // the string form of the enabled listener set; an empty set adds the slide directly.
            Set<String> permissions = NotificationManagerCompat
                    .getEnabledListenerPackages(getApplicationContext());

            if (permissions.isEmpty()) {
                slideLayouts.add(R.layout.welcome_slide7);

            } else if (!permissions.toString().contains(
                    getApplicationContext().getPackageName())) {
                slideLayouts.add(R.layout.welcome_slide7);
            }

        }

        // OVERLAY PERMISSION REQ (MARSHMALLOW ONWARDS ONLY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                // Added after the other optional slides, so when present at creation the overlay
                // slide is always the last one, which NextClickListener's end-of-intro check
                // relies on.
                slideLayouts.add(R.layout.welcome_slide6);
                overlayPermissionNeeded = true;
            }
        }

        // Build the initial dots indicator.
        updateDots(0);

        // Set up the ViewPager with the sections adapter.
        pagerAdapter = new SlidePagerAdapter(this);
        // The adapter reads slideLayouts, so the list must be complete before this point; the
        // first dots come from the updateDots(0) call above, not from a page-selected event.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Previous button click handler
        skipButton.setOnClickListener(new PreviousClickListener(this));

        // Next button click handler
        nextButton.setOnClickListener(new NextClickListener(this));

        // Blocks swipes so only the buttons, with their permission checks, can change the slide.
        viewPager.setOnTouchListener(new TouchBlockListener(this));

    }

    /**
     * Rebuilds every dot on each call, so the dot count follows slideLayouts if it has grown; page
     * picks the colour from both resource arrays, so each array needs an entry for every slide
     * index. Example: with five slides and page 2, all five dots get inactiveColors[2], then the
     * third gets activeColors[2].
     */
    final void updateDots(int page) {
        // Clear all the dot views.
        dotViews = new TextView[slideLayouts.size()];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();

        // Set the active and inactive dot text views.
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(inactiveColors[page]);
            dotsLayout.addView(dotViews[i]);
        }
        // Guards the index below when the list is empty.
        if (dotViews.length > 0) {
            dotViews[page].setTextColor(activeColors[page]);
        }
    }

    /**
     * Index of the slide delta steps away from the current one, not clamped: it can be -1 or equal
     * to the slide count, and callers test those ends.
     */
    final int relativePage(int delta) {
        return viewPager.getCurrentItem() + delta;
    }

    /**
     * Asks again only if one of the three permissions is still missing at click time.
     */
    public void layoutFive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CALL_PHONE")
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_CONTACTS")
                            != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                requestPermissions();
            }
        }

    }

    /**
     * Opens the system screen where notification access is switched on for listener apps.
     */
    public void layoutSeven(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startActivity(
                    new Intent(
                            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens the overlay permission screen at this package's own entry through the package: URI,
     * only while overlay drawing is still not allowed.
     */
    @SuppressLint("NewApi")
    public void layoutSix(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ICallWelcomeActivity.this)) {
                Intent i = new Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + getPackageName()));
                startActivity(i);
            }
        }
    }

    /**
     * Back does not return to an earlier screen: after the default handling it launches the home
     * screen, finishes this activity and ends the whole process with System.exit(0).
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
        System.exit(0);
    }

}
