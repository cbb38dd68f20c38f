package rwd.gui.editor.readers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.swing.JOptionPane;

import rwd.concretesyntax.ConcreteDiagram;

/** Class to open constraint diagrams from files serialised to disk in Java.
 */
public class SerialReader implements DiagramReader {

    /** This method does a few things. Firstly, it tries to create an
     *  InputStream to the argument file.
     *  Then it stores the stream into an ObjectInputStream and tries to
     *  read a String (the diagram's title) and a ConcreteDiagram (the
     *  diagram's concrete representation).
     */ 
    public void read(String fileName) {
        try {
                // the file we'll be reading our diagram object from
            File file = new File(fileName);
                // the input stream from which we'll deserialise objects
            ObjectInputStream input = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file))) {
                // Only rwd and java classes may be deserialised; any other class ends the read
                // with an InvalidClassException.
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Array descriptors such as "[Ljava.lang.String;" are reduced to their element
                    // class; a single remaining letter is a primitive array code and is allowed.
                    String name = desc.getName().replaceFirst("^\\[+L?", "");
                    if (name.length() > 1 && !name.startsWith("rwd.") && !name.startsWith("java."))
                        throw new InvalidClassException(desc.getName(), "class not permitted in diagram files");
                    return super.resolveClass(desc);
                }
            };
            
            // The file must hold the title before the diagram; if the diagram read fails, the
            // title read here is kept.
            this.title = (String) input.readObject();
            diagram = (ConcreteDiagram) input.readObject();
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, new StringBuffer("The constraint diagram could not be opened:\n\n").append(e).toString(), "Could not open file", JOptionPane.YES_OPTION);
            e.printStackTrace();
        }
    }


    public String getTitle() { return title; }


    public ConcreteDiagram getConcreteDiagram() { return diagram; }
    
    protected String title = "";
    protected ConcreteDiagram diagram;
}
