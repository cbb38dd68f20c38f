package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;

import rwd.gui.editor.EditorFileFilter;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.readers.DiagramReader;
import rwd.gui.editor.readers.SerialReader;
import rwd.gui.editor.readers.XmlReader;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 * Loads an existing diagram into a new viewer.
 */
public class FileOpenListener implements ActionListener
	{

	protected EditorFrame frame;

	public FileOpenListener(EditorFrame frame)
		{
		this.frame = frame;
		}

	public void actionPerformed(ActionEvent e)
		{
		JFileChooser chooser = new JFileChooser(frame.getDirectory());
		chooser.setDialogTitle("Open diagram");
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setApproveButtonText("Open");
		EditorFileFilter filter = addFilter(chooser,"Serialized Format (.cd)","cd");
		addFilter(chooser,"Extended Markup Language (.xml)","xml");
		chooser.setFileFilter(filter);
		// Cancelling or closing the chooser leaves the directory and the open viewers unchanged.
		int returnVal = chooser.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION)
			{
			File file = chooser.getSelectedFile();
			// The parent directory is remembered before reading, so the next chooser opens there
			// even if the read fails.
			frame.setDirectory(file.getParentFile());
			open(file);
			}
		}

	protected EditorFileFilter addFilter(JFileChooser chooser, String name, String ext)
		{
		EditorFileFilter filter = new EditorFileFilter(name);
		filter.addExtension(ext);
		chooser.addChoosableFileFilter(filter);
		return filter;
		}

	/**
	 * The reader is chosen only by the ".xml" or ".cd" suffix, ignoring case; a file with neither
	 * suffix is not opened.
	 */
	protected void open(File file)
		{
		String fileName = file.getName().toLowerCase(Locale.ROOT);
		DiagramReader reader = null;
		if (fileName.endsWith(".xml"))
			reader = new XmlReader();
		else if (fileName.endsWith(".cd"))
			reader = new SerialReader();
		if (reader == null)
			return;
		reader.read(file.getAbsolutePath());
		if (reader.getConcreteDiagram() == null)
			return;
		frame.addViewer(reader.getTitle(),reader.getConcreteDiagram());
		}
	
	}
