/*
 * Starts the smoothing demo through SmoothingDemoExampleGetter.main, either as an applet with no
 * arguments or from the command line.
 */
package rwd.views.smoother;

import javax.swing.JApplet;

public class RunSmoother extends JApplet {
    public void init() {
        String[] args = new String[0];
        SmoothingDemoExampleGetter.main(args);
    }
    
    /** launch the application
     */
    public static void main(String[] args) {
        SmoothingDemoExampleGetter.main(args);
    }
}
