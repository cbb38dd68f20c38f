package rwd.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JScrollPane;

/**
 * A scroll pane that passes a change of font on to the component it shows, so that
 * the contents of a FontFrame follow the program's font size.
 */
public class FontScrollPane extends JScrollPane {
    /**
     * Construct a scroll pane showing a component
     * @param view the component shown
     */
    public FontScrollPane(Component view) {
        super(view);
    }
    /**
     * Set the font of the scroll pane and of the component it shows
     * @param f the font required
     */
    public void setFont(Font f) {
        super.setFont(f);
        // The view is reached through the viewport, because the scroll pane's own children are the
        // viewport and scroll bars, not the view.
        getViewport().getView().setFont(f);
    }
}
