/*
 * Stand-in for the showcase library, which can't be had here: the
 * config of a sequence, the delay in milliseconds before each step.
 */
package c.a.a.a;

public class j {

    long delay;

    public void a(long delay) {
        this.delay = delay;
    }
}
