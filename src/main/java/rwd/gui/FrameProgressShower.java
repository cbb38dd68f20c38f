package rwd.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Shows progress in a frame
 *
 */
public class FrameProgressShower implements StringProgressShower {
    /**
     * Make a progress shower in a frame
     */
    public FrameProgressShower() {
        // The frame is packed only once and never re-packed on update, so the length of this
        // placeholder fixes the width of the label.
        numStepsLabel.setText("refinement:    with       trial proofs and heuristic                                                      ");
        FontFrame jf = new FontFrame("progress");
        jf.getContentPane().add(numStepsLabel, BorderLayout.NORTH);
        jf.pack();
        StaticObjects.mdf.centre(jf, StaticObjects.mdf);
        jf.show();
    }
    /**
     * Fill in the panel with a string
     * @param t a string to impart with
     */
    public void update(String t) {
        numStepsLabel.setText(t);
    }
    /**
     * Field initialisers run before the constructor body, so the label already exists when the
     * constructor uses it.
     */
    JLabel numStepsLabel = new JLabel();
}
