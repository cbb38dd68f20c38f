package rwd.abstractsyntax.spiderdiagram;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.gui.StaticObjects;

/**
 This class deals with users interacting with diagrams on the disk,
 including the file-chooser dialogs used to load and save them.

 The Diagrams are written on the disk as follows:

 UnitaryDiagram:
 "UD:", then the name of the diagram, then one line each for
 the list of contours, the list of zones, the list of shaded zones
 and the list of spiders (each spider being the list of zones it inhabits).

 CompoundDiagram:
 "CD:And(", "CD:Or(" or "CD:Not(", then the name of the diagram,
 then the components, separated by "and" or "or" lines,
 and finally ")And", ")Or" or ")Not".

 FalseDiagram:
 "FD:", then the name of the diagram.

 Readers and writers on files are cached, keyed on the file name.
*/
public class DiagramFileUser
{

    /** the current directory when load/save is brought up. */
    static File directory = new File(System.getProperty("user.dir"));

    /** value used for start  of Diagram names. */
    private static String nameIntroduction = "";

    /** value used for start of Contours available */ 
    private static String contoursIntroduction = "";

    /** value used for start of Zones available*/ 
    private static String zonesIntroduction = "";

    /** value used for start of shaded Zones available*/ 
    private static String shadedZonesIntro = "";

    /** value used for start of Spiders available*/ 
    private static String spidersIntroduction = "";

    /** cache of readers, keyed on name. */
    private static Hashtable readers = new Hashtable();


    /** cache of writers, keyed on name. */
    private static Hashtable writers = new Hashtable();



    /** given the name of a file, will obtain a diagram from it.
	if the file isn't already open, treats as a start from beginning.
    */
    public static Diagram getDiagramFromWherever(String fileName){
	try{
	    // A cached reader carries on from wherever the previous call stopped, so successive calls
	    // return successive diagrams from one file.
	    BufferedReader reader = (BufferedReader) readers.get(fileName);
	    if(reader == null){
		reader = new BufferedReader(new FileReader(new File(fileName)));
		readers.put(fileName,reader);
	    }
	    // Once the reader is exhausted, getDiagram returns null rather than throwing, because its
	    // failure on the missing line is swallowed.
	    return getDiagram(reader);
	}
	catch(IOException e){
	    System.out.println("IO exception: " + e);
	    e.printStackTrace();
	    // Any IO failure, including a missing file, ends the whole program here; the return only
	    // satisfies the compiler.
	    System.exit(0);
	    return null;
	}
    }



    /** given the name of a file, will obtain a diagram from it,
	re-reading from the starting point even when part of
	the file has been used already. If file isn't open yet, just creates.
	Closes any open reader in the case that there is one.
    */
    public static Diagram getDiagramFromStart(String filename){
	try{
	    BufferedReader reader = (BufferedReader) readers.get(filename);
	    if(reader != null){
		// The table is keyed on the file name, so removing by the reader object removes nothing;
		// the put below overwrites the entry instead.
		readers.remove(reader);
		reader.close();
	    }
	    // A fresh reader always starts at the first line of the file, whatever the cached one had
	    // consumed.
	    reader = new BufferedReader(new FileReader(new File(filename)));
	    readers.put(filename,reader);
	    return getDiagram(reader);
	}
	catch(IOException e){
	    System.out.println("IO exception: " + e);
	    e.printStackTrace();
	    System.exit(0);
	    return null;
	}
    }



    /** writes a diagram to the end of a file, if it exists already.
	if the file hasn't been opened yet, opens it in append 
	mode. 
    */ 
    public static void addDiagramAppend(Diagram d, String filename){
	try{
	    BufferedWriter writer = (BufferedWriter) writers.get(filename);
	    if(writer == null){
		// The true flag opens in append mode, so earlier content survives; later calls reuse this
		// writer and keep appending.
		writer = new BufferedWriter(new FileWriter(new File(filename),true));
		writers.put(filename,writer);
	    }
	    writeToFile(d,writer);
	}
	catch(IOException e){
	    System.out.println("IO exception: " + e);
	    e.printStackTrace();
	    System.exit(0);
	    
	}
    }


    /** writes a diagram contained in d into filename, which will be cleared.
	If the file hasn't been opened yet, opens it. If it's been
	opened, closes it and re-opens.
    */
    public static void addDiagramFreshFile(Diagram d, String filename){
	try{
	    BufferedWriter writer = (BufferedWriter) writers.get(filename);
	    if(writer != null){
		// As with readers, removal by the writer object leaves the entry in place; the put below
		// replaces it.
		writers.remove(writer);
		writer.flush();
		writer.close();
	    }
	    // Without the append flag this truncates the file to empty before the diagram is written.
	    writer= new BufferedWriter(new FileWriter(new File(filename)));
	    writers.put(filename,writer);
	    writeToFile(d,writer);
	}
	catch(IOException e){
	    System.out.println("IO exception: " + e);
	    e.printStackTrace();
	    System.exit(0);
	    
	}
    }


    /** called to clear a file, ready for new data to be pumped into it.
	If the file is open for writing, it will clear it, and leave it open,
	otherwise, throws an IllegalArgumentException.
    */
    public static void clearFile(String filename){
    	try{
    	    BufferedWriter writer = (BufferedWriter) writers.get(filename);
    	    if(writer != null){
    		writers.remove(writer);
    		writer.flush();
    		writer.close();
    	    }
    	    else{
    		// This is thrown inside the try but is not an IOException, so it reaches the caller
    		// rather than the exit below.
    		throw new IllegalArgumentException();
    	    }
	    writer= new BufferedWriter(new FileWriter(new File(filename)));
    	    writers.put(filename,writer);
    	}
    	catch(IOException e){
    	    System.out.println("IO exception: " + e);
    	    e.printStackTrace();
    	    System.exit(0);
    	}
    }

    /** called to close the writer currently open on a file.
	Throws an IllegalArgumentException if there is none.
     */
    public static void closeReader(String filename){
	try{
	    BufferedWriter writer = (BufferedWriter) writers.get(filename);
	    if(writer != null){
		// Closing drops the entry from the table, so a later append on the same name opens a
		// new writer rather than reusing this closed one.
		writers.remove(filename);
		writer.flush();
		writer.close();
	    }
	    else{
		throw new IllegalArgumentException();
	    }
	}
	catch(IOException e){
	    System.out.println("IO exception: " + e);
	    e.printStackTrace();
	    System.exit(0);
	}
    }

    /** Saves a diagram to a file using a File-chooser dialog. 
   
     */

    public static void saveToFile(Diagram d){
	
	JFileChooser chooser = new JFileChooser(directory);
	// The diagram name plus ".diagram" is offered as the default file name.
	chooser.setSelectedFile(new File(d.getName() +".diagram"));
	
	
	int returnVal = chooser.showSaveDialog(StaticObjects.mdf);
	if(returnVal != JFileChooser.APPROVE_OPTION) return;
	File f = chooser.getSelectedFile();
	// The chosen folder is remembered so the next load or save dialog opens there.
	directory = chooser.getCurrentDirectory();
	saveToFile(d,f);
	
    }



    /** Saves a given diagram to the given file, asking before
	overwriting an existing one.
     */
    static void saveToFile(Diagram d,File file){
	boolean fileIsThereAlready = true;
	try{
	    // The file only counts as present if it can be opened for reading; this stream is never
	    // closed.
	    InputStream inStream = new FileInputStream(file);
	}
	catch(FileNotFoundException e){
	    fileIsThereAlready = false;
	}
	if(fileIsThereAlready){
	    // Anything but Yes, including Cancel or closing the dialog, abandons the save.
	    if(JOptionPane.showConfirmDialog(StaticObjects.mdf,
					      "overwrite:" + file) != JOptionPane.YES_OPTION) return;
	}
	try{
	    FileWriter fileWriter = new FileWriter(file);
	    BufferedWriter writer = new BufferedWriter(fileWriter);
	    writeToFile(d,writer);
	    writer.flush();
	    writer.close();
	}
	catch(IOException e){
	    System.out.println("An IO exception occured when executing saveToFile(..): error is " + e + "\n");
	    
	}
    }



    /** Writes a Diagram in the format described at the
    top of this class, one line of its save string per line.
    */ 
    private static void writeToFile(Diagram d,BufferedWriter writer){
	try{
	    String text = toSaveString(d);
	   
	    // Splitting on '\n' and writing newLine lets the platform line separator be used in the
	    // file.
	    int newLinePlace = text.indexOf('\n');
	    while(newLinePlace != -1){
		writer.write(text.substring(0,newLinePlace));
		writer.newLine();
		text = text.substring(newLinePlace+1,text.length());
		newLinePlace = text.indexOf('\n');
	    }
	    writer.write(text);
	    // Every diagram ends with a line break, so consecutive appended diagrams start on fresh
	    // lines.
	    writer.newLine();
	    // Flushing after each diagram makes it readable by a separate reader on the same file
	    // straight away.
	    writer.flush();
	}
	catch(IOException e){
	    System.out.println("An IO exception occured when executing writeToFile(..): error is " + e + "\n");
	}
    }


    /** Opens (multiple) diagram files using a File-chooser dialog. 

     */
    public static ArrayList loadFromFile(Component c){
	JFileChooser chooser = new JFileChooser(directory);
	chooser.setMultiSelectionEnabled(true);

	int returnVal = chooser.showOpenDialog(c);
	// Cancelling returns null, not an empty list; callers must check for it.
	if(returnVal != JFileChooser.APPROVE_OPTION) return null;
	File[] fs = chooser.getSelectedFiles();
	directory = chooser.getCurrentDirectory();
	ArrayList result = new ArrayList();
	for(int i = 0; i < fs.length; i++){
	    File file = fs[i];
	    try{
		InputStream inStream = new FileInputStream(file);
		InputStreamReader isReader = new InputStreamReader(inStream);
		BufferedReader reader = new BufferedReader(isReader);
		Diagram diag = getDiagram(reader);
		result.add(diag);
	    }
	    catch(Exception e){
		System.out.println("exception thrown " + e);
	    }
	}
	return result;
    }


    /** method used by getDiagramFrom... can be used whenever
	there is a bufferedReader on a file.
    */
    public static Diagram getDiagram(BufferedReader reader){
	try{
	    String line = reader.readLine();
	    // Only the first two characters pick the kind, so "UD: " and "CD:And(" both match; a null
	    // line at end of file throws and ends in the null return below.
	    line = line.substring(0,2);
	    if(line.equals("UD")){
		Diagram d = getUnitaryDiagram(reader);
		return d;
	    }
	    if(line.equals("CD")){
		Diagram d = getCompoundDiagram(reader);
		return d;
	    }
	    if(line.equals("FD")){
		Diagram d = getFalseDiagram(reader);
		return d;
	    }
	}
	catch(Exception e){
	};
	return null;
    }


    private static Diagram getUnitaryDiagram(BufferedReader reader){
	//get name:
	try{
	    String diagramName = "not loaded properly";
	    ArrayList contours = new ArrayList();
	    ArrayList zones = new ArrayList();
	    UnitaryDiagram ud = null;
	    String line = reader.readLine();
	    diagramName = 
		line.substring(nameIntroduction.length(),line.length());

	    //load contours:
	    line = reader.readLine();
	    // The contour line looks like "[a, b]": the brackets are dropped, leaving "a, b".
	    line = line.substring(contoursIntroduction.length()+1,line.length()-1);

	    // A leading space gives each name a space before it, so every contour is taken from the
	    // character after a space; names are therefore one character long.
	    if(line.length()>0){line = " " +line;}
	    int spacePlace = line.indexOf(" ");
	    while(spacePlace !=  -1){
		// For " a, b" this takes "a", then continues from ", b".
		String contourName = line.substring(spacePlace+1,spacePlace+2);
		contours.add(
			     Contour.getContour(contourName));
		line = line.substring(spacePlace+2,line.length());
		spacePlace = 
		    line.indexOf(" ");
		
	    }
	    // A leftover like ", c" still holds a final name at index 1.
	    if(line.length()>2){
		String contourName = line.substring(1,2);
		contours.add(
			     Contour.getContour(contourName));
	    }

	    //zones:
	    line = reader.readLine();
	    int startPlace = line.indexOf("[")+1;
	    line = line.substring(startPlace, 
				  line.length()-1);
	    
	    while(line.length()>0){
		String zoneLine;
		//split off the next zone:
		try{
		    zoneLine = 
			line.substring(0,
				       line.indexOf(","));
		    // The +2 skips the comma and its following space, as in "[ab, bc]".
		    line = line.substring(line.indexOf(",")+2,
					  line.length());
		}
		catch(StringIndexOutOfBoundsException x){
		    zoneLine = line;
		    line = "";
		};      
		ArrayList containingContours = new ArrayList();
		while(zoneLine.length()>0){
		    // "-" stands for the zone inside no contours:
		    if(!zoneLine.equals("-")){
			String contourName = 
			    zoneLine.substring(0,1);
			containingContours.add(
					       Contour.getContour(contourName));
			try{
			    zoneLine = zoneLine.substring(
							  1,zoneLine.length());
			}
			catch(StringIndexOutOfBoundsException e){
			    zoneLine = "";
			}
		    }
		    else{
			zoneLine="";
		    }
		}
		// A zone's excluding contours are all diagram contours it is not inside.
		ArrayList excludingContours = 
		    (ArrayList) contours.clone();
		excludingContours.removeAll(
					    containingContours);
		zones.add(Zone.getZone(  containingContours, 
					 excludingContours));
	    }
	    ud = new UnitaryDiagram(zones,diagramName);
	    
    
	    // shaded zones:
	    line = reader.readLine();
	    startPlace = line.indexOf("[")+1;
	    line = line.substring(startPlace, 
				  line.length()-1);
	    while(line.length()>0){
		String zoneLine;
		//split off the next zone:
		try{
		    zoneLine = 
			line.substring(0,
				       line.indexOf(","));
		    line = line.substring(line.indexOf(",")+2,
					  line.length());
		}
		catch(StringIndexOutOfBoundsException x){
		    zoneLine = line;
		    line = "";
		};      
		ArrayList containingContours = new ArrayList();
		while(zoneLine.length()>0){
		    // "-" stands for the zone inside no contours:
		    if(!zoneLine.equals("-")){
			String contourName = 
			    zoneLine.substring(0,1);
			containingContours.add(
					       Contour.getContour(contourName));
			try{
			    zoneLine = zoneLine.substring(
							  1,zoneLine.length());
			}
			catch(StringIndexOutOfBoundsException e){
			    zoneLine="";}
		    }
		    else{
			zoneLine="";
		    }
		}
		// Shaded zones are taken against the contours of the diagram just built, so they must use
		// its contours.
		ArrayList excludingContours = 
		    ud.getCloneOfContourSet();
		excludingContours.removeAll(
					    containingContours);
		ud.shadeZone(Zone.getZone(containingContours,
					  excludingContours));
	    }
	    

	    //spiders
	    line = reader.readLine();
	    startPlace = line.indexOf("[")+1;
	    line = line.substring(startPlace,
				  line.length()-1);

	    // Each spider is "{zone,zone,}"; the trailing comma is the one toSaveString(Spider)
	    // writes.
	    while(line.length()>0 && line.charAt(0)=='{'){
		String zonesLine = line.substring(1,line.indexOf("}"));
		line = line.substring(1,line.length());
		//loop to get the zones in Spider  
		ArrayList habitat = new ArrayList();
		contours = ud.getCloneOfContourSet();
		while(zonesLine != null){
		    ArrayList insideContours = new ArrayList(); 
		    while(zonesLine.length()>0 && zonesLine.charAt(0) != ','){
			String letter = 
			    String.valueOf(zonesLine.charAt(0));
			zonesLine = zonesLine.substring(1,
							zonesLine.length());
			// A "-" ends this zone with no containing contours.
			if(letter.equals("-")){
			    break;
			}
			insideContours.add(
					   Contour.getContour(letter));
		    }
		    ArrayList contoursCopy = (ArrayList) contours.clone();
		    contoursCopy.removeAll(insideContours);
		    habitat.add(
				Zone.getZone(insideContours, 
					     contoursCopy));
		    if(zonesLine.length()>0 && 
		       zonesLine.charAt(0) == ',')
			{
			    zonesLine = zonesLine.substring(1,zonesLine.length());
			}
		    if(zonesLine.length() == 0){
			zonesLine = null;
		    }
		}
		ud.addSpider(habitat);
		// Moves to the next '{'; when none follows, "-" ends the loop since it does not start with
		// '{'.
		if(line.indexOf("{")>0){
		    line = 
			line.substring(line.indexOf("{"), 
				       line.length());
		}
		else{line = "-";}
	    }

	    return ud;
	}
	catch(Exception e){
	    System.out.println("exception loading unitary diag" + e);
	    e.printStackTrace();
	    // A malformed unitary entry ends the program rather than returning null.
	    System.exit(0);;
	    return null;
	}
    }


    private static Diagram getCompoundDiagram(BufferedReader reader){
	try{
	    String line = reader.readLine();
	    String name =  line.substring(nameIntroduction.length(),line.length());
	    ArrayList diagrams = new ArrayList();
	    // Lines after the name are read as component diagrams until one starts with ')'; the lines
	    // "and" or "or" between components are read as this loop's next line.
	    while(line.charAt(0)!=')'){
		Diagram d = getDiagram(reader);
		diagrams.add(d);
		line = reader.readLine();
	    }
	    // The closing line ")And", ")Or" or ")Not" chooses the type from its second character.
	    if(line.charAt(1) =='A'){
		return new AndCompoundDiagram(diagrams,name);
	    }
	    else if(line.charAt(1) =='O'){
		return new OrCompoundDiagram(diagrams,name);
	    }
	    else{
		return new NotCompoundDiagram(diagrams,name);
	    }
	}
	catch(Exception e){
	    System.out.println("exception thrown in compound reader: " + e);
	    return null;
	}

    }
    private static Diagram getFalseDiagram(BufferedReader reader){
	try{
	    String line = reader.readLine();
	    String name =  line.substring(nameIntroduction.length(),line.length());
	    return new FalseDiagram(name);
	}
	catch(Exception e){
	    System.out.println("exception thrown in false-diagram reader: " + e);
	    return null;
	}

    }




    /** clones a UD, rebuilding its zones and the habitats of
	its spiders explicitly.
    */
    private static UnitaryDiagram makeClone(UnitaryDiagram ud){
	ArrayList oldZoneSet = ud.getCloneOfZoneSet();
	ArrayList newZoneSet = new ArrayList();
	for(int i = 0; i< oldZoneSet.size(); i++){
	    Zone z = (Zone) oldZoneSet.get(i);
	    newZoneSet.add(Zone.getZone(z.getContainingContours(),z.getExcludingContours()));
	}
	ArrayList newShading = ud.getCloneOfShadedZones();
	UnitaryDiagram result = new UnitaryDiagram(newZoneSet,ud.getName());
	result.setShadedZones(newShading);
	ArrayList oldSpiders = ud.getSpiders();
	for(int i = 0; i< oldSpiders.size(); i++){
	    Spider s = (Spider) oldSpiders.get(i);
	    ArrayList oldH = s.getHabitat();
	    ArrayList newH = new ArrayList();
	    for(int j = 0; j< oldH.size(); j++){
		Zone z = (Zone) oldH.get(j);
		newH.add(Zone.getZone(z.getContainingContours(),
				      z.getExcludingContours()));
	    }
	    result.addSpider(newH);
	}
	return result;
    }

    /** turns a ArrayList of zones in to a string, "[ab, bc, a]" etc.*/
    public static String toSaveString(ArrayList region){
	ArrayList strings = new ArrayList();
	for(int i = 0; i< region.size(); i++){
	    strings.add(toSaveString((Zone) region.get(i)));
	}
	// ArrayList's toString gives "[ab, bc]", the bracket and comma-space form the readers expect.
	return "" + strings;
    }

    
    /** given a string corresponding to a region,
	returns the list of zones obtained;
    */
    public static ArrayList getRegionFrom(String s, ArrayList allContours){
	// Drops the surrounding brackets of "[ab, bc]".
	s = s.substring(1,s.length()-1 );
	ArrayList region =  new ArrayList();
	String line = s;
	while(line.length()>0){
	    String zoneLine;
	    //split off the next zone:
	    try{
		zoneLine = 
		    line.substring(0,
				   line.indexOf(","));
		line = line.substring(line.indexOf(",")+2,
				      line.length());
	    }
	    catch(StringIndexOutOfBoundsException x){
		zoneLine = line;
		line = "";
	    };      
	    region.add(getZoneFrom(zoneLine,allContours));
	}
	return region;
    }


    /** given a string corresponding to a zone,
	returns a Zone Object corresponding to it.
    */
    public static Zone getZoneFrom(String zoneLine, ArrayList allContours){
	ArrayList containingContours =  new ArrayList();
	while(zoneLine.length()>0){
	    // "-" stands for the zone inside no contours:
	    if(!zoneLine.equals("-")){
		String contourName = 
		    zoneLine.substring(0,1);
		containingContours.add(
				       Contour.getContour(contourName));
		try{
		    zoneLine =
			zoneLine.substring(1,zoneLine.length());
		}
		catch(StringIndexOutOfBoundsException e){
		    zoneLine="";}	
	    }
	    else{
		zoneLine="";
	    }
	}
	ArrayList excludingContours = (ArrayList) allContours.clone();
	excludingContours.removeAll(
				    containingContours);
	return Zone.getZone(containingContours, excludingContours);
    }            



    public static String toSaveString(Diagram d){
	try{
	    FalseDiagram fd = (FalseDiagram) d;
	    // FalseDiagram extends UnitaryDiagram, so it must be tested first or it would be saved as
	    // a unitary one.
	    return "FD:\n" + nameIntroduction + fd.getName();
	}
	catch(ClassCastException e){}
	try{
	    UnitaryDiagram ud = (UnitaryDiagram) d;
	    
	    String result =   "UD: \n" + nameIntroduction + ud.getName() +"\n";
	    
	    result +=  contoursIntroduction;
	    ArrayList a = new ArrayList();
	    for(int i=0; i< ud.getCloneOfContourSet().size(); i++)
		{
		    a.add(toSaveString((Contour)ud.getCloneOfContourSet().get(i)));
		}
	    result  +=  a +"\n" + zonesIntroduction;
	    a = new ArrayList();
	    Iterator zi= ud.getZoneIterator();
	    while(zi.hasNext())					{
		Zone z = (Zone) zi.next();
		a.add(toSaveString(z));
	    }
	    result  += a +"\n" + shadedZonesIntro;
	    //write shaded zones:
	    a = new ArrayList();
	    Iterator it = ud.getSZIterator();
	    while(it.hasNext())					{
		Zone sz = (Zone) it.next();
		a.add(toSaveString(sz));
	    }
	    result  += a +"\n" + spidersIntroduction;
	    a =new ArrayList();
	    for(int i=0; i< ud.getSpiders().size(); i++)
		{
		    a.add(toSaveString((Spider)ud.getSpiders().get(i)));
		}
	    result  += a ;
	    return result;
	}
	catch(ClassCastException e)
	    {};
	
	
	try{
	    AndCompoundDiagram acd = (AndCompoundDiagram) d;
	    String result =    "CD:And(";
	    result += "\n" + nameIntroduction  + acd.getName();
	    // Components are separated by "and" lines; the last one is written after the loop with no
	    // separator, so an empty And list throws here.
	    for(int i=0;i<acd.diagrams.size()-1;i++){
		result += "\n"+toSaveString((Diagram) acd.diagrams.get(i)) + "\n" + "and";
	    }
	    result +="\n"+toSaveString((Diagram) acd.diagrams.get(acd.diagrams.size()-1)) +
		"\n)And";
	    return result;
	}
	catch(ClassCastException e){}
	
	try{
	    OrCompoundDiagram ocd = (OrCompoundDiagram) d;
	    String result =    "CD:Or(";
	    result += "\n" + nameIntroduction  + ocd.getName();
	    for(int i=0;i<ocd.diagrams.size()-1;i++){
		result += "\n" + toSaveString((Diagram) ocd.diagrams.get(i)) + "\n" + "or";
	    }
	    result +="\n"+toSaveString((Diagram) ocd.diagrams.get(ocd.diagrams.size()-1)) +
		"\n)Or";
	    return result;
	}
	catch(ClassCastException e){
	};
	try{
	    NotCompoundDiagram ncd = (NotCompoundDiagram) d;
	    
	    String result =    "CD:Not(";
	    result += "\n" + nameIntroduction  + ncd.getName();
	    // Only the first child of a Not is saved.
	    result += "\n"+toSaveString((Diagram) ncd.diagrams.get(0)) +
		"\n)Not";
	    return result;
	}
	catch(ClassCastException e){
	};
	
	System.out.println("shouldn't happen: passed a Diagram that's not Unitary, And, Or, Not or False:" + d.getClass());
	// An unknown diagram type ends the program; the return is never reached.
	System.exit(0);
	return "BUG";
    }



    public static String toSaveString(Spider s){
	String result   ="{";
	ArrayList habitat = s.getHabitat();

	for(int i=0; i< habitat.size(); i++)
	    {
		result += toSaveString((Zone)habitat.get(i)) + ",";
	    }
	return result + "}";
    }


    public static String toSaveString(Zone z){
	String result   ="";
	int i=0;
	for(i=0; i< z.getContainingContours().size(); i++){
	    result += "" + z.getContainingContours().get(i);
	}
	// Reference comparison works here only because result is still the literal it started as when
	// no contour was added; then the zone is written "-".
	if(result == "") return "-";
	return result;
    }
    
    public static String toSaveString(Contour c){
	return c.toString();
    }
    
    

    /** used to test that cached readers/writers working properly.
	
     */
    public static void main(String[] args){
	String testFile = "test.txt";
	Diagram d = new UnitaryDiagram(new ArrayList(),"test");
	addDiagramFreshFile(d,testFile);
	Diagram d2 = getDiagramFromStart(testFile);
	if(d2 == null) System.out.println("bug1");
	d2 = getDiagramFromStart(testFile);
	if(d2 == null) System.out.println("bug2");
	d2 = getDiagramFromWherever(testFile);
	// After two reads from the start, a continuing read finds no more diagrams, so non-null is
	// wrong here.
	if(d2 !=null) System.out.println("bug3");
	addDiagramAppend(d,testFile);
	// The append above added a second diagram after the cached reader's position, so this read
	// should find it.
	d2 = getDiagramFromWherever(testFile);
	if(d2 ==null) System.out.println("bug4");
	d2= getDiagramFromStart(testFile);
	if(d2 ==null) System.out.println("bug5");
	d2 = getDiagramFromWherever(testFile);
	if(d2 ==null) System.out.println("bug6");
	d2 = getDiagramFromWherever(testFile);
	if(d2 !=null) System.out.println("bug7");

	System.out.println("done");
    }

}
