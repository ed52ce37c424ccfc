/*
 * Stand-in for the showcase library, which can't be had here (its obfuscated names kept): a
 * sequence of steps shown one after another, once per id.
 */
package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class f {

    private final Activity activity;
    private final String id;
    private final List<g> steps = new ArrayList<>();
    private long delay;

    public f(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void a(j config) {
        delay = config.delay;
    }

    public void a(View target, String content, String dismissText) {
        a(new g.a_2(activity).a(target).b(content).a(dismissText).a());
    }

    public void a(g step) {
        steps.add(step);
    }

    /**
     * Starts the sequence, unless it has no step or one with this id has started before.
     */
    public void b() {
        SharedPreferences shown = activity.getSharedPreferences("showcase", Context.MODE_PRIVATE);
        if (steps.isEmpty() || shown.getBoolean(id, false)) {
            return;
        }
        shown.edit().putBoolean(id, true).apply();
        show(0);
    }

    private void show(int index) {
        if (index == steps.size()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> steps.get(index).a(() -> show(index + 1)), delay);
    }
}
