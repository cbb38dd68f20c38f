package rwd.ocl.spiderdiagram;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * Creates a dialog with the needed controls for the user to perform translation from logical expression to OCL.
 */
public class SpiderDiagram2OclDialog extends JDialog {

	/**
	 * Creates a new SpiderDiagram2OclDialog instance.
	 * @param parent The parent frame.
	 * @param title The dialog title string.
	 * @param log The error handler.
	 */
	public SpiderDiagram2OclDialog(JFrame parent, String title, ILog log){
        super(parent, title);
        getContentPane().setLayout(new GridBagLayout());
        this.log = log;
        generalPanel = new JPanel(new GridBagLayout());
        generalPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.ipadx = 5;
        c.ipady = 5;
        c.weightx = 0;
        c.weighty = 0;
        
        // The lines counter 
        int line = 0;
        // The columns position
        int column = 0; 
        EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 10));
        Dimension buttonSize = new Dimension(80, 25);
        int fieldSize = 30;
        
        // The logical expression label
        JLabel label = new JLabel("Logical expression");
        label.setBorder(border);
        c.gridx = column; c.gridy = line; c.anchor = GridBagConstraints.WEST;
        generalPanel.add(label, c);
        
        // The logical expression field
       	logicField = new JTextField(fieldSize);
       	logicField.setText("");
        c.gridx = column +1; c.gridy = line;
        generalPanel.add(logicField, c);
        line++;
      
        JPanel confirmPanel = new JPanel(new GridBagLayout());
        
		// The 'Ok' button
        JButton okButton = new JButton("");
		okButton.setPreferredSize(buttonSize);
		okButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					okAction(evt);
				}
			}
		);
        c.gridx = 0; c.gridy = 0;
        confirmPanel.add(okButton);
		
		// The 'Cancel' button
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(buttonSize);
		cancelButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					cancelAction(evt);
				}
			}
		);
        c.gridx = 0; c.gridy = 1;
        confirmPanel.add(cancelButton);
	        
        c.gridx = 0; c.gridy = 0;
        getContentPane().add(generalPanel, c);
        
		c.gridx = 0; c.gridy = 1;
		c.anchor = GridBagConstraints.CENTER;
		getContentPane().add(confirmPanel, c);
		
		// Set the dialog size
		pack();
		
		// Set the dialog position on the screen
		Dimension screen = getToolkit().getScreenSize();
		int width = getSize().width + 20;
		int height = getSize().height + 20;
  		int left = (screen.width - width)/2;
		int top = (screen.height - height)/2;
		setBounds(left, top, width, height);
	}

	/**
	 * Perform the action associated with the ok button.
	 * @param evt The mouse action event.
	 */
	protected void okAction(ActionEvent evt){
		
		String input = getLogicExp();
		// The dialog only closes, approved, once an expression has been given
		if (input != null && input.length() != 0 ){
			returnVal = JFileChooser.APPROVE_OPTION;
        	this.dispose();
        }	
	}
	
	/**
	 * Perform the action associated with the cancel button.
	 * @param evt The mouse action event.
	 */
	protected void cancelAction(ActionEvent evt){
		returnVal = JFileChooser.CANCEL_OPTION;
		this.dispose();
	}

    /**
     * Creates the dialog and handle its behaviour.
     * @param parent The parent frame.
     */
    public int showOpenDialog(JFrame parent){
        setModal(true);
        // Make the dialog visible
        show();
        return returnVal;
    }
    
	/**
	 * Get the logical expression associated with this dialog.
	 * @return The logical expression associated with this dialog.
	 */
	public String getLogicExp(){
		return logicField.getText();
	}
	
	/**
	 * The return value.
	 */
	protected int returnVal = JFileChooser.CANCEL_OPTION;
    /**
     * The dialog panel.
     */
    protected JPanel generalPanel;
    /**
     * The logical expression field.
     */
    protected JTextField logicField;
	/**
	 * The log handler.
	 */
    protected ILog log;

}
