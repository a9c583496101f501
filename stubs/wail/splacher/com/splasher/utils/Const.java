// Stand-in for the splash-screen library's Const (not served): animation durations in milliseconds.
package wail.splacher.com.splasher.utils;

public class Const {
    public static int ANIMATION_DURATION = 1000;
    public static int ANIMATION_LOGO_DURATION = 1000;
}
