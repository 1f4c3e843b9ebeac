/*
 * Robolectric tests for the help page, its feedback email screen and the FAQ screen. Rows on the
 * help page are found by layout id and clicked. The rate row opens a store link, or shows a toast
 * when nothing handles it, and the feedback row opens the email screen. The login button swaps the
 * login prompt for a like view that stays shown in a new instance. The send button wraps a send
 * intent in a chooser, and the FAQ screen shows its text.
 */
package com.veldador.screenlocker.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldador.screenlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassGoHelpPageActivityTest {

    /**
     * setup() runs create through resume, so views are attached and respond to performClick.
     */
    private static PassGoHelpPageActivity start() {
        return Robolectric.buildActivity(PassGoHelpPageActivity.class).setup().get();
    }

    /**
     * The like view and login button must be in opposite states: like VISIBLE with login GONE, or
     * the reverse.
     */
    private static void assertLikeShown(PassGoHelpPageActivity a, boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, a.findViewById(R.id.like_view).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, a.findViewById(R.id.btnLoginToLike).getVisibility());
    }

    @Test
    public void rateRowOpensStorePageOrToastsWithoutStore() {
        // checkActivities(true) makes startActivity fail when no activity resolves the intent,
        // which drives the first click into the toast branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PassGoHelpPageActivity a = start();
        View rate = a.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_black_RELATIVELAYOUT);
        rate.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.veldador.screenlocker"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Details";
        // Once a resolver is registered for the store URI, the same click starts an activity, and
        // its data must equal that URI.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        rate.performClick();
        assertEquals(store.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void feedbackRowOpensFeedbackScreen() {
        PassGoHelpPageActivity a = start();
        a.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_onemin_RELATIVELAYOUT).performClick();
        assertEquals(PassGoHelpPageFeedbackEmailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginPromptLogsInThenLikeShows() {
        PassGoHelpPageActivity a = start();
        assertLikeShown(a, false);
        a.findViewById(R.id.btnLoginToLike).performClick();
        assertLikeShown(a, true);
        // Idling lets the layout pass run, so the heights checked below are real rather than 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.like_view).getHeight() > 0);
        assertTrue(a.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_onemin_RELATIVELAYOUT).getHeight() > 0);
        assertTrue(a.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_gray_RELATIVELAYOUT).getHeight() > 0);
        // A fresh instance also shows the like view, so the logged-in state outlives the activity.
        assertLikeShown(start(), true);
    }

    @Test
    public void feedbackSendButtonSendsEmail() {
        PassGoHelpPageFeedbackEmailActivity a = Robolectric.buildActivity(PassGoHelpPageFeedbackEmailActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etSubject)).setText("Grid");
        ((EditText) a.findViewById(R.id.etMessage)).setText("Works well");
        a.findViewById(R.id.btnOK).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent travels inside the chooser as EXTRA_INTENT; its subject and text come
        // from the two fields filled above.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Grid", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Works well", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void faqScreenShowsItsPage() {
        PassGoFAQActivity a = Robolectric.buildActivity(PassGoFAQActivity.class).setup().get();
        // The content root's first child is the page, and the page's first child is the TextView
        // holding the FAQ text.
        ViewGroup page = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) page.getChildAt(0)).getText().toString();
        assertTrue(text.contains("backup PIN") && text.contains("App lock") && text.contains("3-D grid"));
    }
}
