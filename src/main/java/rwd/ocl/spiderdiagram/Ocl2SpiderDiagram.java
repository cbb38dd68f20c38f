package rwd.ocl.spiderdiagram;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Spider;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.ocl.eulerdiagram.Uml2EulerDiagram;
import rwd.ocl.spiderdiagram.parser.OclParser;
import rwd.ocl.spiderdiagram.parser.OclParserImpl;

import uk.ac.kent.cs.kmf.util.ILog;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ConstraintAS;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.ContextDeclarationAS;
import uk.ac.kent.cs.ocl20.syntax.ast.contexts.VariableDeclarationAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.ArrowSelectionExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.CallExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.DotSelectionExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.IntegerLiteralExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.IteratorExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.LetExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.LogicalExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.LoopExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.NotExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.OclExpressionAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.OperationCallExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.PathNameExpAS;
import uk.ac.kent.cs.ocl20.syntax.ast.expressions.SelectionExpAS;

public class Ocl2SpiderDiagram extends Uml2EulerDiagram {
	/** sole constructor 
	 * @param logger */
	public Ocl2SpiderDiagram(ILog logger) {
		super(logger);
	}
	
	/**
	 * The method translates an OCL into an Euler/Spider diagram.
	 * The method parses the OCL file.
	 * The models should be organised in a small number of hierarchies.
	 * The filter is a disjunsion of conjuntions of expressions of the form context.contains (context.oclIsTypeOf(Class))
	 * The In is built out of conjunctions of expressions (it is assumed there all factors are disjoint):
	 *   1) context.filter -> select( oclIsTypeOf(Class1) ) -> size() (above | <=) n
	 *   2) context.filter -> select( oclIsTypeOf(Class1) ) where n>0
	 *   3) context.filter -> select( oclIsTypeOf(Class1) ) -> exists( context.filter -> select( oclIsTypeOf(Class2) ) )
	 * In the first case we have to create n feet in the Zone(s) corresponding to the minimal classes containing Class1
	 * The second case pints towards a Zone made of the minimal classes containing Class1
	 * The third one is a union
	 * @param oclFileName 
	 * @return The UnitaryDiagram translation of the input OCL constraints, null if problems
	 */
	public UnitaryDiagram makeSD(String oclFileName) {
		UnitaryDiagram ud = null;
		
		try {		
			// read the OCL file
			FileReader oclReader = new FileReader(oclFileName);
			// Only the first constraint of the first context declaration is read; any others in
			// the file are ignored.
			ContextDeclarationAS context = parser.parse(oclReader, getLog());
					
			OclExpressionAS body = ((ConstraintAS)context.getConstraints().get(0)).getBodyExpression();
			// If parsing throws, the reader is never closed because there is no finally block.
			oclReader.close();
	
			varName2zone.clear();
			zone2varName.clear();
			varName2size.clear();
			zone2spiders.clear();
			
			// compute contours & zones
			Vector contours = makeContours(body);
			// This order is required. makeZones fills varName2zone and zone2varName,
			// computeShadedZones fills varName2size, and makeSpiders reads all three maps.
			Vector zones = makeZones(body, contours);
			Vector shadedZones = computeShadedZones(body, contours);
			List spiders = makeSpiders(body, zones);
			
			// make the diagram
			ud = new UnitaryDiagram(new ArrayList(zones), "ud");
			ud.setShadedZones(new ArrayList(shadedZones));
			ud.getSpiders().addAll(spiders);
			
			// print the diagram
			getLog().reportMessage(ud.toDebugString());
		}
		catch (Exception e) {
			// Every failure, including a wrong AST shape, ends up here and the method returns
			// null.
			getLog().reportError("Input error " + e.toString());
		}

		return ud;
	}
	
	/**
	 * It looks for all the leaf (final) classes occuring in a filter formula like
	 * context Procedure inv:
 	 *		let a : Set(Procedure) = self.elements-> select( oclIsTypeOf(Application) ) in	
	 * ...
	 * @param letExp
	 * @return Returns the contours corresponding to the classes present in the selections of the LetExpAS input parameter
	 */
	protected Vector makeContours(OclExpressionAS letExp) {
		// the contours
		Vector contours = new Vector();
				
		// take the variable declarations
		List vars = ((LetExpAS)letExp).getVariables();
		
		// go through the variables
		for (int i = 0; i < vars.size(); i++) {
			// get the variable declaration
			VariableDeclarationAS var = (VariableDeclarationAS)vars.get(i);
			
			// get the initial expression that should be a loop
			OclExpressionAS init = var.getInitExp();
			
			// the contex should be a filter
			IteratorExpAS callExp = (IteratorExpAS)init;
			
			// we should deal with the body
			OclExpressionAS andExp = ((LoopExpAS)callExp).getBody();
			// Each init must be an iterator whose body is a lone call or a logical expression.
			// The stack walks nested and/not nodes depth first.
			Stack filters = new Stack();
			filters.push(andExp);
			
			while (!filters.isEmpty()) {
				OclExpressionAS exp = (OclExpressionAS)filters.pop();
				
				// check if it is an operation call
				if (exp instanceof OperationCallExpAS) {
					OperationCallExpAS callExp1 = (OperationCallExpAS)exp;
					
					// Each leaf call's first argument is taken as a class path; for example, A and
					// B becomes the contours A.B.
					PathNameExpAS pathExp = (PathNameExpAS)callExp1.getArguments().get(0);
					List pathName = pathExp.getPathName();
					String filter = makeString(pathName, ".");
					
					Contour cont = Contour.getContour(filter);
					if (!contours.contains(cont)) contours.add(cont);
				}
				else if (exp instanceof NotExpAS) {				
					// it could also be a NotExpAS
					LogicalExpAS logExp = (LogicalExpAS)exp;
					// Negated classes still produce contours, so classes that appear only under
					// not are contours too.
					filters.push(logExp.getLeftOperand());
				}
				else if (exp instanceof LogicalExpAS) {
					// it could also be a AndExpAS
					LogicalExpAS logExp = (LogicalExpAS)exp;
					filters.push(logExp.getLeftOperand());
					filters.push(logExp.getRightOperand());
				}
			}			
		}
	
		return contours;
	}
	
	// a Map from variable names to Zones 
	protected Map varName2zone = new HashMap();
	// a Map from Zones to variable names
	protected Map zone2varName = new HashMap();
	
	/**
	 * It looks for all the leaf (final) classes occuring in a filter formula like
	 * context Procedure inv:
 	 *		let a : Set(Procedure) = self.elements-> select( oclIsTypeOf(Application) ) in	
	 * ...
	 * @param letExp
	 * @param contours all the contours, used for the outer zone
	 * @return Returns the Zones corresponding to the classes present in the selections in the input LetExpAS
	 */
	protected Vector makeZones(OclExpressionAS letExp, Vector contours) {
		// the zones
		Vector zones = new Vector();

		// take the variable declarations
		List vars = ((LetExpAS)letExp).getVariables();
		
		// go through the variables
		for (int i = 0; i < vars.size(); i++) {
			// the In and Out parts
			ArrayList in = new ArrayList();
			ArrayList out = new ArrayList();
			
			// get the variable declaration
			VariableDeclarationAS var = (VariableDeclarationAS)vars.get(i);
			
			// get the initial expression that should be a loop
			OclExpressionAS init = var.getInitExp();
			
			// the contex should be a filter
			IteratorExpAS callExp = (IteratorExpAS)init;
			
			// we should deal with the body
			OclExpressionAS andExp = ((LoopExpAS)callExp).getBody();
			Stack filters = new Stack();
			filters.push(andExp);
			
			while (!filters.isEmpty()) {
				OclExpressionAS exp = (OclExpressionAS)filters.pop();
				
				// check if it is an operation call
				if (exp instanceof OperationCallExpAS) {
					OperationCallExpAS callExp1 = (OperationCallExpAS)exp;
					
					PathNameExpAS pathExp = (PathNameExpAS)callExp1.getArguments().get(0);
					List pathName = pathExp.getPathName();
					String filter = makeString(pathName, ".");
					
					Contour cont = Contour.getContour(filter);
					// Plain calls put their class contour in the zone's IN and negated ones put it
					// in OUT. Contours named by neither are left out of the zone.
					if (!in.contains(cont)) in.add(cont);
				}
				else if (exp instanceof NotExpAS) {				
					// it could also be a NotExpAS
					LogicalExpAS logExp = (LogicalExpAS)exp;
					
					// take the first one
					OperationCallExpAS callExp1 = (OperationCallExpAS)logExp.getLeftOperand();
	
					PathNameExpAS pathExp = (PathNameExpAS)callExp1.getArguments().get(0);
					List pathName = pathExp.getPathName();
					String filter = makeString(pathName, ".");
					
					Contour cont = Contour.getContour(filter);
					if (!out.contains(cont)) out.add(cont);
				}
				else if (exp instanceof LogicalExpAS) {
					// it could also be a AndExpAS
					LogicalExpAS logExp = (LogicalExpAS)exp;
					filters.push(logExp.getLeftOperand());
					filters.push(logExp.getRightOperand());
				}
			}
			
			// make the zone
			if (in.size() != 0) {
				Zone zone = Zone.getZone(in, out);
				// When two variables give an equal zone, only the first variable's name is
				// recorded.
				if (!zones.contains(zone)) {
					zones.add(zone);
					
					// remember the var name and the zone name
					varName2zone.put(var.getName(), zone);
					zone2varName.put(zone, var.getName());
				}
			}
		}
		
		// make the outer zone
		Zone outer = Zone.getZone(new ArrayList(), new ArrayList(contours));
		// If some variable's zone equals the outer zone, that zone keeps its variable name rather
		// than setOut.
		if (!zones.contains(outer)) {
			zones.add(outer);
			
			// remember the var name and the zone name
			varName2zone.put("setOut", outer);
			zone2varName.put(outer, "setOut");
		}
		
		// return the zones
		return zones;
	}
	
	// the sizes of the sets spanned by the variables
	protected Map varName2size = new HashMap();

	/**
	 * It looks for statements like this occuring in 'In':
	 * context.varName ->size() [<=] n
	 * records the size for the variable and, when n is 0 or the operation is <=, records the associated zone
	 * @param letExp
	 * @param contours UNUSED
	 * @return the shaded zones
	 */
	protected Vector computeShadedZones(OclExpressionAS letExp, Vector contours) {
		// the shaded zones
		Vector shadedZones = new Vector();
		
		// take the in expression
		OclExpressionAS andExp = ((LetExpAS)letExp).getIn();
		
		Stack sizes = new Stack();
		sizes.push(andExp);
		
		while (!sizes.isEmpty()) {
			OclExpressionAS exp = (OclExpressionAS)sizes.pop();
			
			// check if it is an operation call
			if (exp instanceof OperationCallExpAS) {
				OperationCallExpAS callExp1 = (OperationCallExpAS)exp;
				DotSelectionExpAS selExp1 = (DotSelectionExpAS)callExp1.getSource();			
				
				// get the integer
				IntegerLiteralExpAS intExp = (IntegerLiteralExpAS)callExp1.getArguments().get(0);
				// The value is recorded for every size comparison, whatever the operator.
				int size = intExp.getValue();
				
				String operName = selExp1.getName();			

				// set the var name
				varName2size.put(getVarName(exp), new Integer(size));
				
				// The operator name is read from the dot selection. A zone is shaded when the
				// bound is 0 or the comparison is <=.
				if (size == 0 || operName.equals("<=")) {
					OperationCallExpAS callExp2 = (OperationCallExpAS)selExp1.getSource();
					ArrowSelectionExpAS selExp2 = (ArrowSelectionExpAS)callExp2.getSource();
					OclExpressionAS source = selExp2.getSource();
					if (source instanceof PathNameExpAS) {
						PathNameExpAS pathNameExp = (PathNameExpAS)source;
						String varName = makeString(pathNameExp.getPathName(), ".");
						
						// If the name has no zone, null is added to the shaded list.
						Zone zone = (Zone)varName2zone.get(varName);
						shadedZones.add(zone);
					}
				}
			}
			else if (exp instanceof LogicalExpAS) {
				// it could also be a AndExpAS
				LogicalExpAS logExp = (LogicalExpAS)exp;
				sizes.push(logExp.getLeftOperand());
				sizes.push(logExp.getRightOperand());
			}
		}		
		
		// reurn the zones
		return shadedZones;
	}
	
	/**
	 * Returns the variable name of the input parameter if it is of the form X . operation(...) ...
	 * @param exp
	 * @return the variable name of the input parameter if it is of the form X . operation(...) ...
	 * If this is not the case it returns the empty string.
	 */
	protected String getVarName(OclExpressionAS exp) {
		boolean found = true;
		
		// This walks down the source chain until it reaches a node that is not a call or
		// selection; only the first segment of a path name is kept.
		while (found) {
			if (exp instanceof OperationCallExpAS) {				
				exp = ((OperationCallExpAS)exp).getSource();
			}
			else if (exp instanceof DotSelectionExpAS) {				
				exp = ((DotSelectionExpAS)exp).getSource();
			}
			else if (exp instanceof ArrowSelectionExpAS) {				
				exp = ((ArrowSelectionExpAS)exp).getSource();
			}
			else {
				found = false;				
			}
		}
		
		if (exp instanceof PathNameExpAS) {
			return (String)((PathNameExpAS)exp).getPathName().get(0);
		}
		else return "";
	}

	// Map from zones to the Set of spiders having a foot in the zone 
	protected Map zone2spiders = new HashMap();
	
	/**
	 * It looks for spiders in a filter formula like
	 * context Procedure inv:
 	 *		let a : Set(Procedure) = self.elements-> select( oclIsTypeOf(Application) ) in	
	 * ...
	 * @param letExp
	 * @param zones the pre-computed zones
	 * @return Returns the spiders corresponding to 
	 * context.varName ->size() [<=] n
	 * and 
	 * context.categories.exists(context.oclIsTypeOf(Entraineur)) occuring in the In
	 * Note that if we have n feet in a zone but only m ( < n) spiders we create n - m fake spiders 
	 * in a the corresponding zone
	 */
	protected List makeSpiders(OclExpressionAS letExp, List zones) {
		// the spiders
		List spiders = new Vector();
		
		// take the in expression
		OclExpressionAS andExp = ((LetExpAS)letExp).getIn();
		
		Stack sizes = new Stack();
		sizes.push(andExp);
		
		while (!sizes.isEmpty()) {
			OclExpressionAS exp = (OclExpressionAS)sizes.pop();
			
			// check if it is an operation call
			if (exp instanceof OperationCallExpAS) {
				OperationCallExpAS callExp1 = (OperationCallExpAS)exp;
				
				DotSelectionExpAS selExp1 = (DotSelectionExpAS)callExp1.getSource();
				
				OperationCallExpAS callExp2 = (OperationCallExpAS)selExp1.getSource();
				
				ArrowSelectionExpAS selExp2 = (ArrowSelectionExpAS)callExp2.getSource();
				
				OclExpressionAS source = selExp2.getSource();
				// Only sources that are operation calls (unions) give multi-zone spiders here.
				// Plain variable sources are handled by the fill-up loop below.
				if (source instanceof OperationCallExpAS) {
					// compute the corresponding zones
					List habitat = new Vector(computeZonesFromUnion(source));
					
					// create the spider
					Spider spider = new Spider(new ArrayList(habitat));
					
					spiders.add(spider);
					
					// create feet
					for (int i = 0; i < habitat.size(); i++) {
						Zone zone = (Zone)habitat.get(i);
						
						// check if a set exists
						Set set = (Set)zone2spiders.get(zone);
						
						// add the spider to the set for the zone
						if (set == null) set = new LinkedHashSet();
						set.add(spider);
						// Feet are registered per zone so the fill-up loop can count spiders
						// already placed there.
						zone2spiders.put(zone, set);
					}
				}
			}
			else if (exp instanceof LogicalExpAS) {
				// it could also be a AndExpAS
				LogicalExpAS logExp = (LogicalExpAS)exp;
				sizes.push(logExp.getLeftOperand());
				sizes.push(logExp.getRightOperand());
			}
		}		
		
		// make spiders for the isolated feet
		for (int i = 0; i < zones.size(); i++) {
			Zone zone = (Zone)zones.get(i);
			
			// check the variable name
			String varName = (String)zone2varName.get(zone);
			// Zones with no variable name, or variables with no size, get noFeet = 0 and no extra
			// spiders.
			Integer size = (Integer)varName2size.get(varName);
			int noFeet = 0;

			if (size != null) noFeet = size.intValue();
			
			// check the size of the set spanned by the var name
			Set set = (Set)zone2spiders.get(zone);
			
			int noSpider = 0;
			
			if (set != null) noSpider = set.size();
			
			// For example, size 3 with one union spider already in the zone adds two single-foot
			// spiders.
			for (int j = noSpider; j < noFeet; j++) {
				ArrayList habitat = new ArrayList(); 
				habitat.add(zone);
				// create the spider
				Spider spider = new Spider(habitat);
				spiders.add(spider);
			}
		}
		
		// return the spiders
		return spiders;
	}

	/**
	 * Compute the associated zones from an exression of the type Union (A, B)
	 * @param exp An expression like an OperationCallExpAS rmersenting a Union or a PathNameExpAS if the UnionCall was expanded.
	 * @return The associated zones from an exression of the type Union (A, B)
	 */
	protected Set computeZonesFromUnion(OclExpressionAS exp) {
		// to keep the zones
		Set zones = new LinkedHashSet();
		
		// Each union layer gives the zone of its argument variable, and the innermost path gives
		// the last one. A variable with no zone adds null to the set.
		while (exp instanceof OperationCallExpAS) {
			OperationCallExpAS call = (OperationCallExpAS)exp;
			
			// we should have a PathName
			List args = ((CallExpAS)call).getArguments();
			PathNameExpAS arg = (PathNameExpAS)args.get(0);
			
			String varName = (String)arg.getPathName().get(0);
			
			Zone zone = (Zone)varName2zone.get(varName);
			zones.add(zone);
			
			// the source is a selection whose own source is the next expression
			SelectionExpAS selExp = (SelectionExpAS)((CallExpAS)call).getSource();
			exp = selExp.getSource();
		}
		
		// the innermost expression should be a PathName
		PathNameExpAS arg = (PathNameExpAS)exp;
		
		String varName = (String)arg.getPathName().get(0);
		
		Zone zone = (Zone)varName2zone.get(varName);
		zones.add(zone);
		
		return zones;
	}

	/**
	 * Make one string out of a List of strings separated by the given separator.
	 * @param items
	 * @param sep The separator 
	 * @return Make one string out of a List of strings separated by the given separator.
	 */
	protected String makeString(List items, String sep) {
		String res = "";
		for (int i = 0; i < items.size(); i++) {
			// no separator before the first item
			if (i != 0) res += sep;
		
			res += items.get(i);
		}
		
		return res;
	}
	
	/**
	 * @return Returns the oclFileName.
	 */
	protected String getOclFileName() {
		return oclFileName;
	}
	
	/**
	 * @param fileName The oclFileName to set.
	 */
	protected void setOclFileName(String fileName) {
		this.oclFileName = fileName;
	}
	
	private String oclFileName;
	
	// The OCL parser
	private OclParser parser = new OclParserImpl();
}
