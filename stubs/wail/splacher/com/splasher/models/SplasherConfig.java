// Stand-in for the splash-screen library's SplasherConfig (not served): the settings SplashActivity fills in.
package wail.splacher.com.splasher.models;

import com.daimajia.androidanimations.library.Techniques;

public class SplasherConfig {
    public int customView;
    public int reveal_start;
    public int logo;
    public Techniques logo_animation;
    public String title;
    public int titleColor;
    public Techniques titleAnimation;
    public int titleSize;
}
