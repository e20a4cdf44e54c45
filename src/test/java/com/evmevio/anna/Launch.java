/*
 * Drives the app from JUnit under Robolectric as a scripted walk-through. It starts the app's
 * first activity, can replace it with one named by the start property, and replays each step from
 * the taps property in order. After every step, settle drains the main looper, services the step
 * started are created and run by hand, and a newly started activity replaces the current one,
 * because Robolectric only records those intents. front prefers a showing dialog owned by the
 * current activity, so taps, typing and the screenshot all target whatever is on top.
 */
package com.evmevio.anna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start: starts App and the launcher activity on the VK stand-in (then the activity
 * -Dstart=.activity.X, as a device opens one by its intent), performs the taps
 * given as -Dtaps="text|=typed text|..." (a tap on the view showing that text, or typing into the
 * screen's text field and pressing search), then writes target/screen.png of the screen reached
 * and prints its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = startApp(true).get();
        // The property is appended to the package name, so it must begin with a dot: .activity.X
        // gives com.evmevio.anna.activity.X.
        if (System.getProperty("start") != null) {
            activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                    "com.evmevio.anna" + System.getProperty("start"))).setup().get();
        }
        settle();
        // Steps are split on '|'. An unset property gives one empty string, and doubled separators
        // give empty pieces; the isEmpty check skips both.
        for (String step : System.getProperty("taps", "").split("\\|")) {
            if (step.isEmpty()) continue;
            View root = front(activity).getRootView();
            // Typing goes into the first shown EditText and fires editor action 0. There is no
            // null check, so a screen without a visible text field throws NullPointerException.
            if (step.startsWith("=")) {
                EditText edit = find(root, EditText.class, null);
                edit.setText(step.substring(1));
                edit.onEditorAction(0);
            } else {
                // The step must equal the whole text of a shown TextView or subclass. The first
                // match in depth-first order wins.
                View view = find(root, TextView.class, step);
                if (view == null) throw new AssertionError("no view shows " + step);
                tapText(view);
            }
            settle();
            // Each queued service is built and run, with settle after it so posted work finishes.
            // The loop repeats until the queue is empty, so services started by services also run.
            for (Intent service; (service = shadowOf(App.getInstance()).getNextStartedService()) != null; settle()) {
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
                        .create().startCommand(0, 1);
            }
            // Only this activity's queue is read. An intent with a null component is consumed and
            // ignored; otherwise the new activity becomes the target of later steps.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                settle();
            }
        }
        View root = front(activity).getRootView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The activity window fills the 480 by 800 canvas exactly. A dialog window on top is drawn
        // over it with at most that height, so it keeps its own size.
        draw(activity.getWindow().getDecorView(), canvas, View.MeasureSpec.EXACTLY);
        if (root != activity.getWindow().getDecorView()) draw(root, canvas, View.MeasureSpec.AT_MOST);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root);
    }

    /**
     * Idles the main looper 25 times with 20 ms sleeps, about half a second in all, so results
     * posted back from background threads can run. The count is fixed, so slower work may still be
     * pending afterwards.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The latest dialog counts only if unwrapping its ContextWrapper layers reaches this activity
     * and it is still showing. With no dialog the context stays null, the loop never runs and the
     * activity's decor view is returned.
     */
    private static View front(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.content.Context context = dialog == null ? null : dialog.getContext();
        while (context instanceof ContextWrapper && context != activity) context = ((ContextWrapper) context).getBaseContext();
        return context == activity && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /**
     * Walks up from the matched view. The first clickable ancestor gets performClick, and a view
     * whose parent is an AdapterView is clicked as a list row at its position. The walk stops at
     * the root, whose parent isn't a View; if nothing matched, a down/up touch at (1,1) goes to
     * the view itself.
     */
    private static void tapText(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Preorder search, so a match is returned before its children are checked. isShown excludes
     * views hidden directly or through an ancestor. The text test casts to TextView, so a non-null
     * text only suits TextView types.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown()
                && (text == null || text.contentEquals(((TextView) view).getText()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Width is always exactly 480, while heightMode picks a fill of 800 or up to 800. Each call
     * paints over what earlier calls drew on the shared canvas.
     */
    private static void draw(View view, Canvas canvas, int heightMode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }

    /**
     * Prints shown, non-empty texts in depth-first order, each indented by two spaces.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
