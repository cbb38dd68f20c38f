/*
 * Builds a modal dialogue that asks for a logical expression and a set of display options, then
 * turns the chosen values into an Options object. The constructor lays the labelled inputs out in
 * rows and wires the OK and Cancel buttons, which set returnVal and dispose of the dialogue.
 * Callers are expected to call showOpenDialog first, which blocks until one of those buttons
 * closes the dialogue, and then to compare its result with JFileChooser.APPROVE_OPTION before
 * reading getLogicExp and getOptions. The input components are fields so that they can still be
 * read after the window is gone.
 */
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
public class TableauDialogImpl extends JDialog {

        /**
         * A single GridBagConstraints object is reused for every cell, so any setting made for one
         * row carries over to the following rows until it is changed again.
         */
        public TableauDialogImpl(JFrame parent, String title, ILog log) {
            super(parent, title);
            Container contentPane = getContentPane();
            contentPane.setLayout(new GridBagLayout());
            this.log = log;
            new JDialog();
            JPanel matrixPanel = new MatrixPanel();
            this.generalPanel = (MatrixPanel) matrixPanel;
            matrixPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(2, 2, 2, 2);
            c.ipadx = 5;
            c.ipady = 5;
            c.weightx = 0;
            c.weighty = 0;
            int i = 0;
            // Here i is the row and j the column; each row puts its label in column j and its
            // input component in column j + 1.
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
            // Because c is shared, the EAST anchor also applies to the input placed next to the
            // label, and it stays in force until the button panel resets it to CENTER.
            c.anchor = GridBagConstraints.EAST;
            matrixPanel.add(label, c);
            logicField = new JTextField(boxLength);
            logicField.setText("d");
            c.gridx = j + 1;
            c.gridy = i;
            matrixPanel.add(logicField, c);
            // Row 2
            i++;
            label = new JLabel("Debug version");
            label.setBorder(labelBorder);
            c.gridx = j;
            c.gridy = i;
            c.anchor = GridBagConstraints.EAST;
            matrixPanel.add(label, c);
            debugCheckBox = new JCheckBox();
            debugCheckBox.setSelected(false);
            c.gridx = j + 1;
            c.gridy = i;
            matrixPanel.add(debugCheckBox, c);
            // Row 3
            i++;
            label = new JLabel("Smooth");
            label.setBorder(labelBorder);
            c.gridx = j;
            c.gridy = i;
            c.anchor = GridBagConstraints.EAST;
            matrixPanel.add(label, c);
            smoothCheckBox = new JCheckBox();
            smoothCheckBox.setSelected(false);
            c.gridx = j + 1;
            c.gridy = i;
            matrixPanel.add(smoothCheckBox, c);   
            // Row 4
            i++;
            label = new JLabel("Diagram size");
            label.setBorder(labelBorder);
            c.gridx = j;
            c.gridy = i;
            c.anchor = GridBagConstraints.EAST;
            matrixPanel.add(label, c);
            sizeField = new JTextField(boxLength);
            // This default is read as text by getOptions, which parses it with Integer.parseInt,
            // so the field must hold a whole number when the options are requested.
            sizeField.setText("200");
            c.gridx = j + 1;
            c.gridy = i;
            matrixPanel.add(sizeField, c);
            // Row 5
            i++;
            label = new JLabel("Diagrams per line");
            label.setBorder(labelBorder);
            c.gridx = j;
            c.gridy = i;
            c.anchor = GridBagConstraints.EAST;
            matrixPanel.add(label, c);
            noField = new JTextField(boxLength);
            noField.setText("5");
            c.gridx = j + 1;
            c.gridy = i;
            matrixPanel.add(noField, c);
            // Row 6
            i++;
            label = new JLabel("Horizontal display");
            label.setBorder(labelBorder);
            c.gridx = j;
            c.gridy = i;
            c.anchor = GridBagConstraints.EAST;
            matrixPanel.add(label, c);
            horCheckBox = new JCheckBox();
            horCheckBox.setSelected(true);
            c.gridx = j + 1;
            c.gridy = i;
            matrixPanel.add(horCheckBox, c);
            // Row 7
            i++;
            // Final panel
            JPanel panel = new JPanel(new GridBagLayout());
            JButton button = new JButton("OK");
            button.setPreferredSize(buttonSize);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    okAction(evt);
                }
            });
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
            // gridx and gridy are reset so that the options panel sits in the first row of the
            // content pane and the button panel sits centred in the row below it.
            c.gridx = 0;
            c.gridy = 0;
            contentPane.add(matrixPanel, c);
            c.gridx = 0;
            c.gridy = 1;
            c.anchor = GridBagConstraints.CENTER;
            contentPane.add(panel, c);
            // pack has to run before getSize is read, because the centring code below works from
            // the packed preferred size.
            pack();
			
			Dimension screenSize = getToolkit().getScreenSize();
			int width = getSize().width + 20;
			int height = getSize().height + 20;
			// Worked example: if pack gives 400 by 300 on a 1280 by 1024 screen, the width becomes
			// 420 and the height 320, so x = (1280 - 420) / 2 = 430 and y = (1024 - 320) / 2 =
			// 352.
			int x = (screenSize.width - width) / 2;
			int y = (screenSize.height - height) / 2;
			setBounds(x, y, width, height);
        }

		/** Return value. */
		protected int returnVal = JFileChooser.CANCEL_OPTION;

		/** Main panel that incorporates all other panels. */
        protected MatrixPanel generalPanel;

		/** Text Field for the logical expression. */
        protected JTextField logicField;

		/** Check box for the debug version. */
        protected JCheckBox debugCheckBox;

        /** Check box for smoothing. */
        protected JCheckBox smoothCheckBox;

        /** Text Field for the diagram size. */
        protected JTextField sizeField;

        /** Text Field for the number of diagrams per line. */
        protected JTextField noField;

        /** Check box for horizontal display. */
        protected JCheckBox horCheckBox;

   		/** Log. */
		protected ILog log;

		/** Called when Ok clicked. <br>
			Closes the dialogue only if a logical expression has been typed.
		*/
		protected void okAction(ActionEvent evt) {
			// An empty expression leaves the dialogue open and not approved.
			String input = getLogicExp();
			// An empty expression leaves returnVal at its previous value and keeps the dialogue
			// open, so the user has to type something or press Cancel.
			if (input != null) {
				if (input.length() != 0) {
					returnVal = JFileChooser.APPROVE_OPTION;
					dispose();
				}
			}
		}

		/** Called when Cancel clicked. */
		protected void cancelAction(ActionEvent evt) {
			// Closing the window by other means skips this method, so showOpenDialog then returns
			// whatever returnVal already held, which starts out as CANCEL_OPTION.
			returnVal = JFileChooser.CANCEL_OPTION;
			dispose();
		}

		/** Allows the user to view the dialogue box so that the user can get the
		 *  logical expression and the display options.
		 */
		public int showOpenDialog(JFrame parent) {
			// Makes the dialog modal so the program waits for the user.
			setModal( true );
			// Because the dialogue is modal, show blocks until the dialogue is disposed, and only
			// after that point does returnVal hold the user's choice.
			show();
			return returnVal;
		}

		/** Returns the typed input. */
        public String getLogicExp() {
            // The text field can still be read after dispose, so this returns the expression as it
            // was when OK was pressed.
            return logicField.getText();
        }

		/** Returns the options chosen in the dialogue. */
        public Options getOptions() {
        	Options opt = new OptionsImpl();
        	opt.setDebug(debugCheckBox.isSelected());
        	// The smooth checkbox is stored through setBinaryOperators.
        	opt.setBinaryOperators(smoothCheckBox.isSelected());
        	// Integer.parseInt throws NumberFormatException on empty or non-numeric text; okAction
        	// checks only the expression, so "200" gives 200 here while "abc" makes this call
        	// throw.
        	opt.setDiagramSize(Integer.parseInt(sizeField.getText()));
        	opt.setDiagramsPerLine(Integer.parseInt(noField.getText()));
			opt.setHorizontal(horCheckBox.isSelected());
			return opt;
        }
}
