/*
 * Shows a dialog to choose a diagram and one of its spiders. The diagram list shows the given
 * diagrams, and the spider list collects the spiders of every unitary diagram in that order,
 * without filtering by the chosen diagram. showOpenDialog blocks until the dialog is closed and
 * returns 0 when confirmed or 1 otherwise. After a 0 the caller reads the choice through
 * getDiagram and getSpider.
 */
package rwd.tableaux.semantic;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

import uk.ac.kent.cs.kmf.util.ILog;

class SpiderDialogImpl extends JDialog {
    
    public SpiderDialogImpl(List diagrams, JFrame parent, String title, ILog log)
	{
		super(parent, title);
		this.diagrams = diagrams;
		spiders = new Vector();
		// Non-unitary diagrams add no spiders, so the spider list can be empty even when diagrams
		// exist.
		for (int i=0; i<diagrams.size(); i++) {
		    Diagram d = (Diagram)diagrams.get(i);
		    if (d instanceof UnitaryDiagram) {
		        UnitaryDiagram ud = (UnitaryDiagram)d;
		        spiders.addAll(ud.getSpiders());
		    }
		}
		MatrixPanel mainPanel = new MatrixPanel();
		setContentPane(mainPanel);
		this.log = log;

		dataPanel = new MatrixPanel();
		// line and column give the grid cell of each component: row 0 holds the diagram label and
		// list, row 1 the spider label and list.
		int line = 0;
		int column = 0;
		
		dataPanel.addLabel("Diagram", line, column);
		diagramList =
			dataPanel.addList(
				new Vector(diagrams),
				line,
				column + 1);
		line++;
		
		dataPanel.addLabel("Spider", line, column);
		// The JList is built from a copy in the same order, so a selected index maps straight back
		// into spiders.
		spiderList = dataPanel.addList(new Vector(spiders), line, column + 1);
		line++;
		
		MatrixPanel confirmPanel = new MatrixPanel();
		JButton okButton = confirmPanel.addButton("OK", 0, 0);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okAction(evt);
			}
		});
		JButton cancelButton = confirmPanel.addButton("Cancel", 0, 1);
		// The Cancel button is given the data panel's button size, while OK keeps its own default
		// size.
		cancelButton.setPreferredSize(dataPanel.getButtonSize());
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelAction(evt);
			}
		});

		((MatrixPanel) getContentPane()).add(
				dataPanel, 0, 0);
		((MatrixPanel) getContentPane()).add(
				confirmPanel, 1, 0, 10);

		// pack must come first so getSize reflects the laid-out content before the window is
		// centred.
		pack();
		// centre window
		Dimension screen = getToolkit().getScreenSize();
		int width = getSize().width + 20;
		int height = getSize().height + 20;
		// Example: screen width 1280 and packed width 300 give width 320 and left (1280 - 320) / 2
		// = 480.
		int left = (screen.width - width) / 2;
		int top = (screen.height - height) / 2;
		this.setBounds(left, top, width, height);
	}


	/**
	 * Closes, confirmed, only when both selections exist; otherwise the dialog stays open.
	 */
	protected void okAction(ActionEvent evt) {
		// A selected compound diagram counts as no selection here, because getDiagram returns null
		// for it.
		Diagram d = getDiagram();
		ArrayList s = getSpider();
		if (d != null && s != null) {
			// 0 means confirmed
			returnVal = 0;
			dispose();
		}
	}


	protected void cancelAction(ActionEvent evt) {
		// 1 means cancelled
		returnVal = 1;
		dispose();
	}


	public int showOpenDialog(JFrame parent) {
		// Making the dialog modal before showing it makes show block until dispose, so returnVal
		// is final when it is returned.
		setModal(true);
		show();
		// If the dialog is closed without OK or Cancel, the initial value 1 is returned, the same
		// as cancel.
		return returnVal;
	}


	public UnitaryDiagram getDiagram() {
		int index = diagramList.getSelectedIndex();
		if (index != -1) {
			// Indices match the diagrams list because the JList was built from a copy in the same
			// order; a non-unitary selection yields null.
			Object d = diagrams.get(index);
			return d instanceof UnitaryDiagram ? (UnitaryDiagram)d : null;
		} else {
			return null;
		}
	}


	public ArrayList getSpider() {
		int index = spiderList.getSelectedIndex();
		if (index != -1) {
			// The selected spider's habitat is returned, not the spider itself; the index is
			// shared with the spiders list.
			return ((Spider)spiders.get(index)).getHabitat();
		} else {
			return null;
		}
	}


	/**
	 * Starts at 1, so the result counts as cancelled unless okAction succeeds.
	 */
	protected int returnVal = 1;

	protected MatrixPanel dataPanel;
	protected JList diagramList;
	protected JList spiderList;
	protected ILog log;
	protected List diagrams;
	protected List spiders;
}
