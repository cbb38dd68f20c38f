package rwd.tableaux.semantic;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import uk.ac.kent.cs.kmf.util.ILog;

/** Basic tableau generation dialog. */
public class TableauDialog extends JDialog {

    /** Creates a dialogue with specified parent, title and logger. */
    public TableauDialog(JFrame parent, String title, ILog log) {
        super(parent, title);
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        this.log = log;
        JPanel matrixPanel = new JPanel(new GridBagLayout());
        // Kept so that subclasses can add further rows to the same panel.
        this.generalPanel = matrixPanel;
        matrixPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.ipadx = 5;
        c.ipady = 5;
        c.weightx = 0;
        c.weighty = 0;
        int i = 0;
        int j = 0;
        // Align to right.
        Insets insets = new Insets(0, 0, 0, 10);
        EmptyBorder labelBorder = new EmptyBorder(insets);
        Dimension buttonSize = new Dimension(80,25);
        int boxLength = 30;
        JLabel label;
        // Row 1.
        label = new JLabel("Logical expression");
        label.setBorder(labelBorder);
        c.gridx = j;
        c.gridy = i;
        c.anchor = GridBagConstraints.EAST;
        matrixPanel.add(label, c);
        logicField = new JTextField(boxLength);
        // The field starts non-empty, so OK closes at once unless the user clears it.
        logicField.setText("d");
        c.gridx = j + 1;
        c.gridy = i;
        matrixPanel.add(logicField, c);
        // Row 2
        i++;
        label = new JLabel("Use rules to check contradiction");
        label.setBorder(labelBorder);
        c.gridx = j;
        c.gridy = i;
        c.anchor = GridBagConstraints.EAST;
        matrixPanel.add(label, c);
        checkBox = new JCheckBox();
        // Rules are on by default; isUseRules returns this state after the dialogue closes.
        checkBox.setSelected(true);
        c.gridx = j + 1;
        c.gridy = i;
        matrixPanel.add(checkBox, c);   
        // Final panel with Ok and Cancel buttons.
        JPanel panel = new JPanel(new GridBagLayout());
        JButton button = new JButton("OK");
        button.setPreferredSize(buttonSize);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okAction(evt);
            }
        });
        // These constraints are unused because the buttons are added without them, so the layout
        // places them side by side in order.
        c.gridx = 0;
        c.gridy = 0;
        panel.add(button);
        button = new JButton("Cancel");
        button.setPreferredSize(buttonSize);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelAction(evt);
            }
        });
        c.gridx = 0;
        c.gridy = 1;
        panel.add(button);
        c.gridx = 0;
        c.gridy = 0;
        // The constraints object is reused; gridy 0 puts the options above and gridy 1 puts the
        // buttons below.
        contentPane.add(matrixPanel, c);
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        contentPane.add(panel, c);
        pack();

        // Places the dialogue in the centre of the screen.
        Dimension screenSize = getToolkit().getScreenSize();
        // The size is read after pack so it reflects the laid-out components; the 20 pixels are a
        // margin. For example, a 300 by 100 dialogue on a 1280 by 1024 screen gets bounds (480,
        // 452, 320, 120).
        int width = getSize().width + 20;
        int height = getSize().height + 20;
        int x = (screenSize.width - width) / 2;
        int y = (screenSize.height - height) / 2;
        // The above also allows extra space.
        setBounds(x, y, width, height);
    }

    /** Return value which is initialised to cancel.  */
    protected int returnVal = JFileChooser.CANCEL_OPTION;

    /** Main panel that incorporates all other panels. */
    protected JPanel generalPanel;

    /** Text Field for the logical expression. */
    protected JTextField logicField;

    /** Check box for whether to use rules to check contradiction. */
    protected JCheckBox checkBox;

    /** Log for any errors, warnings or debugging information. */
    protected ILog log;

    /** Called when Ok clicked. <br>
     *  Closes the dialogue only if a logical expression has been typed.
     */
    protected void okAction(ActionEvent evt) {
        // An empty text leaves the dialogue open and not approved.
        String input = getLogicExp();
        if (input != null) {
            if (input.length() != 0) {
                returnVal = JFileChooser.APPROVE_OPTION;
                dispose();
            }
        }
    }

    /** Called when Cancel clicked. */
    protected void cancelAction(ActionEvent evt) {
        returnVal = JFileChooser.CANCEL_OPTION;
        dispose();
    }

    /** Allows the user to view the dialogue box so that the user can get the
     *  logical expression and whether they want to use the rules to
     *  check for contradiction.
     */
    public int showOpenDialog(JFrame parent) {
        // Make the dialog modal so the program waits for the user.
        setModal( true );
        // Because the dialogue is modal, this call blocks until dispose, so the returned value is
        // the one set by the button pressed.
        show();
        return returnVal;
    }

    /** Returns the logical expression that the user wants turned into a
     *  tableau.
     */
    public String getLogicExp() {
        return logicField.getText();
    }

    /** Returns true if the user wants the tableau to be extended using rules.
     */
    public boolean isUseRules() {
        return checkBox.isSelected();
    }
}
