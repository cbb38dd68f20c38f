/*
 * Builds a ConcreteDiagram from SAX events for an XML diagram file. startElement reads each
 * element's attributes and opens fresh lists for it, characters collects the element's text, and
 * endElement turns what was collected into diagram objects. Element ids are recorded in id2contour
 * and id2foot, so zone-contour and leg elements can find objects declared earlier in the document.
 * The polygon and colour last read are held in fields and picked up by the next enclosing box,
 * contour, zone or comment that ends. Only at the end of the viewer element are the collected
 * lists bundled into a diagram and written, with the title, into the owning XmlReader's fields.
 */
package rwd.gui.editor.readers;

import java.awt.Color;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.constraintdiagram.ConcreteArc;
import rwd.concretesyntax.constraintdiagram.ConcreteArcEnd;
import rwd.concretesyntax.constraintdiagram.ConcreteArcSet;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBox;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBoxSet;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteContourSet;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.ConcreteZoneSet;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.eulerdiagram.DecorationSet;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFeetAndLegsSet;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;

/** Class to handle SAX parsing events for XML diagram opening.
 */
class XmlHandler implements ContentHandler {
    
    /**
     * The reader whose title and diagram fields receive the result when the viewer element ends.
     */
    public XmlHandler(XmlReader reader) { this.reader = reader; }
    
    
    public void setDocumentLocator(Locator locator) { this.locator = locator; }
    
    
    public void startDocument() throws SAXException {
    }
    
    
    public void endDocument() throws SAXException {
        int i = 3 + 1;
    }
    
    
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }
    
    
    public void endPrefixMapping(String prefix) throws SAXException {
    }
    
    
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Text is reset at every start tag, so when an element ends, text holds only the
        // characters read since the most recent start tag inside it.
        text = new String();
        if (localName.equals("viewer")) {
            // A missing title attribute leaves the title null.
            viewerTitle = atts.getValue("title");
            
            // init the internal diagram structure
            decorationBoxes = new ArrayList();
            // The diagram lists exist only once a viewer element has started, so every other
            // element that adds to them must be nested inside viewer.
            concreteContours = new ArrayList();
            concreteZones = new ArrayList();
            spiderFeet = new ArrayList();
            spiderLegs = new ArrayList();
            arcs = new ArrayList();
            texts = new ArrayList();
        }
        
        else if (localName.equals("box")) {
            // A box stores its id in the same contourId field that contours use, so boxes and
            // contours share one id space in id2contour.
            boxLabel = atts.getValue("label");
            contourId = atts.getValue("id");
        }

        else if (localName.equals("polygon")) {
            // X and Y values are kept in two parallel lists, so index i in each gives one point; a
            // new polygon element discards the previous points.
            polygonXList = new Vector();
            polygonYList = new Vector();
        }

        else if (localName.equals("point")) {
            // Integer.valueOf throws NumberFormatException on a missing or non-numeric coordinate,
            // which aborts the parse.
            polygonXList.add(Integer.valueOf(atts.getValue("x")));
            polygonYList.add(Integer.valueOf(atts.getValue("y")));
        }

        else if (localName.equals("contour")) {
            contourLabel = atts.getValue("label");
            contourId = atts.getValue("id");
        }
        
        else if (localName.equals("zone")) {
            // In and out contours are gathered fresh for each zone.
            inContours = new ArrayList();
            outContours = new ArrayList();
        }

        else if (localName.equals("in")) {
            // zoneContours gathers the contours of one in or out group and is copied into the
            // zone's list when that group ends.
            zoneContours = new ArrayList();
        }

        else if (localName.equals("out")) {
            zoneContours = new ArrayList();
        }

        else if (localName.equals("zone-contour")) {
            contourId = atts.getValue("ref");
            
            // The lookup only finds boxes and contours whose end tag came earlier in the document;
            // any other ref yields null, which is added as is.
            Object contour = (Object) id2contour.get(contourId);
            zoneContours.add(contour);
        }
        
        else if (localName.equals("color")) {
            // nothing
        }

        else if (localName.equals("foot")) {
            String footId = atts.getValue("id");
            // parseInt throws NumberFormatException when the attribute is missing or not a number.
            int footType = Integer.parseInt(atts.getValue("type"));
            int footX = Integer.parseInt(atts.getValue("x"));
            int footY = Integer.parseInt(atts.getValue("y"));

            ConcreteSpiderFoot foot = new ConcreteSpiderFoot("", footType);
            foot.setLocation(footX, footY);
            // The foot is recorded by id so that later leg elements can join feet.
            id2foot.put(footId, foot);

            spiderFeet.add(foot);
        }

        else if (localName.equals("leg")) {
            int legType = Integer.parseInt(atts.getValue("type"));
            String footSourceId = atts.getValue("source");
            String footTargetId = atts.getValue("target");
            
            // Both ends are looked up by id, so the feet must be declared before the leg.
            ConcreteSpiderFoot source = (ConcreteSpiderFoot) id2foot.get(footSourceId);
            ConcreteSpiderFoot target = (ConcreteSpiderFoot) id2foot.get(footTargetId);
            
            ConcreteSpiderLeg leg = new ConcreteSpiderLeg("", source, target, legType);
            
            spiderLegs.add(leg);
        }
        
        else if (localName.equals("arc")) {
            arcType = Integer.parseInt(atts.getValue("type"));
            // The end elements that follow fill arcEnds in document order.
            arcEnds = new ArrayList();
        }
        
        else if (localName.equals("end")) {
            int endX = Integer.parseInt(atts.getValue("x"));
            int endY = Integer.parseInt(atts.getValue("y"));
            
            ConcreteArcEnd end = new ConcreteArcEnd(endX, endY);
            
            arcEnds.add(end);
        }
        
        else if (localName.equals("comment")) {
            // The comment's position is not an attribute; it comes from the first point of the
            // most recent polygon element.
            textType = Integer.parseInt(atts.getValue("type"));
        }
    }
    
    
    /**
     * Kept for the handler's lifetime and never cleared, so feet from an earlier viewer element
     * can still be found by id.
     */
    protected Map id2foot = new HashMap();
    
    
        /**
         * Receive notification of character data inside an element.
         * text attribute is modified with the characters.
         *
         * @param ch the characters from the XML document
         * @param start the start position in the array
         * @param length the number of characters to read from the array
         * @see org.xml.sax.ContentHandler#characters
         */
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text run over several calls, so each piece is appended to what has
        // been gathered since the last start tag.
        String str = new String(ch, start, length);
        
        String text = this.text;
        this.text = new StringBuffer(String.valueOf(text)).append(str).toString();
    }
    
    
    protected XmlReader reader;
    protected String text;
    protected Locator locator;
    
    
    // for the diagram's internal structure
    
        // Euler contours/boxes and zones
    protected ArrayList decorationBoxes;
    protected ArrayList concreteContours;
    protected ArrayList concreteZones;

    protected ArrayList inContours;
    protected ArrayList outContours;

    protected ArrayList zoneContours;
    
    
        // spider feet and legs
    protected ArrayList spiderFeet;
    protected ArrayList spiderLegs;
    
    
        // arc stuff
    protected ArrayList arcs;
    protected ArrayList arcEnds;
    
    
        // text boxes
    protected ArrayList texts;

    
    // for the diagram's attributes
    
        // diagram title
    protected String viewerTitle;
    
        // box stuff
    protected String boxLabel;
    protected String contourLabel;
    
        // polygon stuff for contours and boxes
    protected List polygonXList;
    protected List polygonYList;
    
        // type for arcs and comments
    protected int arcType;
    protected int textType;
    
        // comment stuff
    protected String commentText;
    
        // temp decoration boxes
    protected DecorationBox decorationBox;
    
        // temp concrete contours
    protected ConcreteContour concreteContour;
    
        // temp zone
    protected ConcreteZone zone;
    
        // temp spider feet and legs
    protected ConcreteSpiderFoot spiderFoot;
    protected ConcreteSpiderLeg spiderLeg;
    
        // temp polygon
    protected Polygon polygon;
    
        // temp color
    protected String key;
    protected Color color;
    
    
    protected String contourId;
    /**
     * Maps ids to DecorationBox or ConcreteContour objects; a repeated id replaces the earlier
     * entry.
     */
    protected Map id2contour = new HashMap();
    
    
    protected String id;
    
    
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // The diagram is built only here, so a parse that fails before the viewer end tag leaves
        // the reader's fields untouched.
        if (localName.equals("viewer")) {
            // add a diagram title
            reader.title = viewerTitle;
            
            // create a concrete diagram
            reader.diagram = new ConcreteDiagram();
            reader.diagram.setDecorationBoxes(new DecorationSet(decorationBoxes));
            reader.diagram.setConcreteContourSet(new ConcreteContourSet(concreteContours));
            reader.diagram.setConcreteZoneSet(new ConcreteZoneSet(concreteZones));
            reader.diagram.setFeetAndLegsSet(new ConcreteSpiderFeetAndLegsSet(spiderFeet, spiderLegs));
            reader.diagram.setArcSet(new ConcreteArcSet(arcs));
            reader.diagram.setTextSet(new ConcreteTextBoxSet(texts));
        }
        
        else if (localName.equals("box")) {
            // Uses the polygon built by the last polygon end tag, so a box's polygon must come
            // before the box's end tag.
            decorationBox = new DecorationBox(boxLabel, polygon);
            decorationBoxes.add(decorationBox);
            
            id2contour.put(contourId, decorationBox);
        }

        else if (localName.equals("contour")) {
            // Like a box, the contour takes the last polygon read and is recorded by id for zone
            // references.
            concreteContour = new ConcreteContour(Contour.getContour(contourLabel), polygon);
            concreteContours.add(concreteContour);
            
            id2contour.put(contourId, concreteContour);
        }
        
        else if (localName.equals("zone")) {
            // A zone takes the colour last read from a color or value element, which may belong to
            // an earlier zone if this one has none.
            zone = new ConcreteZone(inContours, outContours);
            concreteZones.add(zone);
            zone.setBackColor(color);
        }

        else if (localName.equals("in")) {
            // Moves the in group's contours into the current zone's in list.
            inContours.addAll(zoneContours);
        }

        else if (localName.equals("out")) {
            outContours.addAll(zoneContours);
        }

        else if (localName.equals("zone-contour")) {
        }
        
        else if (localName.equals("color")) {
            // The text must have the form r,g,b: "255,0,128" gives Color(255, 0, 128), fewer than
            // three parts throws ArrayIndexOutOfBoundsException, and a value outside 0 to 255
            // makes Color throw IllegalArgumentException.
            String[] rgb = text.split(",");
            
            Integer r = Integer.valueOf(rgb[0]);
            Integer g = Integer.valueOf(rgb[1]);
            Integer b = Integer.valueOf(rgb[2]);
            
            color = new Color(r.intValue(), g.intValue(), b.intValue());
        }
        
        else if (localName.equals("arc")) {
                // arcs of type 2 carry a middle point between start and end
            ConcreteArcEnd start = (ConcreteArcEnd) arcEnds.get(0);
            // Type 2 uses three ends in the order start, middle, end; for example ends (0,0),
            // (50,20), (100,0) give a start at (0,0) bent through (50,20). Other types use only
            // the first two ends, and any extra ends are ignored.
            if (arcType == 2) {
                ConcreteArcEnd middle = (ConcreteArcEnd) arcEnds.get(1);
                ConcreteArcEnd end = (ConcreteArcEnd) arcEnds.get(2);
                
                ConcreteArc arc = new ConcreteArc(start, end, arcType);
                arc.setMiddle(middle);
                
                arcs.add(arc);
            }
            
            else {
                ConcreteArcEnd end = (ConcreteArcEnd) arcEnds.get(1);
                
                ConcreteArc arc = new ConcreteArc(start, end, arcType);
                arcs.add(arc);
            }
        }
        
        else if (localName.equals("comment")) {
            // The anchor is the first point of the most recent polygon element, and the text is
            // the last text element read.
            int x = ((Integer) polygonXList.get(0)).intValue();
            int y = ((Integer) polygonYList.get(0)).intValue();
                        
            ConcreteTextBox textBox = new ConcreteTextBox(textType, x, y, commentText);
            // the polygon's first point lies a margin left of and a descent below the anchor
            Polygon box = textBox.getPolygon();
            // The anchor is shifted by its own distance from the polygon's first point: with x =
            // 100 and box.xpoints[0] = 96, the new x is 2*100 - 96 = 104, and y works the same
            // way.
            textBox.setLocation(2 * x - box.xpoints[0], 2 * y - box.ypoints[0]);
            texts.add(textBox);
        }

        else if (localName.equals("text")) {
            // Trimming removes the indentation and line breaks that surround the text inside the
            // element.
            commentText = text.trim();
        }
        
        else if (localName.equals("polygon")) {
            // A fresh Polygon is built from the parallel lists, pairing the X and Y values at each
            // index.
            polygon = new Polygon();
            
            for (int i = 0; i < polygonXList.size(); i++) {
                int x = ((Integer) polygonXList.get(i)).intValue();
                int y = ((Integer) polygonYList.get(i)).intValue();
                
                polygon.addPoint(x, y);
            }
        }
        
        else if (localName.equals("key")) {
            key = text;
        }
        
        else if (localName.equals("value")) {
            // Parsed like a color element, with the same r,g,b format and the same failures.
            String[] rgb = text.split(",");
            
            Integer r = Integer.valueOf(rgb[0]);
            Integer g = Integer.valueOf(rgb[1]);
            Integer b = Integer.valueOf(rgb[2]);
            
            color = new Color(r.intValue(), g.intValue(), b.intValue());
        }
    }
    
    
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }
    
    
    public void processingInstruction(String target, String data) throws SAXException {
    }
    
    
    public void skippedEntity(String name) throws SAXException {
    }
}
