/*
 * Reads an XML diagram file with a Xerces SAX parser, with external entities turned off. Parsing
 * is delegated to an XmlHandler that holds this reader and writes title and diagram directly into
 * its fields when the viewer element ends. getTitle and getConcreteDiagram return those fields, so
 * they are meaningful only after read has returned. If anything fails, both fields are set to null
 * and a RuntimeException carrying the cause is thrown.
 */
package rwd.gui.editor.readers;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import rwd.concretesyntax.ConcreteDiagram;

public class XmlReader implements DiagramReader {
    
    public void read(String xmlFileName) {
        try {
            // createXMLReader throws a SAXException when this parser class cannot be loaded.
            String parserClassName = "org.apache.xerces.parsers.SAXParser";
            
                // obtain an XMLReader
            XMLReader reader = XMLReaderFactory.createXMLReader(parserClassName);
            
                // do not resolve external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            
                // set the content handler
            
            xmlHandler = new XmlHandler(this);
            // The handler is created anew for each read, so its id maps and lists start empty.
            reader.setContentHandler(xmlHandler);
            
            
                // the URI of the XML file selected for opening
            String fullURI = new StringBuffer("file:///").append(xmlFileName).toString();
            
                // import the XML
            InputSource inputSource = new InputSource(fullURI);
            
                // go
            reader.parse(inputSource);
        }
        catch (Exception e) {
            // Clearing both fields makes a failed read return null from the getters, even after an
            // earlier successful read.
            diagram = null;
            title = null;
            throw new RuntimeException("Could not read diagram file: " + xmlFileName, e);
        }
    }

    
    public String getTitle() { return title; }
    
    
    public ConcreteDiagram getConcreteDiagram() { return diagram; }

    
    protected XmlHandler xmlHandler;
    protected String title;
    protected ConcreteDiagram diagram;
}
