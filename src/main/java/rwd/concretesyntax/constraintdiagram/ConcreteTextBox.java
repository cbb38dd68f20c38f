/*
 * A piece of free text anchored at one point, the left end of the text's baseline. drawString
 * paints the text from that anchor, and getPolygon builds the matching outline from font metrics,
 * which also serves as the item's shape. The int box type is stored but neither drawing method
 * reads it.
 */
package rwd.concretesyntax.constraintdiagram;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Polygon;
import java.awt.Shape;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;

import rwd.concretesyntax.DiagramItem;
import rwd.concretesyntax.eulerdiagram.Polygonal;
import rwd.gui.editor.DiagramCanvas;

public class ConcreteTextBox extends DiagramItem implements Polygonal, Serializable {

    public ConcreteTextBox(int type, int x, int y, String text) {
        super.setLabel("");
        this.type = type;
        this.text = text;
        setLocation(x, y);
        setThickness(DiagramCanvas.THIN.getLineWidth());
    }

    public void drawString(Graphics g) {

        // get the font metrics info for width of Message
        FontMetrics fm = g.getFontMetrics();
        fm.stringWidth(text);
        int msgHeight = fm.getHeight();
        int ascent = fm.getMaxAscent();
        fm.getMaxDescent();
        int msgX = x[0];
        // The string's baseline sits on the anchor, matching the box that getPolygon places
        // around the anchor.
        int msgY = y[0];
        // A null font is replaced by the graphics context's current font and kept for later calls;
        // the previous font is restored afterwards so other painting is unaffected.
        if (_font == null) {
            _font = g.getFont();
        }
        Font backup = g.getFont();
        g.setFont(_font);
        g.drawString(text, msgX, msgY);
        g.setFont(backup);
    }

    /**
     * Metrics come from a throwaway JLabel, so no Graphics is needed. The box spans MARGIN on
     * either side horizontally and exactly ascent to descent vertically: anchor (1000, 2000) with
     * text width 500, ascent 200 and descent 50 gives x from 930 to 1570 and y from 1800 to 2050.
     */
    public Polygon getPolygon() {
        JComponent c = new JLabel();
        FontMetrics fm = c.getFontMetrics(_font);
        int msgWidth = fm.stringWidth(text);
        int ascent = fm.getMaxAscent();
        int descent = fm.getMaxDescent();

        int[] tempX = { x[0] - ConcreteTextBox.MARGIN, x[0] + msgWidth + ConcreteTextBox.MARGIN,
                        x[0] + msgWidth + ConcreteTextBox.MARGIN, x[0] - ConcreteTextBox.MARGIN };
        int[] tempY = { y[0] + descent, y[0] + descent, y[0] - ascent, y[0] - ascent };
        Polygon poly = new Polygon(tempX, tempY, 4);

        return poly;
    }

    public Shape getShape(boolean zoomed) {
        Shape shape = getPolygon();

        return shape;
    }

    public Shape getShape() {
        return getShape(false);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A fixed kind name, unrelated to the int box type returned by getBoxType.
     */
    public String getType() {
        return "Text";
    }

    public int getBoxType() {
        return type;
    }

    public void setBoxType(int type) {
        this.type = type;
    }

    public void setLocation(int x, int y) {
        this.x[0] = x;
        this.y[0] = y;
    }

    public int getX() {
        return x[0];
    }

    public int getY() {
        return y[0];
    }

    // definitive copy
    public DiagramItem getClone() {
        // The constructor resets label and thickness, so setAttributes is needed afterwards to
        // carry over label, colours, font and thickness.
        ConcreteTextBox res = new ConcreteTextBox(type, getX(), getY(), text);

        res.setAttributes(this);

        return res;
    }

    private int type;
    private String text;
    private int x[] = new int[4];
    private int y[] = new int[4];
    public static final int NORMAL = 1;
    public static final int BORDER = 2;
    public static final int MARGIN = 70;

    // prints the available font family names
    public static void main(String args[]) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String fontNames[] = ge.getAvailableFontFamilyNames();
        int j = fontNames.length;

        for (int i = 0; i < j; i++) {
            System.out.println(fontNames[i]);
        }
    }
}
