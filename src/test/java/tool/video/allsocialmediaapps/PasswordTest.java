/*
 * Exercises both PIN screens, password2 and password, through their keypads. The PIN lives in
 * WebViewDbHelper's settings: row 0 holds the lock flag as true or false, and rows 1 to 4 hold one
 * digit each. The from_where extra picks the flow: 1 sets a new PIN after confirmation, 2 checks
 * it at start, 3 deletes it, and 0 changes it. Each test starts from the store's defaults, flag
 * false and PIN 0000, unless it calls lockWith1234, which writes the rows directly instead of
 * going through a screen.
 */
package tool.video.allsocialmediaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The PIN lock: the menu and the start of the home screen open password2 with the right flow, and
 * both PIN screens check, store and clear the PIN in WebViewDbHelper's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Indexed by digit, so KEYS[d] is the id of the key for digit d.
     */
    private static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};

    private WebViewDbHelper settings;

    @Before
    public void openSettings() {
        // Opened on the test's application, so it reads and writes the same settings rows the
        // screens use.
        settings = new WebViewDbHelper(RuntimeEnvironment.getApplication());
    }

    private void lockWith1234() {
        for (int i = 1; i <= 4; i++) {
            // Digit i goes to settings row i, giving the PIN 1234.
            settings.updateSetting(i, String.valueOf(i));
        }
        // The flag is set to true after the digits, turning the lock on.
        settings.updateSetting(0, "true");
    }

    private String storedPin() {
        // Joins rows 1 to 4 in order, so the default store gives 0000.
        return settings.getSettingValue(1) + settings.getSettingValue(2)
                + settings.getSettingValue(3) + settings.getSettingValue(4);
    }

    private static <T extends Activity> T start(Class<T> screen, int fromWhere) {
        // The extra is read by the screen at creation, so it must be in the intent before setup.
        return Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen)
                        .putExtra("from_where", fromWhere)).setup().get();
    }

    /** Types the digits through the keypad, whose keys call click_num from the layout. */
    private static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            // Subtracting '0' turns the character into its index; for example, '7' gives 7.
            screen.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private static String dots(Activity screen) {
        // The four dot fields joined; the result is empty once a screen clears its entry.
        return "" + ((TextView) screen.findViewById(R.id.pas1)).getText()
                + ((TextView) screen.findViewById(R.id.pas2)).getText()
                + ((TextView) screen.findViewById(R.id.pas3)).getText()
                + ((TextView) screen.findViewById(R.id.pas4)).getText();
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth first for a TextView showing exactly this text, which finds
        // the snackbar's message wherever it is attached.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean showsWrongPassword(Activity screen) {
        // Lets the snackbar appear before the tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = shows(screen.getWindow().getDecorView(), "Please enter the correct password");
        // The bar then times out. Else the next test's bar would queue behind it, where Material's
        // SnackbarManager holds it only weakly, and a collection in between would drop it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shown;
    }

    private static Intent clickPasswordItem(MainActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbarmainac);
        // Runs the item's action as a click on the toolbar menu would.
        toolbar.getMenu().performIdentifierAction(R.id.password, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuWithLockOffSetsANewPinAfterConfirmation() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = clickPasswordItem(home);
        assertEquals(password2.class.getName(), opened.getComponent().getClassName());
        // With the lock off, the item opens password2 with from_where 1.
        assertEquals(1, opened.getIntExtra("from_where", -1));

        password2 screen = Robolectric.buildActivity(password2.class, opened).setup().get();
        type(screen, "1234");
        // After four digits, the screen asks for them again.
        assertEquals("Confirm the password", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        type(screen, "1234");
        // A matching confirmation finishes the screen and stores both the digits and the flag.
        assertTrue(screen.isFinishing());
        assertEquals("1234", storedPin());
        assertEquals("true", settings.getSettingValue(0));
    }

    @Test
    public void aDifferentConfirmationSavesNothing() {
        password2 screen = start(password2.class, 1);
        type(screen, "1234");
        // The last two digits are swapped.
        type(screen, "1243");
        assertFalse(screen.isFinishing());
        // A mismatch clears the dots and keeps the screen open.
        assertEquals("", dots(screen));
        assertTrue(showsWrongPassword(screen));
        assertEquals("false", settings.getSettingValue(0));
        // The store is untouched: still the defaults.
        assertEquals("0000", storedPin());
    }

    @Test
    public void menuWithLockOnOffersChangeAndDelete() {
        lockWith1234();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the lock on, the home screen opens the PIN check at start, with from_where 2.
        Intent check = shadowOf(home).getNextStartedActivity();
        assertEquals(password2.class.getName(), check.getComponent().getClassName());
        assertEquals(2, check.getIntExtra("from_where", -1));

        // With the lock on, the item starts nothing and shows a dialog instead.
        assertEquals(null, clickPasswordItem(home));
        assertTrue(home.passwordDialog.isShowing());
        home.passwordDialog.findViewById(R.id.change_pass).performClick();
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("from_where", -1));
        // Each choice dismisses the dialog and clears the field, so the next click builds a new
        // dialog.
        assertEquals(null, home.passwordDialog);

        clickPasswordItem(home);
        home.passwordDialog.findViewById(R.id.del_pass).performClick();
        // The delete choice opens the screen with from_where 3.
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("from_where", -1));

        clickPasswordItem(home);
        home.passwordDialog.findViewById(R.id.cancel_pass).performClick();
        assertEquals(null, home.passwordDialog);
        // Cancel starts nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void startCheckFinishesOnTheRightPinAndClearsAWrongOne() {
        lockWith1234();
        password2 screen = start(password2.class, 2);
        // Typing 1 and 2, then delete, then 2, then 1 and 1 makes the entry 1211: the delete
        // removes only the last digit.
        type(screen, "12");
        screen.findViewById(R.id.numd).performClick();
        type(screen, "2");
        type(screen, "11");
        assertFalse(screen.isFinishing());
        assertEquals("", dots(screen));
        // A wrong fourth digit clears the entry and shows the bar, but the screen stays.
        assertTrue(showsWrongPassword(screen));

        // After the clear, four fresh digits are read, and the right PIN finishes the screen.
        type(screen, "1234");
        assertTrue(screen.isFinishing());
        // A successful check leaves the lock on.
        assertEquals("true", settings.getSettingValue(0));
    }

    @Test
    public void deleteWithTheRightPinTurnsTheLockOff() {
        lockWith1234();
        password2 screen = start(password2.class, 3);
        type(screen, "1234");
        assertTrue(screen.isFinishing());
        // The right PIN with from_where 3 turns the flag off.
        assertEquals("false", settings.getSettingValue(0));
    }

    @Test
    public void secondScreenWithoutTheExtraFinishes() {
        password screen = Robolectric.buildActivity(password.class).setup().get();
        // Without the from_where extra, the screen shows an error toast and finishes at once.
        assertTrue(screen.isFinishing());
        assertEquals("An unexpected error occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondScreenTurningTheLockOnStepsBackThenLeaves() {
        password screen = start(password.class, 1);
        // Four digits move the screen to its confirmation step.
        type(screen, "1234");
        screen.onBackPressed();
        // The first back returns from confirmation to entry and clears the dots instead of
        // leaving.
        assertFalse(screen.isFinishing());
        assertEquals("", dots(screen));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // The second back leaves without saving, so the flag keeps its default.
        assertEquals("false", settings.getSettingValue(0));
    }

    @Test
    public void secondScreenChangesThePin() {
        lockWith1234();
        password screen = start(password.class, 0);
        type(screen, "1235");
        // A wrong current PIN shows the bar and stays on the check step.
        assertTrue(showsWrongPassword(screen));
        type(screen, "1234");
        // The right current PIN moves on to asking for the new one.
        assertEquals("Enter the new password", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        type(screen, "5678");
        type(screen, "5678");
        // Entering the new PIN twice finishes the screen, stores it, and keeps the lock on.
        assertTrue(screen.isFinishing());
        assertEquals("5678", storedPin());
        assertEquals("true", settings.getSettingValue(0));
    }
}
