/*
 * A modal dialog for picking a font family and a point size. The constructor fills a MatrixPanel
 * with a name field, a size field and a list of the font families installed in the local graphics
 * environment, puts OK and Cancel buttons below it, then packs and centres the window. Selecting a
 * list entry copies the name into the name field through ListSelection and setFontName. A caller
 * runs showOpenDialog, which waits until the dialog is closed, checks the returned code and then
 * calls getFont.
 */
package rwd.gui.editor.dialogs;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;

import rwd.tableaux.semantic.MatrixPanel;

/**
 * A class to choose fonts.
 *
 */
public class FontDialog extends JDialog {

  /**
   * Creates a new FontDialog
   * @param frame the containing frame
   * @param title the title of the dialog.
   */
  public FontDialog (JFrame frame, String title) {
    super (frame, title);

    getContentPane().setLayout(new GridBagLayout());

    generalPanel = new MatrixPanel();

    generalPanel.setFieldSize(12);
    generalPanel.setListSize(new Dimension(150,200));
    generalPanel.addLabel ("Font",  0,0);
    generalPanel.addLabel ("Size",  0,1);

    // These defaults are shown before any selection is made. getFont reads the size from sizeField
    // but takes the family from the list, not from fontNameField.
    fontNameField = generalPanel.addTextField ("Monospaced",1,0);
    sizeField     = generalPanel.addTextField ("200",       1,1);

    Vector fontNames = getAvailableFonts();
    fontNamesList = generalPanel.addList (fontNames,2,0);
    fontNamesList.addListSelectionListener (new ListSelection (this));

    MatrixPanel confirmPanel = new MatrixPanel();

    JButton okButton = confirmPanel.addButton ("OK",0,0);

    okButton.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent evt) {
        okAction(evt);
      }
    });

    JButton cancelButton = confirmPanel.addButton ("Cancel",0,1);

    cancelButton.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent evt) {
        cancelAction(evt);
      }
    });

    GridBagConstraints c = new GridBagConstraints();
    c.insets =  new Insets (2,2,2,2);
    c.ipadx = 5;
    c.ipady = 5;
    c.weightx = 0;
    c.weighty = 0;

    c.gridx = 0;
    c.gridy = 0;
    getContentPane().add(generalPanel,c);

    c.gridx = 0;
    c.gridy = 1;
    c.anchor = GridBagConstraints.CENTER;
    getContentPane().add(confirmPanel,c);

    // pack computes the preferred size first, so the centring below can use it.
    pack();

    Dimension   screen = getToolkit().getScreenSize();
    // Adds a 20-pixel margin to the packed size and centres the window. On a 1280x1024 screen with
    // a 300x250 packed size, the width is 320 and left is (1280-320)/2 = 480, while the height is
    // 270 and top is (1024-270)/2 = 377.
    int width = this.getSize().width  + 20;
    int height= this.getSize().height + 20;
    int left  = (screen.width - width)/2;
    int top   = (screen.height - height)/2;

    setBounds(left,top,width,height);

  }

  /**
   * Copies the family names from the local graphics environment into a Vector, in the order
   * returned, so they can fill the list.
   */
  protected Vector getAvailableFonts () {
    GraphicsEnvironment ge =
    GraphicsEnvironment.getLocalGraphicsEnvironment();

    String fontNames[] = ge.getAvailableFontFamilyNames();

    Vector result = new Vector();
    for (int i=0; i<fontNames.length; i++)
      result.add (fontNames[i]);

    return result;
  }




  /**
   * Shows the dialog
   * @param parent the containing frame
   */
   public int showOpenDialog(JFrame parent) {
    // Because the dialog is modal, show returns only once the dialog is hidden or disposed, so
    // returnVal holds the choice when it is read. On a fresh dialog closed from its window bar,
    // returnVal is still CANCEL_OPTION.
    setModal(true);
    show();
    return returnVal;
  }


  /**
   * Result code that reuses JFileChooser's constants. It starts as CANCEL_OPTION.
   */
  protected int returnVal = JFileChooser.CANCEL_OPTION;

  protected MatrixPanel generalPanel;

  protected JList fontNamesList;
  protected JTextField fontNameField;

  protected JTextField sizeField;

  protected void okAction(ActionEvent evt) {
    // Marks approval before building the font. The dialog is disposed only when getFont returns a
    // non-null value.
    returnVal = JFileChooser.APPROVE_OPTION;
    Font input = getFont();
    if (input!=null)
       dispose();
  }

  protected void cancelAction(ActionEvent evt) {
    returnVal = JFileChooser.CANCEL_OPTION;
    dispose();
  }


  /**
   * Builds a plain font from the family selected in the list and the integer parsed from the size
   * field. For example, "Monospaced" selected with "200" in the field gives a 200-point plain
   * Monospaced font.
   */
  public Font getFont () {
    String fontName = (String) fontNamesList.getSelectedValue();
    int size =Integer.parseInt(sizeField.getText());

    Font font = new Font (fontName,Font.PLAIN,size);
    return font;
  }

  /**
   * ListSelection calls this on each list selection change, so the chosen name appears in the text
   * field.
   */
  public void setFontName (String fontName) {
    fontNameField.setText (fontName);
  }

}
