/*
 * A modal dialog that asks for one line of text. The constructor puts a 30-column text field in a
 * padded MatrixPanel, adds OK and Cancel buttons in a panel below it, then packs and centres the
 * window with a 20-pixel margin. showOpenDialog waits until the dialog is closed and returns
 * APPROVE_OPTION only when OK was pressed with non-empty text. The caller then reads the entry
 * with getText.
 */
package rwd.gui.editor.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import rwd.tableaux.semantic.MatrixPanel;

/**
 * A dialog to enter a line of text.
 *
 */
public class TextBoxDialog extends JDialog {

  /**
   * Creates a new TextBoxDialog
   * @param frame the containing frame
   * @param title the title of the dialog.
   */
  public TextBoxDialog (JFrame frame, String title) {
    super (frame, title);

    getContentPane().setLayout(new GridBagLayout());

    GridBagConstraints c;

    generalPanel = new MatrixPanel();
    // The empty border leaves 10 pixels of space on every side inside the panel.
    generalPanel.setBorder(new EmptyBorder(new Insets(10,10,10,10)));

    c = new GridBagConstraints();
    c.insets =  new Insets (2,2,2,2);
    c.ipadx = 5;
    c.ipady = 5;
    c.weightx = 0;
    c.weighty = 0;

    int line=0;
    int column=0;
    int largeGap = 10;

    new EmptyBorder(new Insets(0,0,0,largeGap));
    // Both buttons get the same preferred size of 80 by 25 pixels.
    Dimension buttonSize = new Dimension (80,25);

    textArea = new JTextField (30);
    // column is pre-incremented from 0, so the field sits in grid column 1 of the panel.
    c.gridx = ++column;
    c.gridy = line;
    generalPanel.add(textArea,c);
    line++;

    JPanel confirmPanel = new JPanel(new GridBagLayout());

    JButton okButton = new JButton("OK");
    okButton.setPreferredSize(buttonSize);

    okButton.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent evt) {
        okAction(evt);
      }
    });
    c.gridx = 0;
    c.gridy = 0;
    confirmPanel.add(okButton);

    JButton cancelButton = new JButton("Cancel");
    cancelButton.setPreferredSize(buttonSize);

    cancelButton.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent evt) {
        cancelAction(evt);
      }
    });

    c.gridx = 0;
    c.gridy = 1;
    confirmPanel.add(cancelButton);

    c.gridx = 0;
    c.gridy = 0;
    getContentPane().add(generalPanel,c);

    c.gridx = 0;
    c.gridy = 1;
    c.anchor = GridBagConstraints.CENTER;
    getContentPane().add(confirmPanel,c);

    pack();

    // Same centring as FontDialog: a 400x100 packed size becomes 420x120, placed at ((screen width
    // - 420)/2, (screen height - 120)/2).
    Dimension   screen = getToolkit().getScreenSize();
    int width = this.getSize().width  + 20;
    int height= this.getSize().height + 20;
    int left  = (screen.width - width)/2;
    int top   = (screen.height - height)/2;

    setBounds(left,top,width,height);

  }



  /**
   * Shows the dialog
   * @param parent the containing frame
   */
   public int showOpenDialog(JFrame parent) {
    // Setting the dialog modal before show makes show wait until the dialog is disposed or hidden,
    // so returnVal holds the result when it is returned.
    setModal(true);
    show();
    return returnVal;
  }


  /**
   * Stays CANCEL_OPTION until okAction accepts a non-empty entry.
   */
  protected int returnVal = JFileChooser.CANCEL_OPTION;

  protected MatrixPanel generalPanel;

  protected JTextField textArea;

  /**
   * An empty or null entry keeps the dialog open and returnVal as it was.
   */
  protected void okAction(ActionEvent evt) {
    String input = getText();
    if (input==null)
       return;
    if (input.length()==0)
       return;
    returnVal = JFileChooser.APPROVE_OPTION;
    dispose();
  }

  /**
   * Cancel always overwrites returnVal, even after an earlier OK.
   */
  protected void cancelAction(ActionEvent evt) {
    returnVal = JFileChooser.CANCEL_OPTION;
    dispose();
  }


  /**
   * Returns the field's current text untrimmed, so a line of spaces counts as non-empty in
   * okAction.
   */
  public String getText () {
    return textArea.getText();
  }


}
