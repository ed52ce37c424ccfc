/*
 * Stand-in for the showcase library, which can't be had here: one
 * step, a dialog below its target view with the content and a dismiss button.
 */
package c.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class g {

    private final Activity activity;
    private View target;
    private String content;
    private String dismissText;
    private boolean dismissOnTouch;

    private g(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows this step; whenDismissed runs once it is dismissed.
     */
    void a(Runnable whenDismissed) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(content).setPositiveButton(dismissText, null)
                .setOnDismissListener(d -> whenDismissed.run()).create();
        dialog.setCanceledOnTouchOutside(dismissOnTouch);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.y = location[1] + target.getHeight();
        dialog.show();
    }

    public static class a_2 {

        private final g step;

        public a_2(Activity activity) {
            step = new g(activity);
        }

        public a_2 a(View target) {
            step.target = target;
            return this;
        }

        public a_2 a(String dismissText) {
            step.dismissText = dismissText;
            return this;
        }

        public a_2 b(String content) {
            step.content = content;
            return this;
        }

        public a_2 a(boolean dismissOnTouch) {
            step.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public g a() {
            return step;
        }
    }
}
