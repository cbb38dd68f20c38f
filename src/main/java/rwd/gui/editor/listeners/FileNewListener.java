package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rwd.gui.editor.EditorFrame;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 * Creates a new empty viewer.
 */
public class FileNewListener implements ActionListener
	{
	
	protected EditorFrame frame;

	/**
	 * The frame decides what an empty viewer holds; this listener only asks it to add one.
	 */
	public FileNewListener(EditorFrame frame)
		{
		this.frame = frame;
		}

	public void actionPerformed(ActionEvent e)
		{
		frame.addViewer();
		}
	
	}
