package nbvc.sdgf.ourty.beruntung.ourtyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromptlyDialogTest {

    /**
     * The order matters: type n must show PANELS[n].
     */
    private static final int[] PANELS = {R.id.promptly_input_pwdLayout, R.id.promptly_ifsetpwd_layout,
            R.id.promptly_nologin_pwdLayout, R.id.promptly_noaut_layout, R.id.promptly_cost_Layout,
            R.id.promptly_limit_Layout, R.id.dialog_idver_layout};

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void eachTypeShowsItsOwnPanel() {
        PromptlyDialog dialog = new PromptlyDialog(host);
        for (int type = 0; type < PANELS.length; type++) {
            dialog.setType(type);
            for (int i = 0; i < PANELS.length; i++) {
                // For each type, exactly one panel is visible and all the others are GONE.
                assertEquals(i == type ? View.VISIBLE : View.GONE, dialog.findViewById(PANELS[i]).getVisibility());
            }
        }
    }

    @Test
    public void thePasswordPanelTakesSixDigitsAndTheCostPanelShowsTheRates() {
        PromptlyDialog dialog = new PromptlyDialog(host);
        dialog.setType(0);
        dialog.setOnDialogInputListener(new PromptlyDialog.onDialogInputListener() {
            public void pwdonClick() { calls.add("close"); }
            public void next_onClick() { calls.add("next"); }
            public void forget_onClick() { calls.add("forget"); }
            public void getPwdClick(String str) { calls.add("pwd " + str); }
        });
        dialog.show();
        EditText pwd = dialog.findViewById(R.id.promptly_input_pwd);
        pwd.setText("12345");
        dialog.findViewById(R.id.promptly_input_submit).performClick();
        // Five digits are refused with a toast and reach no callback.
        assertEquals("Format kata sandi salah", ShadowToast.getTextOfLatestToast());
        pwd.setText("123456");
        dialog.findViewById(R.id.promptly_input_submit).performClick();
        dialog.findViewById(R.id.promptly_input_forget).performClick();
        // A six-digit entry calls getPwdClick, then next_onClick. pwdonClick is never called.
        assertEquals(java.util.Arrays.asList("pwd 123456", "next", "forget"), calls);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissal clears the password field once the main looper has run.
        assertEquals("", pwd.getText().toString());

        dialog.setType(4);
        // Rates are passed as fractions: 0.005 shows as 0.50% and 0.02 as 2.00%.
        dialog.setValue(0.005, 0.02);
        dialog.setOnDialogCostListener(() -> calls.add("cost"));
        dialog.show();
        assertTrue(((TextView) dialog.findViewById(R.id.promptly_cost_one)).getText().toString().endsWith(" 0.50%"));
        assertTrue(((TextView) dialog.findViewById(R.id.promptly_cost_three)).getText().toString().endsWith(" 2.00%"));
        dialog.findViewById(R.id.promptly_cost_submit).performClick();
        assertEquals("cost", calls.get(calls.size() - 1));
    }
}
