/*
 * Covers the splash ad fragment that MainActivity shows at start-up. putAd() stores a splash item
 * with two real PNGs in AdvConfigManager, start() builds the activity and finds the fragment by
 * its "splash" tag, and idle() advances the main looper's clock to drive the count-down.
 * assertReleased() checks the common end state: fragment removed, splash container GONE, and home
 * tab disabled. tearDown clears the item and restores the default locale, which two tests switch
 * to simplified Chinese.
 */
package us.renbenix.matrix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.ui.activity.MainActivity;
import us.renbenix.storm.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAdvFragmentTest {

    private static final String SPLASH_GUID = "97452da035025c1c348c1406aad0f9e6";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Read when the test instance is created, before any test changes the default locale.
     */
    private final Locale locale = Locale.getDefault();

    private MainActivity activity;

    @After
    public void tearDown() {
        AdvConfigManager.getInstance().putItem(SPLASH_GUID, null);
        Locale.setDefault(locale);
    }

    /**
     * guidType selects the guide shown: 1 is the start_adv_btn icon, and 2 is the install row
     * under a Chinese locale. duration is clamped, so 10 yields a three-second count.
     */
    private AdvItem putAd(double duration, int guidType, String interactionUri) throws Exception {
        AdvItem item = new AdvItem();
        item.advId = "ad1";
        item.duration = duration;
        item.guidType = guidType;
        item.interactionUri = interactionUri;
        item.downloadedFilePath = image("ad.png");
        item.downloadedIconPath = image("icon.png");
        AdvConfigManager.getInstance().putItem(SPLASH_GUID, item);
        return item;
    }

    /**
     * Writes a real 8x8 PNG into the temporary folder and returns its path.
     */
    private String image(String name) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private WelcomeAdvFragment start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return splash();
    }

    private WelcomeAdvFragment splash() {
        // Returns null once the splash has been released.
        return (WelcomeAdvFragment) activity.getSupportFragmentManager().findFragmentByTag("splash");
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertReleased() {
        // idle(0) runs only the tasks already due, such as the removal posted by skip or by the
        // entry button.
        idle(0);
        assertNull(splash());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_container).getVisibility());
        assertFalse(activity.findViewById(R.id.tab_home).isEnabled());
    }

    // J1: the downloaded ad, a red "skip (n)" count-down, the time clamped to 3 s, then the main pages.
    @Test
    public void downloadedAdCountsDownAndTimesOut() throws Exception {
        // The duration of 10 is clamped to 3, so the count-down starts at "Skip (3)".
        putAd(10, 0, null);
        WelcomeAdvFragment fragment = start();
        assertTrue(fragment.adImageView.getDrawable() instanceof BitmapDrawable);
        CharSequence text = fragment.skipButton.getText();
        assertEquals("Skip (3)", text.toString());
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the digit is coloured #ff1717; the span covers exactly "3".
        assertEquals(Color.parseColor("#ff1717"), spans[0].getForegroundColor());
        assertEquals("3", text.subSequence(((Spanned) text).getSpanStart(spans[0]), ((Spanned) text).getSpanEnd(spans[0])).toString());
        // Timing trace: "Skip (2)" at 1000 ms, the splash still present at 2800 ms, and released
        // by 3200 ms.
        idle(1000);
        assertEquals("Skip (2)", fragment.skipButton.getText().toString());
        idle(1800);
        assertNotNull(splash());
        idle(400);
        assertReleased();
    }

    // J1: without an ad the default picture shows; skip ends the splash at once.
    @Test
    public void defaultPictureAndSkip() {
        WelcomeAdvFragment fragment = start();
        // The shadow's resource id identifies the default welcome picture.
        assertEquals(R.drawable.welcom_pic_default, shadowOf(fragment.adImageView.getDrawable()).getCreatedFromResId());
        fragment.skipButton.performClick();
        assertReleased();
    }

    /** Decoding into ARGB_8888 runs out of memory, as it does for a picture too big for it. */
    @Implements(BitmapFactory.class)
    public static class ShadowArgbOutOfMemory {
        @Implementation
        protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
            if (options.inPreferredConfig == Bitmap.Config.ARGB_8888) {
                throw new OutOfMemoryError();
            }
            return Bitmap.createBitmap(8, 8, options.inPreferredConfig);
        }
    }

    // J1: an ad image that does not fit in memory as ARGB_8888 is decoded again as RGB_565.
    @Test
    @Config(shadows = ShadowArgbOutOfMemory.class)
    public void anImageOutOfMemoryIsDecodedAsRgb565() throws Exception {
        // loadBitmap is static. The RGB_565 config of its result shows that the retry decode
        // produced it.
        assertEquals(Bitmap.Config.RGB_565, WelcomeAdvFragment.loadBitmap(image("big.png")).getConfig());
    }

    // J2: the guide icon opens the ad's URI and the splash stays until its time is up.
    @Test
    public void adClickOpensInteractionUri() throws Exception {
        putAd(3, 1, "http://127.0.0.1/ad");
        WelcomeAdvFragment fragment = start();
        View guide = fragment.getView().findViewById(R.id.start_adv_btn);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Opening the URI does not end the splash; after idle(0) the fragment is still attached.
        guide.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/ad", intent.getDataString());
        idle(0);
        assertNotNull(splash());
    }

    // J2: with no URI a click ends the splash.
    @Test
    public void adClickWithoutUriFinishes() throws Exception {
        // An empty URI is treated as no URI: nothing starts and the splash ends.
        putAd(3, 1, "");
        start().getView().findViewById(R.id.start_adv_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertReleased();
    }

    // J3: zh_CN, guide type 2: the text toggles the box; entry with the box checked hands btnclickUri on.
    @Test
    public void installOptIn() throws Exception {
        // The locale is set before start() so that the fragment is built under it.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        AdvItem item = putAd(3, 2, null);
        item.content = "install the app";
        item.btnclickUri = "market://details?id=us.renbenix.other";
        View view = start().getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.entey_app_rl).getVisibility());
        CheckBox box = view.findViewById(R.id.install_adv_app_checkbox);
        View content = view.findViewById(R.id.install_adv_app_content);
        // The box starts unchecked, and tapping the text next to it checks it.
        assertFalse(box.isChecked());
        content.performClick();
        assertTrue(box.isChecked());
        view.findViewById(R.id.entry_app_btn).performClick();
        assertEquals(item.btnclickUri, shadowOf(activity).getNextStartedActivity().getDataString());
        assertReleased();
    }

    // J3: an unchecked box enters the app without opening the offer.
    @Test
    public void installOptOutOnlyEnters() throws Exception {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        putAd(3, 2, null).btnclickUri = "market://details?id=us.renbenix.other";
        // With the box left unchecked, entering starts nothing and only releases the splash.
        start().getView().findViewById(R.id.entry_app_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertReleased();
    }
}
