package rwd.gui.editor.listeners;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 * Set background colour for the viewer.
 */
public class FormatBackColorListener implements ActionListener
	{

	private EditorFrame frame;
	private DiagramViewerInterface viewer;

	public FormatBackColorListener(EditorFrame frame)
		{
		this.frame = frame;
		}
		
	public FormatBackColorListener(DiagramViewerInterface viewer)
		{
		this.viewer = viewer;		
		}

	/**
	 * event listener - called when the associated component is activated.
	 */
	public void actionPerformed(ActionEvent e)
		{
		setBackColor();
		}
	
	/**
	 * With a frame the current viewer is looked up each time, and a null viewer does nothing.
	 */
	public void setBackColor()
		{
		if (frame != null)
			viewer = frame.getCurrentViewer();
		if (viewer == null)
			return;
		// showDialog returns null when the user cancels, and that value is still passed to
		// setBackColor.
		Color color = JColorChooser.showDialog((JComponent)viewer,"Choose background colour",Color.WHITE);
		viewer.setBackColor(color);
		viewer.redrawImage();
		}

	}
