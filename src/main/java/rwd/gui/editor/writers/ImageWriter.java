package rwd.gui.editor.writers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * A writer of diagrams to Image files. All image formats supported by
 * the Java platform are permitted -- by using {@link
 * javax.imageio.ImageIO}.
 *
 */
public class ImageWriter implements DiagramWriter
{

    // ----------------------------------------------------------- instance

    /**
     * Constructor specifying the extension.
     * @param ext extension
     */
    public ImageWriter(String ext){
	// The extension serves both as the suffix for the writer lookup and as the format name for
	// ImageIO.write, so it must be a name ImageIO knows, such as "png".
	this.ext = ext;
    }

    // ------------------------------------------------- interface methods

    /**
     * {@inheritDoc}
     */
    public void write(String filename, DiagramViewerInterface viewer){
	write(new File(filename), viewer);
    }

    /**
     * {@inheritDoc}
     */
    public void write(File file, DiagramViewerInterface viewer){

	// make sure output is supported
	Iterator iterator = ImageIO.getImageWritersBySuffix(ext);
	// Finding no writer for the suffix only shows a warning; execution still continues to
	// ImageIO.write below, which then fails or writes nothing.
	if (!iterator.hasNext()){
	    JOptionPane.showMessageDialog(null,
	     "Your Java platform does not support the writing of '"
	     + ext + "' files.", "Could not write image", JOptionPane.ERROR_MESSAGE);
	}

	// write an image of everything
	BufferedImage image = viewer.getDiagramCanvas().getBufferedImage();
	// Errors from ImageIO are shown in a dialog rather than rethrown, so the caller cannot tell
	// whether the file was produced.
	try {
	    ImageIO.write(image, ext, file);
	} catch (Exception ex){
	    JOptionPane.showMessageDialog(null,
					  "The image could not be written:\n\n"
					  + ex,
					  "Could not write image", JOptionPane.ERROR_MESSAGE);
	}
    }

    /** The type of image output */
    private String ext = "jpg";
}
