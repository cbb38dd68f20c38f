package rwd.tableaux.semantic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A panel whose components are placed on a grid of rows and columns.
 */
public class MatrixPanel extends JPanel {

    public MatrixPanel() {
        // GridBagLayout is needed, because every add below passes GridBagConstraints.
        super(new GridBagLayout());
    }

    /**
     * Places a component at a row and column, one column wide.
     */
    public void add(Component comp, int row, int column) {
        add(comp, row, column, 1);
    }

    /**
     * Places a component at a row and column, spanning width columns.
     */
    public void add(Component comp, int row, int column, int width) {
        // New constraints for each call, so no setting carries over from one component to the
        // next.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.gridwidth = width;
        // A 2-pixel gap on every side; components sit at the left of their cell.
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        add(comp, c);
    }

    public JLabel addLabel(String text, int row, int column) {
        JLabel label = new JLabel(text);
        add(label, row, column);
        return label;
    }

    public JTextField addTextField(String text, int row, int column) {
        // The field size is read at the time of the call, so setFieldSize changes only the fields
        // added after it.
        JTextField field = new JTextField(text, fieldSize);
        add(field, row, column);
        return field;
    }

    /**
     * Places a list of the items, in a scroll pane of the list size.
     */
    public JList addList(Vector items, int row, int column) {
        JList list = new JList(items);
        JScrollPane scroller = new JScrollPane(list);
        // The preferred size goes on the scroll pane, not the list, so a long list scrolls.
        scroller.setPreferredSize(listSize);
        add(scroller, row, column);
        return list;
    }

    public JButton addButton(String text, int row, int column) {
        JButton button = new JButton(text);
        // Every button gets the same preferred size, 80 by 25 unless changed.
        button.setPreferredSize(buttonSize);
        add(button, row, column);
        return button;
    }

    public Dimension getButtonSize() {
        return buttonSize;
    }

    /**
     * @param columns the width of the text fields added after, in columns.
     */
    public void setFieldSize(int columns) {
        fieldSize = columns;
    }

    /**
     * @param size the size of the lists added after.
     */
    public void setListSize(Dimension size) {
        listSize = size;
    }

    protected int fieldSize = 20;
    protected Dimension listSize = new Dimension(150, 100);
    protected Dimension buttonSize = new Dimension(80, 25);
}
