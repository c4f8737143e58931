package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.robomateplus.arullearning.R;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Runs the main looper (where replies of the backend arrive) until a condition holds, and reads what a screen shows. */
public final class Ui {

    private Ui() {
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Like waitFor, but the clock moves on by stepMs each round too, so delayed posts, layout passes and animations run. */
    public static void waitWithClock(BooleanSupplier condition, long timeoutMs, long stepMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMs));
            Thread.sleep(10);
        }
    }

    /** Like waitWithClock, but the window is drawn each round too: slides and smooth scrolls move on drawn frames. */
    public static void waitWithFrames(Activity screen, BooleanSupplier condition) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        waitWithClock(() -> {
            decor.draw(canvas);
            return condition.getAsBoolean();
        }, 10000, 16);
    }

    /** Opens the screen's navigation drawer as the user does, with the action bar's drawer toggle, and waits until it is open. */
    public static void openDrawer(Activity screen) throws InterruptedException {
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        waitWithFrames(screen, () -> !drawer.isDrawerVisible(GravityCompat.START));
        ArrayList<View> toggle = new ArrayList<>(); // its description follows the drawer's last state change
        for (int description : new int[] {R.string.navigation_drawer_open, R.string.navigation_drawer_close}) {
            screen.getWindow().getDecorView().findViewsWithText(toggle, screen.getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        tap(toggle.get(0));
        waitWithFrames(screen, () -> drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Opens the screen's navigation drawer with its toggle and taps its item of the given title. */
    public static void tapDrawerItem(Activity screen, String title) throws InterruptedException {
        openDrawer(screen);
        ListView list = screen.findViewById(R.id.drawerlistview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                tapItem(list, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /**
     * Taps a view as a finger would: only one that is shown, enabled and has room within its window (its scrolling
     * parents are scrolled to it first); fails otherwise.
     */
    public static void tap(View view) {
        if (tappable(view)) {
            view.performClick();
        }
    }

    /** Touches a view at its middle (down, then up), as a finger does on one that reacts to touches, not clicks. */
    public static void touch(View view) {
        if (tappable(view)) {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            }
        }
    }

    /** Taps the row at position of a list or grid, scrolled into view first, as a finger would. */
    public static void tapItem(AdapterView<?> list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (tappable(row)) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    private static boolean tappable(View view) {
        if (view == null || !view.isShown() || !view.isEnabled()) {
            throw new AssertionError("not shown or not enabled: " + view);
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect visible = new Rect();
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(visible) || visible.isEmpty()) {
            throw new AssertionError("no room on screen (" + view.getWidth() + "x" + view.getHeight() + ", visible " + visible + "): " + view);
        }
        return true;
    }

    /** One line per shown view: its id name, class and text. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out, "");
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException generatedId) {
                id = String.valueOf(view.getId());
            }
        }
        if (!id.isEmpty() || view instanceof TextView) {
            out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id);
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                out.append(" \"").append(text.getText()).append('"');
                if (text.getText().length() == 0 && text.getHint() != null) {
                    out.append(" hint \"").append(text.getHint()).append('"');
                }
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent + "  ");
            }
        }
    }
}
