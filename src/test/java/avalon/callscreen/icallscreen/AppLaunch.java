package avalon.callscreen.icallscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host (Robolectric), as README says: builds the launcher activity, lets its
 * hand-over run and prints what the home screen shows. Run with `mvn -q test -Dtest=AppLaunch`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
    /** The host's networks have no type names, which a device's have; here both are down. */
    @Before
    public void offline() {
        HomeJobsTest.deviceOffline();
    }

    @Test
    public void launch() {
        ICallSpashScreen splash = Robolectric.setupActivity(ICallSpashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash hands over to: " + next.getComponent().getClassName());

        ICallMainActivity home = Robolectric.buildActivity(ICallMainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Home screen: " + home.getActionBar().getTitle());
        GridView grid = (GridView) home.findViewById(R.id.gridview_home);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_grid_item);
            System.out.println("  tile: " + label.getText().toString().replace('\n', ' '));
        }
        LinearLayout buttons = (LinearLayout) ((LinearLayout) home.findViewById(R.id.viewpager_home).getParent()).getChildAt(2);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("  button: " + ((Button) buttons.getChildAt(i)).getText());
        }
        Intent intro = shadowOf(home).getNextStartedActivity();
        if (intro != null) {
            System.out.println("Started on top, first run: " + intro.getComponent().getClassName());
        }
    }
}
