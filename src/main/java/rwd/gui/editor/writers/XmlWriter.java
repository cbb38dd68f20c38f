package rwd.gui.editor.writers;

import java.awt.Color;
import java.awt.Polygon;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import rwd.concretesyntax.constraintdiagram.ConcreteArc;
import rwd.concretesyntax.constraintdiagram.ConcreteArcEnd;
import rwd.concretesyntax.constraintdiagram.ConcreteArcSet;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBox;
import rwd.concretesyntax.constraintdiagram.ConcreteTextBoxSet;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.eulerdiagram.DecorationSet;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFeetAndLegsSet;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.gui.editor.viewers.DiagramViewerInterface;

/**
 * A writer of diagrams to XML.
 *
 */
public class XmlWriter implements DiagramWriter
{
    // -------------------------------------------- interface methods

    /**
     * {@inheritDoc}
     */
    public void write (String filename, DiagramViewerInterface viewer){
	write(new File(filename), viewer);
    }

    /**
     * {@inheritDoc}
     */
    public void write(File file, DiagramViewerInterface viewer){
	try {

	    // open
	    PrintWriter out = new PrintWriter
	      (new FileWriter(file));

	    // document
	    out.println("<?xml version=\"1.0\"?>");
	    out.println("<content>");
	    // Element ids come from static counters and maps that are never reset, so ids keep growing
	    // across saves and the maps keep every object ever written.
	    write(out, tab, viewer);
	    out.println ("</content>");
	    out.close();

	} catch (Exception ex) {
	    ex.printStackTrace();
	    JOptionPane.showMessageDialog(null,
				      "The CD file could not be created:\n\n"
				      + ex,
				      "Could not write CD",
				      JOptionPane.ERROR_MESSAGE);
	}
    }

    // -------------------------------------------- generic methods

    /**
     * Writes the viewer into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param viewer viewer
     */
    protected void write(PrintWriter out,
			 String indent,
			 DiagramViewerInterface viewer){

	// The title is escaped before it is placed in the attribute.
	out.println(indent + "<viewer title='" + escape(viewer.getTitle()) + "'>");

	    // decorations
	write(out, indent+tab, viewer.getConcreteDiagram().getDecorationSet());

	    // contours
	writeConcreteContours(out, indent+tab, viewer.getConcreteDiagram().getConcreteContours());

	    // zones
	writeConcreteZones(out, indent+tab, viewer.getConcreteDiagram().getConcreteZones());

	    // spiders
	write(out, indent+tab, viewer.getConcreteDiagram().getFeetAndLegsSet());

	    // arcs
	write(out, indent+tab, viewer.getConcreteDiagram().getArcSet());

	    // texts
	write(out, indent+tab, viewer.getConcreteDiagram().getTextSet());

	out.println(indent + "</viewer>");
    }

    // ------------------------------------------ decoration methods

    /**
     * Writes decorations to the XML stream.
     * @param out writer for the XML stream.
     * @param indent indentation for the XML
     * @param decorationSet the decorations to print
     */
    protected void write(PrintWriter out,
			 String indent,
			 DecorationSet decorationSet) {

	List list = decorationSet.getBoxes();
	for (int i = 0; i < list.size(); i++){
	    write(out, indent, (DecorationBox) list.get(i));
	}
    }

    /**
     * Writes a decoration to the XML stream.
     * @param out writer for the XML stream.
     * @param indent indentation for the XML
     * @param decorationBox the decoration to print
     */
    protected void write(PrintWriter out,
			 String indent,
			 DecorationBox decorationBox){

	Integer id = newId();
	// Decoration boxes share the contour id map, so a zone may refer to a box as well as to a
	// contour.
	contour2id.put(decorationBox, id);

	out.println(indent + "<box label='" + escape(decorationBox.getLabel())
		    + "' id='" + id + "'>");
	write(out, indent+tab, decorationBox.getPolygon());
	out.println (indent + "</box>");
    }

    /**
     * Writes a polygon to the XML stream.
     * @param out writer for the XML stream.
     * @param indent indentation for the XML
     * @param polygon the polygon to print
     */
    protected void write(PrintWriter out,
			 String indent,
			 Polygon polygon){

	out.println(indent + "<polygon>");

	for (int i = 0; i < polygon.npoints; i++)
	  {
	out.println(indent + tab + "<point x='" + polygon.xpoints[i]
		    + "' y='"   + polygon.ypoints[i]
		    + "'/>");
	}
	out.println(indent + "</polygon>");
    }

    // ---------------------------------------------- main methods

    /**
     * Writes contours into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param contours contours to write
     */
    protected void writeConcreteContours(PrintWriter out,
					 String indent,
					 Set contours){

	// The set is copied to a list only for indexed iteration; the output order follows the set's
	// own iteration order.
	List list = new ArrayList(contours);
	for (int i = 0; i < list.size(); i++){
	    write(out, indent, (ConcreteContour) list.get(i));
	}
    }

    /**
     * Contour to id.
     */
    protected static Map contour2id = new IdentityHashMap();

    /**
     * Writes a contour into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param contour contour to write
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteContour contour){

	Integer id = newId();
	contour2id.put(contour, id);

	out.println(indent + "<contour label='" + escape(contour.getLabel())
		    + "' id='" + id + "'>");
	write(out, indent+tab, contour.getPolygon());
	out.println (indent + "</contour>");
    }

    /**
     * Writes zones into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param zones the zones to write
     */
    protected void writeConcreteZones(PrintWriter out,
				      String indent,
				      Set zones){

	List list = new ArrayList (zones);
	for (int i = 0; i < list.size(); i++){
	    write(out, indent, (ConcreteZone) list.get(i));
	}
    }

    /**
     * Writes a zone into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param zone zone to write
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteZone zone){

	out.println(indent + "<zone>");
	out.println(indent + tab + "<in>");
	writeRefContours(out, indent+tab, zone.getContainingPolygonals());
	out.println(indent + tab + "</in>");
	out.println(indent + tab + "<out>");
	writeRefContours(out, indent+tab, zone.getExcludingPolygonals());
	out.println(indent + tab + "</out>");

	Color c = zone.getBackColor();
	int r = c.getRed();
	int g = c.getGreen();
	int b = c.getBlue();
	out.println(indent + tab + "<color>" +
		    r + "," + g + "," + b + "</color>");

	out.println (indent + "</zone>");
    }

    /**
     * Writes a list of contours into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param contours list of contours to write
     */
    protected void writeRefContours(PrintWriter out,
				    String indent,
				    List contours){

	for (int i = 0; i < contours.size(); i++)
	    {
		Object contour = contours.get(i);
		// A contour or box that was never written yields a null id and is emitted as ref='null'.
		Integer id = (Integer) contour2id.get(contour);
		out.println(indent + tab + "<zone-contour ref='" + id + "'/>");
	    }
    }

    /**
     * Writes the spiders into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param feetAndLegs the entire spider diagram element
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteSpiderFeetAndLegsSet feetAndLegs){

	// feet
	out.println(indent + "<spiders>");
	// Every foot is written before any leg, because legs look up their end ids in foot2id, which
	// only foot writing fills.
	List feet = feetAndLegs.getFeet();
	for (int i = 0; i < feet.size(); i++){
	    write(out, indent + tab, (ConcreteSpiderFoot) feet.get(i));
	}

	// legs
	List legs = feetAndLegs.getLegs();
	for (int i = 0; i < legs.size(); i++){
	    write(out, indent + tab, (ConcreteSpiderLeg) legs.get(i));
	}
	out.println(indent + "</spiders>");
    }

    /**
     * Writes a leg into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param leg the leg to write
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteSpiderLeg leg){

	ConcreteSpiderFoot source = leg.getSource();
	ConcreteSpiderFoot target = leg.getTarget();

	// ids (feet predate legs)
	Integer sourceId = (Integer) foot2id.get(source);
	// An end foot missing from foot2id is written as the text 'null'.
	Integer targetId = (Integer) foot2id.get(target);

	// leg
	out.println(indent + "<leg" +
		    " type='" + leg.getType() + "'"
		    + " source='" + sourceId + "'"
		    + " target='" + targetId + "'"
		    + "/>");
    }

    /**
     * Source of unique ids.
     */
    protected static int id = 0;

    /**
     * Creates a new id.
     * @return Integer
     */
    protected static Integer newId(){
	// Not synchronized: two writes running on separate threads can share or interleave ids.
	return new Integer(++id);
    }

    /**
     * Foot to id.
     */
    protected static Map foot2id = new IdentityHashMap();
	
    /**
     * Writes a spider foot into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param foot the foot to write
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteSpiderFoot foot){

	// new id
	Integer id = newId();
	// The identity map keys on object identity, so two equal but separate feet each get their own
	// id.
	foot2id.put(foot,id);

	// foot
	out.println(indent + "<foot id='" + id + "'"
	  + " type='" + foot.getType() + "'"
	  + " x='" + foot.getX() + "'"
	  + " y='" + foot.getY() + "'"
	  + "/>");
    }

    /**
     * Writes an arcs set into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param arcSet the entire arc diagram element
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteArcSet arcSet){

	out.println(indent + "<arcs>");
	List arcs = arcSet.getArcs();
	for (int i = 0; i < arcs.size(); i++){
	    write(out, indent + tab, (ConcreteArc) arcs.get(i));
	}

	out.println(indent + "</arcs>");
    }

    /**
     * Writes an arc into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param arc the arc to write
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteArc arc){

	out.println(indent + "<arc type='" + arc.getType() + "'>");

	write(out, indent + tab, arc.getStart());
	// arcs of type 2 also carry a middle point
	if ((arc.getType() == 2))
	  {
	      write(out, indent + tab, arc.getMiddle());
	  }
	write(out, indent + tab, arc.getEnd());

	out.println(indent + "</arc>");
    }

    /**
     * Writes an arc-end into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param arcEnd the arc-end to write
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteArcEnd arcEnd){

	out.println(indent + "<end x='"
		    + arcEnd.getX() + "' y='" + arcEnd.getY() + "'/>");
    }

    /**
     * Writes a box text set into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param textSet the entire text diagram element
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteTextBoxSet textSet){

	out.println(indent + "<comments>");
	List texts = textSet.getTexts();
	for (int i = 0; i < texts.size(); i++){
	    ConcreteTextBox text = (ConcreteTextBox) texts.get(i);
	    write(out, indent + tab, text);

	}
	out.println(indent + "</comments>");
    }

    /**
     * Writes a box text into the XML stream.
     * @param out writer for the XML stream
     * @param indent indentation for the XML
     * @param textBox the box text to write
     */
    protected void write(PrintWriter out,
			 String indent,
			 ConcreteTextBox textBox){

	out.println(indent + "<comment type='"
		    + textBox.getBoxType() + "'>");

	// box geometry
	write(out, indent + tab, textBox.getPolygon());

	// text
	out.println(indent + tab + "<text>");
	// The text goes out on one indented line; line breaks inside it stay as they are, and markup
	// characters are escaped.
	out.println(indent + tab + tab + escape(textBox.getText()));
	out.println(indent + tab + "</text>");

	out.println(indent + "</comment>");
    }

    /**
     * Writes colors.
     * @param out stream writer
     * @param indent indentation for the XML
     * @param colors the map of colors
     */

    protected void write(PrintWriter out,
			 String indent,
			 HashMap colors){

	out.println(indent + "<colors>");
	// Iteration order of a HashMap is not fixed, so the key/value pairs may come out in a
	// different order each time. Each value follows its key.
	Iterator i = colors.keySet().iterator();
	while (i.hasNext()) {
	    String key = (String) i.next();
	    out.println(indent + tab + "<key>"+ key + "</key>");
	    Color c = (Color) colors.get(key);
	    int r = c.getRed();
	    int g = c.getGreen();
	    int b = c.getBlue();
	    out.println(indent + tab + "<value>" +
			r + "," + g + "," + b + "</value>");
	}
	out.println(indent + "</colors>");
    }

    /** Tab. */
    protected String tab = "\t";

    /**
     * Escapes XML markup characters.
     * @param value the value to escape
     * @return the escaped text
     */
    private static String escape(Object value){
	String s = String.valueOf(value);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++){
	    char ch = s.charAt(i);
	    switch (ch){
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '\'': sb.append("&apos;"); break;
	    case '"': sb.append("&quot;"); break;
	    default: sb.append(ch);
	    }
	}
	return sb.toString();
    }
}
