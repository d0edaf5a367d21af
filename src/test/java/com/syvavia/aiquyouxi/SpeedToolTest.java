/*
 * Robolectric tests cover the AiQuYouXi floating speed tool: its icon dialog, dragging, the menu,
 * speed steps and play toggle, plus PreferenceUtil, ResUtil, BackgroundDrawableUtil and
 * DinamicLibUtils. The screen is 360x640 dp at xxhdpi, which is 1080x1920 px at 3 px per dp, so
 * window positions and drawn pixels have fixed values. AiQuYouXi keeps its dialog, speed and flags
 * in static fields that outlive a test, so setUp resets them before building a plain Activity.
 * ShadowSpeedLibrary replaces the method that sets the native rate, so a test can record the rates
 * without the library doing the work. The helpers find the icon layout, send touch events, open
 * the menu with a tap and search views by exact text.
 */
package com.syvavia.aiquyouxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpeedToolTest {
    private Activity activity;

    /** Records the rates that the tool sets in place of the speed library. */
    @Implements(AiQuYouXi.class)
    public static class ShadowSpeedLibrary {
        /**
         * Static, so setUp clears it before each test.
         */
        static final List<Float> RATES = new ArrayList<>();

        @Implementation
        protected static void AiQuYouXis(float rate) {
            RATES.add(rate);
        }
    }

    @Before
    public void setUp() {
        AiQuYouXi.mCacheDialog = null;
        AiQuYouXi.mSpeed = 0;
        AiQuYouXi.mIsPlaying = false;
        AiQuYouXi.mIsInit = false;
        ShadowSpeedLibrary.RATES.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View iconLayout() {
        // The first child of the dialog's content frame is the icon layout that receives touches.
        ViewGroup content = AiQuYouXi.mCacheDialog.findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private Dialog openMenu() {
        AiQuYouXi.init(activity);
        // A down and up at the same point is a tap rather than a drag, so it opens the menu;
        // idling lets the menu dialog show.
        touch(iconLayout(), MotionEvent.ACTION_DOWN, 20, 400);
        touch(iconLayout(), MotionEvent.ACTION_UP, 20, 400);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string, unlike
     * findViewsWithText, which matches part of the text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ImageView toggle(Dialog menu) {
        // Walks up two parents from the speed label "X" plus the current speed; the last child of
        // that layout holds the toggle image as its first child, so a change in the menu's nesting
        // breaks this lookup.
        ViewGroup tipLayout = (ViewGroup) find(menu.getWindow().getDecorView(), "X" + AiQuYouXi.mSpeed)
                .getParent().getParent();
        return (ImageView) ((ViewGroup) tipLayout.getChildAt(tipLayout.getChildCount() - 1)).getChildAt(0);
    }

    @Test
    public void initCopiesTheLibraryAndShowsTheIcon() {
        AiQuYouXi.init(activity);
        // init copies the library from assets to files/custom before the icon shows.
        File library = new File(activity.getFilesDir(), "custom/libaiquyouxi.so");
        assertTrue(library.length() > 0);
        Dialog icon = AiQuYouXi.mCacheDialog;
        assertTrue(icon.isShowing());
        WindowManager.LayoutParams params = icon.getWindow().getAttributes();
        // The icon starts at x 0, y 350 and is 115 px wide.
        assertEquals(0, params.x);
        assertEquals(350, params.y);
        assertEquals(115, params.width);
        assertNotNull(((ImageView) ((ViewGroup) iconLayout()).getChildAt(0)).getDrawable());

        // A second init dismisses the old icon and shows a new dialog in its place.
        AiQuYouXi.init(activity);
        assertFalse(icon.isShowing());
        assertNotSame(icon, AiQuYouXi.mCacheDialog);
    }

    @Test
    public void dragMovesTheIconCentreToTheFingerAndATapDoesNot() {
        AiQuYouXi.init(activity);
        View icon = iconLayout();
        touch(icon, MotionEvent.ACTION_DOWN, 20, 400);
        // A move of 2 px and 1 px counts as no drag, so the window stays at y 350.
        touch(icon, MotionEvent.ACTION_MOVE, 22, 401);
        assertEquals(350, AiQuYouXi.mCacheDialog.getWindow().getAttributes().y);
        touch(icon, MotionEvent.ACTION_MOVE, 500, 800);
        touch(icon, MotionEvent.ACTION_UP, 500, 800);
        WindowManager.LayoutParams params = AiQuYouXi.mCacheDialog.getWindow().getAttributes();
        // After dragging to (500, 800) the window sits at (442, 742), 58 px less on each axis, so
        // its centre is close to the finger; an up after a real move does not open the menu.
        assertEquals(442, params.x);
        assertEquals(742, params.y);
        assertTrue(AiQuYouXi.mCacheDialog.isShowing());
    }

    @Test
    public void tapOpensTheMenuAndBackShowsTheIconAgain() {
        Dialog menu = openMenu();
        // The menu is a dialog of its own, and the icon is hidden while it shows.
        assertNotSame(AiQuYouXi.mCacheDialog, menu);
        assertFalse(AiQuYouXi.mCacheDialog.isShowing());
        View root = menu.getWindow().getDecorView();
        for (String text : new String[]{"减速", "X1", "加速",
                "提示：本加速建议卡牌游戏使用，其他游戏可能会有违反游戏规则，请玩家自行承担后果。如开启加速闪退，重启游戏，并且不要开启加速"}) {
            assertNotNull(text, find(root, text));
        }
        assertNotNull(toggle(menu).getBackground());
        ViewGroup panel = (ViewGroup) find(root, "X1").getParent().getParent();
        assertNotNull(((ImageView) panel.getChildAt(0)).getDrawable());

        // Back closes the menu and shows the icon dialog again.
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        assertTrue(AiQuYouXi.mCacheDialog.isShowing());
    }

    @Test
    @Config(instrumentedPackages = "com.syvavia.aiquyouxi", shadows = ShadowSpeedLibrary.class)
    public void speedStepsStayWithinOneAndTwentyAndSetTheRateWhilePlaying() {
        Dialog menu = openMenu();
        View root = menu.getWindow().getDecorView();
        TextView label = (TextView) find(root, "X1");
        // At X1, slowing down keeps X1, and while paused no rate is set.
        find(root, "减速").performClick();
        assertEquals("X1", label.getText().toString());
        assertTrue(ShadowSpeedLibrary.RATES.isEmpty());

        // Starting playback sets rate 1 at index 0; each step up then sets 1 + (speed − 1) × 0.5,
        // so X2 gives 1.5 and X20 gives 10.5 at index 19.
        toggle(menu).performClick();
        for (int i = 0; i < 20; i++) {
            find(root, "加速").performClick();
        }
        assertEquals("X20", label.getText().toString());
        List<Float> rates = ShadowSpeedLibrary.RATES;
        assertEquals(1f, rates.get(0), 0f);
        assertEquals(1.5f, rates.get(1), 0f);
        assertEquals(10.5f, rates.get(19), 0f);
        // The twentieth press keeps X20 and sets 10.5 once more.
        assertEquals(10.5f, rates.get(20), 0f);

        toggle(menu).performClick();
        // Pausing resets the rate to 1, which is entry 21.
        assertEquals(1f, rates.get(rates.size() - 1), 0f);
        for (int i = 0; i < 20; i++) {
            find(root, "减速").performClick();
        }
        assertEquals("X1", label.getText().toString());
        // Twenty slow-downs while paused bring the label to X1 but add no rates, leaving 22
        // entries.
        assertEquals(22, rates.size());
    }

    @Test
    public void toggleLoadsTheLibraryOncePlaysAndPauses() {
        Dialog menu = openMenu();
        ImageView toggle = toggle(menu);
        // The background is compared by identity: pausing puts back the same drawable object used
        // when stopped.
        Object stopped = toggle.getBackground();
        toggle.performClick();
        // The first play sets mIsInit, the flag that marks the library as loaded.
        assertTrue(AiQuYouXi.mIsInit);
        assertTrue(AiQuYouXi.mIsPlaying);
        Object playing = toggle.getBackground();
        assertNotSame(stopped, playing);
        toggle.performClick();
        assertFalse(AiQuYouXi.mIsPlaying);
        assertSame(stopped, toggle.getBackground());
    }

    @Test
    public void preferencesStoreEachTypeAndRemoveKeys() {
        PreferenceUtil.put(activity, "s", "text");
        PreferenceUtil.put(activity, "i", 5);
        PreferenceUtil.put(activity, "b", true);
        PreferenceUtil.put(activity, "f", 1.5f);
        PreferenceUtil.put(activity, "l", 7L);
        PreferenceUtil.put(activity, "set", Collections.singleton("a"));
        assertEquals("text", PreferenceUtil.getString(activity, "s", null));
        assertEquals(5, PreferenceUtil.getInt(activity, "i", 0));
        assertTrue(PreferenceUtil.getBoolean(activity, "b", false));
        assertEquals(1.5f, PreferenceUtil.getFloat(activity, "f", 0f), 0f);
        assertEquals(7L, PreferenceUtil.getLong(activity, "l", 0L));
        assertEquals(Collections.singleton("a"), PreferenceUtil.getStringSet(activity, "set", null));
        // remove takes any number of keys, and keys not named stay.
        PreferenceUtil.remove(activity, "s", "i");
        assertFalse(PreferenceUtil.containsKey(activity, "s"));
        assertFalse(PreferenceUtil.containsKey(activity, "i"));
        assertTrue(PreferenceUtil.containsKey(activity, "b"));
    }

    @Test
    public void imagesAreReadFromAssetsAndTheClassPath() {
        // The asset image is 120 px wide, and a missing asset gives null rather than an exception.
        assertEquals(120, ResUtil.getBitmap(activity, "speed_up_icon.png").getWidth());
        assertNotNull(ResUtil.getImageDrawable(activity, "speed_pause_press.png"));
        assertEquals(null, ResUtil.getBitmap(activity, "missing.png"));
        // Without a context the image comes from the class path, and a bare name and the full path
        // both reach the same image in this package.
        assertEquals(48, ResUtil.getBitmap("icon.png").getWidth());
        assertNotNull(ResUtil.getImageDrawable("/com/syvavia/aiquyouxi/icon.png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dividerAndTopLineDrawablesDrawThroughScreenUtil() {
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        BackgroundDrawableUtil.getDividerDrawable(activity).draw(new Canvas(bitmap));
        // 1080 px short side: 1 of 720 is 1 px.
        assertEquals(0xffB5B5B5, bitmap.getPixel(50, 0));
        // Row 1 is still transparent, so the divider is exactly one pixel high.
        assertEquals(0, bitmap.getPixel(50, 1));

        bitmap.eraseColor(0);
        BackgroundDrawableUtil.getTopLineDrawable(activity, Color.RED, Color.BLUE).draw(new Canvas(bitmap));
        // 3 of 720 is 4 px of line, then fill.
        assertEquals(Color.RED, bitmap.getPixel(50, 3));
        // Everything from row 4 down is the fill colour.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 4));
    }

    @Test
    public void checkEnvironmentCopiesAMissingLibraryKeepsAnExistingOneAndRetriesAFailedCopy() throws Exception {
        File library = new File(DinamicLibUtils.getFileDirectory(activity), AiQuYouXi.LIB_NAME);
        try (FileOutputStream out = new FileOutputStream(library)) {
            out.write("old".getBytes());
        }
        // An existing library file is kept as it is, even one holding only three bytes.
        DinamicLibUtils.checkEnvironment(activity, AiQuYouXi.LIB_NAME);
        assertEquals("old", new String(Files.readAllBytes(library.toPath())));

        assertTrue(library.delete());
        DinamicLibUtils.checkEnvironment(activity, AiQuYouXi.LIB_NAME);
        // More than three bytes shows that a real copy replaced the deleted file.
        assertTrue(library.length() > 3);

        // A full disk fails the copy: no partial library stays, so the next check copies again.
        assertTrue(library.delete());
        // Writing through this link to /dev/full fails with no space left, so this step needs a
        // host that has /dev/full.
        Files.createSymbolicLink(library.toPath(), new File("/dev/full").toPath());
        DinamicLibUtils.copyFromAssetsToPackage(activity, AiQuYouXi.LIB_NAME);
        DinamicLibUtils.checkEnvironment(activity, AiQuYouXi.LIB_NAME);
        // The link to /dev/full would report length 0, so more than three bytes means the failed
        // target was removed and the library copied again as a regular file.
        assertTrue(library.length() > 3);
    }
}
