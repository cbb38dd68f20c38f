package rwd.gui;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Class to provide a a metal look and feel in different fonts and sizes
 *
 */
public class FontSizeTheme extends DefaultMetalTheme {
    /**
     * Get the font (as a font resource) that controls should use
     * @return the font for controls
     */
    public FontUIResource getControlTextFont() { return controlFont; }

    /**
     * Get the font (as a font resource) that menus should use
     * @return the font for the menus
     */
    public FontUIResource getMenuTextFont() { return controlFont; }

    /**
     * Get the name of the theme
     * @return the name of the theme
     */
    public String getName() { return "MetalTheme"; }

    /**
     * Get the font (as a font resource) that sub menus should use
     * @return the font for the sub menus
     */
    public FontUIResource getSubTextFont() { return smallFont; }

    /**
     * Get the font (as a font resource) that the system should use
     * @return the font for the system
     */
    public FontUIResource getSystemTextFont() { return systemFont; }

    /**
     * Get the font (as a font resource) that the user should use
     * @return the font for the user
     */
    public FontUIResource getUserTextFont() { return userFont; }

    /**
     * Get the font (as a font resource) that window title s should use
     * @return the font for window titles
     */
    public FontUIResource getWindowTitleFont() { return controlFont; }

    /**
     * Set the font to be used
     * @param f the font to be used
     */
    void setFont(Font f) {
        // Only the size of f is used, while family and style are fixed. Submenu text is 4 points
        // smaller, so 12 gives 8, and a size of 4 or less gives a size of zero or below.
        controlFont = new FontUIResource("Dialog", Font.PLAIN, f.getSize());
        systemFont = new FontUIResource("Dialog", Font.PLAIN, f.getSize());
        userFont = new FontUIResource("SansSerif", Font.PLAIN, f.getSize());
        smallFont = new FontUIResource("Dialog", Font.PLAIN, f.getSize() - 4);
    }
    /**
     * These defaults apply until setFont is called. Note that the submenu default is 2 points
     * smaller, not 4.
     */
    private FontUIResource controlFont = new FontUIResource("Dialog", Font.PLAIN, 16);
    private FontUIResource systemFont = new FontUIResource("Dialog", Font.PLAIN, 16);
    private FontUIResource userFont = new FontUIResource("SansSerif", Font.PLAIN, 16);
    private FontUIResource smallFont = new FontUIResource("Dialog", Font.PLAIN, 14);
}
