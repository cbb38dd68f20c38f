package rwd.gui.editor.readers;

import rwd.concretesyntax.ConcreteDiagram;

/** Interface for file readers that can open constraint diagrams. 
 *  <p>Implemented by {@link SerialReader} and {@link XmlReader}.
 */
public interface DiagramReader {
    
    /** Reads the file with fileName and creates an internal representation of
     *  a constraint diagram. */
    public void read(String fileName);
    

    /** Returns the diagram's title. */
    public String getTitle();
    
    
    /** Returns a concrete representation of the diagram that was read by the
     *  read() method. */
    public ConcreteDiagram getConcreteDiagram();
    
}
