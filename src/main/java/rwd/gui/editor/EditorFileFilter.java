/*
 * Swing file chooser filter that accepts directories and files whose names end, ignoring case, in
 * any registered extension, and reports the first registered extension without its dot.
 */
package rwd.gui.editor;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
   Generic file filter for editor.
 */
public class EditorFileFilter extends FileFilter
{
    public EditorFileFilter(String description)
    {
        _description = description;
    }

    public void addExtension(String extension)
    {
        // Stored lowercase with a leading dot, so addExtension("XML") keeps ".xml", which matches
        // "Diagram.XML" but not "axml".
        _extensions.add("." + extension.toLowerCase());
    }

    public String getFirstExtension()
    {
        // Requires at least one addExtension call; with none, get(0) throws
        // IndexOutOfBoundsException.
        String extension = (String) _extensions.get(0);
        return extension.substring(1);
    }

    public boolean accept(File file)
    {
        // Directories are always accepted so the chooser can still browse into them.
        if (file.isDirectory()) return true;

        String filename = file.getName().toLowerCase();
        for (int i = 0;i < _extensions.size();i++)
        {
            String extension = (String) _extensions.get(i);
            if (filename.endsWith(extension)) return true;
        }
        return false;
    }

    public String getDescription() { return _description; }

    private ArrayList _extensions = new ArrayList();
    private String _description;
}
