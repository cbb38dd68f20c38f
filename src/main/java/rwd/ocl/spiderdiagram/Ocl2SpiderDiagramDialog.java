package rwd.ocl.spiderdiagram;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import rwd.gui.editor.EditorFileFilter;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * Creates a dialog with the needed controls for the user to perform translation from OCl to Spider diagram.
 * Display a 'file open' dialog for choosing the OCL input file.
 */
public class Ocl2SpiderDiagramDialog extends JDialog {

	/**
	 * Creates a new Ocl2SpiderDiagramDialog instance.
	 * @param parent The parent frame.
	 * @param title The dialog title string.
	 * @param log The log handler.
	 */
	public Ocl2SpiderDiagramDialog(JFrame parent, String title, ILog log){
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
        
        File dir = new File(System.getProperty("user.dir"));
        inputChooser = new JFileChooser(dir);
        
        // The OCL file label
        JLabel label = new JLabel("");
        label.setBorder(border);
        c.gridx = column; c.gridy = line; c.anchor = GridBagConstraints.WEST;
        generalPanel.add(label, c);
        
        // The OCL file field
       	oclField = new JTextField(fieldSize);
        c.gridx = column +1; c.gridy = line;
        generalPanel.add( oclField, c);
        
        // The 'Browse' button
        JButton button = new JButton();
        button.setPreferredSize(buttonSize);
		button.setText("Browse");
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalAlignment(SwingConstants.TOP);
		button.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					chooseOCLAction(evt);
				}
			}
		);
        c.gridx = column +2; c.gridy = line;
        ++line;
        generalPanel.add(button,c);
        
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
		
		// Set the file filter for the OCL file
		oclFilter.addExtension("");
		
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
	 * Perform the action of choosing an input file using a 'file open' dialog.
	 * @param evt The mouse action event.
	 */
	protected void chooseXMIAction(ActionEvent evt){
		
        
        // Display the 'file open' dialog and treat the returned value
        int returnVal = inputChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION){
            
            // Get the current file to be loaded from the chooser
            inputChooser.getSelectedFile();
        }
	}

	/**
	 * Perform the action associated with the browse button for OCL file using a 'file open' dialog.
	 * @param evt The mouse action event.
	 */
	protected void chooseOCLAction(ActionEvent evt){
		
        inputChooser.setFileFilter(oclFilter);
        
        // Display the 'file open' dialog and treat the returned value
        int returnVal = inputChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION){
            
            // Get the current file to be loaded from the chooser
            File inputFile = inputChooser.getSelectedFile();
            oclField.setText(inputFile.getAbsolutePath());
        }
	}

	/**
	 * Perform the action associated with the ok button.
	 * @param evt The mouse action event.
	 */
	protected void okAction(ActionEvent evt){
		
		String oclFileName = getOCLFileName();
		// The dialog only closes, approved, once a file name has been given
		if (oclFileName != null && oclFileName.length() != 0 ){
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
	 * Get the name of the OCL file associated with this dialog.
	 * @return The name of the OCL file associated with this dialog.
	 */
	public String getOCLFileName(){
		return oclField.getText();
	}
	
	/**
	 * The return value.
	 */
	protected int returnVal = JFileChooser.CANCEL_OPTION;
	/**
	 * The file chooser used to display a dialog to input a file. 
	 */
	protected JFileChooser inputChooser;
    /**
     * The dialog panel.
     */
    protected JPanel generalPanel;
    /**
     * The OCL file name field.
     */
    protected JTextField oclField;
    /**
     * The file filter for the OCL file.
     */
	protected EditorFileFilter oclFilter = new EditorFileFilter("");
	/**
	 * The log handler.
	 */
    protected ILog log;

}
