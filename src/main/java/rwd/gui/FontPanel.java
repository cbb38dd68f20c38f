package rwd.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * A panel that passes a change of font on to the components it holds, so that
 * the contents of a FontFrame follow the program's font size.
 */
public class FontPanel extends JPanel {
    /**
     * Set the font of the panel and of each component in it
     * @param f the font required
     */
    public void setFont(Font f) {
        super.setFont(f);
        // Only the direct children get the font here; a child that is itself a FontPanel or
        // FontScrollPane passes it further down.
        Component[] things = getComponents();
        for (int i = 0; i < things.length; i++) {
            things[i].setFont(f);
        }
    }
}
