/*
 * Stand-in for the showcase library, which can't be had here (its obfuscated names kept): one
 * step, a dialog below its target view with the content and a dismiss button.
 */
package c.a.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    void a(final Runnable whenDismissed) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView contentView = new TextView(activity);
        contentView.setText(content);
        Button dismissButton = new Button(activity);
        dismissButton.setText(dismissText);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(contentView);
        layout.addView(dismissButton);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(dismissOnTouch);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                whenDismissed.run();
            }
        });
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.y = location[1] + target.getHeight();
        dialog.getWindow().setAttributes(attributes);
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
