/*
 * Saves the current viewer's diagram, either to the editor's recorded file or to one picked in a
 * file chooser. actionPerformed gets the current editor and viewer from the frame. A plain save
 * reuses the editor's file and takes the format from its suffix, or asks for a file and a format
 * (cd or xml) when none is recorded. Save As also offers eps and image formats. Both routes end in
 * save, which adds the extension if it is missing, records the parent folder on the frame and
 * picks a writer by extension.
 */
package rwd.gui.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rwd.gui.editor.EditorFileFilter;
import rwd.gui.editor.EditorFrame;
import rwd.gui.editor.EditorInternalFrame;
import rwd.gui.editor.viewers.DiagramViewerInterface;
import rwd.gui.editor.writers.DiagramWriter;
import rwd.gui.editor.writers.EpsWriter;
import rwd.gui.editor.writers.ImageWriter;
import rwd.gui.editor.writers.SerialWriter;
import rwd.gui.editor.writers.XmlWriter;

/**
 * Used by the gui, implements useful compound actions for menus etc. used by a diagram editor window.
 */
public class FileSaveListener implements ActionListener
	{

	/**
	 * When true, a chooser with every format is always shown and the editor's recorded file is
	 * left as it was; when false, the recorded file is reused if there is one.
	 */
	protected boolean saveAs;
	protected String extension;
	protected EditorFrame frame;

	public FileSaveListener(EditorFrame frame)
		{
		this.frame = frame;
		saveAs = false;
		extension = "cd";
		}

	public FileSaveListener(EditorFrame frame, boolean saveAs)
		{
		this.frame = frame;
		this.saveAs = saveAs;
		extension = "cd";
		}

	public FileSaveListener(EditorFrame frame, boolean saveAs, String extension)
		{
		this.frame = frame;
		this.saveAs = saveAs;
		this.extension = extension;
		}

	public void actionPerformed(ActionEvent e)
		{
		EditorInternalFrame editor = frame.getCurrentEditor();
		DiagramViewerInterface viewer = frame.getCurrentViewer();
		if (frame == null || viewer == null)
			return;
		// A null file means this editor has no file recorded, so the user is asked for one and it
		// is stored on the editor.
		File file = editor.getFile();
		if (!saveAs)
			{
			if (file == null)
				{
				JFileChooser chooser = new JFileChooser(frame.getDirectory());
				chooser.setAcceptAllFileFilterUsed(false);
				chooser.setDialogTitle("Save diagram");
				chooser.setApproveButtonText("Save");
				chooser.setApproveButtonToolTipText("Save file");
				EditorFileFilter filter = addFilter(chooser,"Serialized Format (.cd)","cd");
				addFilter(chooser,"Extended Markup Language (.xml)","xml");
				chooser.setFileFilter(filter);
				// The open dialog is used with "Save" as its button text; cancelling returns
				// before anything is written.
				int returnVal = chooser.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION)
					file = chooser.getSelectedFile();
				else
					return;
				// The format comes from the selected filter, not from the typed name: with the xml
				// filter and the name "d.cd", save writes "d.cd.xml".
				String extension = ((EditorFileFilter) chooser.getFileFilter()).getFirstExtension();
				// save may return a different File with the extension added, and storing that one
				// lets the next plain save find the same file.
				file = save(extension,file,viewer);
				editor.setFile(file);
				}
			else
				{
				String fileName = file.getAbsolutePath();
				// The format is the text after the last dot of the full path, so "/x/a.xml" gives
				// "xml"; with no dot at all the cd format is used.
				int pos = fileName.lastIndexOf('.');
				String extension = "cd";
				if (pos != -1)
					extension = fileName.substring(pos + 1,fileName.length());
				file = save(extension,file,viewer);
				editor.setFile(file);
				}
			}
		else
			{
			JFileChooser chooser = new JFileChooser(frame.getDirectory());
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setDialogTitle("Save As");
			chooser.setApproveButtonText("Save As");
			chooser.setApproveButtonToolTipText("Save file");
			EditorFileFilter filter = addFilter(chooser,"Serialized Format (.cd)","cd");
			addFilter(chooser,"Extended Markup Language (.xml)","xml");
			addFilter(chooser,"Extended Postscript Format (.eps)","eps");
			addFilter(chooser,"Graphics Interchange Format (.gif)","gif");
			addFilter(chooser,"Windows Bitmap (.bmp)","bmp");
			addFilter(chooser,"Joint Photographic Experts Group (.jpg)","jpg");
			addFilter(chooser,"Portable Network graphics (.png)","png");
			chooser.setFileFilter(filter);
			int returnVal = chooser.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION)
				{
				file = chooser.getSelectedFile();
				// Unlike the plain save, the chosen file is not stored on the editor.
				String extension = ((EditorFileFilter) chooser.getFileFilter()).getFirstExtension();
				save(extension,file,viewer);
				}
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
	 * The suffix test ignores case, so "Pic.PNG" with "png" is kept as it is and "pic" becomes
	 * "pic.png". The writer choice is case-sensitive: "xml", "cd" and "eps" get their own writers,
	 * and any other extension goes to ImageWriter. The frame's folder is updated before writing.
	 */
	protected File save(String ext, File file, DiagramViewerInterface viewer)
		{
		String filename = file.getName();
		if (!filename.toLowerCase().endsWith("." + ext))
			{
			filename += "." + ext;
			file = new File(file.getParentFile(),filename);
			}
		frame.setDirectory(file.getParentFile());
		DiagramWriter writer = null;
		if (ext.equals("xml"))
			writer = new XmlWriter();
		else if (ext.equals("cd"))
			writer = new SerialWriter();
		else if (ext.equals("eps"))
			writer = new EpsWriter();
		else
			writer = new ImageWriter(ext);
		writer.write(file,viewer);
		return file;
		}

	public File saveEPS(File file, DiagramViewerInterface viewer)
		{
		try
			{
			// Writes the canvas's EPS text as one string; any exception is reported in a dialog
			// and null is returned instead of the file.
			BufferedWriter output = new BufferedWriter(new FileWriter(file));
			output.write(viewer.getDiagramCanvas().getEPS());
			output.flush();
			output.close();
			}
		catch (Exception ex)
			{
			JOptionPane.showMessageDialog(null,"The EPS file could not be created:\n\n" + ex,"Could not write EPS",JOptionPane.ERROR_MESSAGE);
			return null;
			}
		return file;
		}

	public File saveXML(File file, DiagramViewerInterface viewer)
		{
		try
			{
			DiagramWriter writer = new XmlWriter();
			// With a null viewer nothing is written, yet the file is still returned.
			if (viewer != null)
				writer.write(file.getAbsolutePath(),viewer);
			}
		catch (Exception ex)
			{
			JOptionPane.showMessageDialog(null,"The XML file could not be created:\n\n" + ex,"Could not write XML",JOptionPane.ERROR_MESSAGE);
			return null;
			}
		return file;
		}

	public File saveImage(String suffix, File file, DiagramViewerInterface viewer)
		{
		// Checks that ImageIO has a writer for the suffix before rendering, so an unsupported
		// format is reported without drawing the image.
		Iterator imageWriterIt = ImageIO.getImageWritersBySuffix(suffix);
		if (!imageWriterIt.hasNext())
			{
			JOptionPane.showMessageDialog(null,"Your Java platform does not support the writing of '" + suffix + "' files.","Could not write image",JOptionPane.ERROR_MESSAGE);
			return null;
			}

		BufferedImage image = viewer.getDiagramCanvas().getBufferedImage();

		try
			{
			ImageIO.write(image,suffix,file);
			}
		catch (Exception ex)
			{
			JOptionPane.showMessageDialog(null,"The image could not be written:\n\n" + ex,"Could not write image",JOptionPane.ERROR_MESSAGE);
			return null;
			}

		return file;
		}

	}
