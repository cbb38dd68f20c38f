package rwd.tableaux.diagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import rwd.abstractsyntax.spiderdiagram.AndCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.CompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.FalseDiagram;
import rwd.abstractsyntax.spiderdiagram.NotCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.OrCompoundDiagram;
import rwd.abstractsyntax.spiderdiagram.TrueDiagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.tableaux.semantic.Options;
import rwd.tableaux.syntax.ast.AndExp;
import rwd.tableaux.syntax.ast.AtomicExp;
import rwd.tableaux.syntax.ast.EquivalentExp;
import rwd.tableaux.syntax.ast.ImpliesExp;
import rwd.tableaux.syntax.ast.LogicalExp;
import rwd.tableaux.syntax.ast.NotExp;
import rwd.tableaux.syntax.ast.OrExp;

import uk.ac.kent.cs.kmf.util.ILog;

/**
 * Context independent expression to diagram translator and checker; 
 * converts all identifiers to diagrams, or throws an exception.
 * An expression is correct if it refers to only to diagram 
 * identifiers in the context.
 */
public class Expression2DiagramImpl implements Expression2Diagram {
  
	/**
	 * Construct an expression to diagram translator. 
	 * @param log for reporting results.
	 */
	public Expression2DiagramImpl(ILog log) {
		this.log = log;
	}


	/**
	 * Convert a logical expression to a diagram object.
	 * @param exp 		the expression to convert.
	 * @param diags 	the list of concrete diagrams in the context.
	 * @param opt		 to determine format of output.
	 * @return the diagram corresponding to the expression.
	 * @exception Exception if expression is malformed.
	 */
	public Diagram convert(LogicalExp exp, List diags, Options opt) 
    throws Exception {
		return logicExp2Diagram(exp, diags, opt);
	}

  

	private Diagram logicExp2Diagram(LogicalExp exp, List diags, Options opt) 
    throws Exception {
		Diagram result = null;
		if (exp instanceof AndExp) {
			Diagram p = logicExp2Diagram(exp.getLeft(), diags, opt);
			Diagram q = logicExp2Diagram(exp.getRight(), diags, opt);
			result = makeAnd(p, q, opt);
		}
		else if (exp instanceof OrExp) {
			Diagram p = logicExp2Diagram(exp.getLeft(), diags, opt);
			Diagram q = logicExp2Diagram(exp.getRight(), diags, opt);
			result = makeOr(p, q, opt);
		}
		else if (exp instanceof ImpliesExp) {
			// p implies q is encoded as (not p) or q, so no implication node ever appears in the
			// result.
			Diagram p = logicExp2Diagram(exp.getLeft(), diags, opt);
			Diagram notP = makeNot(p);
			Diagram q = logicExp2Diagram(exp.getRight(), diags, opt);
			result = makeOr(notP, q, opt);
		}
		else if (exp instanceof EquivalentExp) {
			Diagram p = logicExp2Diagram(exp.getLeft(), diags, opt);
			Diagram notP = makeNot(p);
			Diagram q = logicExp2Diagram(exp.getRight(), diags, opt);
			Diagram notQ = makeNot(q);
			// p equivalent to q is encoded as ((not p) or q) and ((not q) or p); p and q each
			// appear twice and share the same object.
			Diagram pImpliesQ = makeOr(notP, q, opt);
			Diagram qImpliesP = makeOr(notQ, p, opt);
			result = makeAnd(pImpliesQ, qImpliesP, opt);
		}
		else if (exp instanceof NotExp) {
			// A negation holds its single operand as the left side of the expression.
			Diagram p = logicExp2Diagram(exp.getLeft(), diags, opt);
			result = makeNot(p);
		}
		else if (exp instanceof AtomicExp) {
			String name = ((AtomicExp) exp).getName();
			// The names "false" and "true" are reserved and are checked before any diagram lookup,
			// so a diagram with either name can never be referenced.
			if (name.equals("false")) {
				result = new FalseDiagram("");
			}
			else if (name.equals("true")) {
				result = new TrueDiagram("");
			}
			// If unrecognised name then throw exception, otherwise 
			// use the named unitary diagram.
			else {
				// When several diagrams share a name, the first match found in list order wins;
				// within one concrete diagram, the match depends on the set's iteration order.
				ConcreteUnitaryDiagram cud = getUnitaryDiagram(diags, name);
				if (cud == null) {
					String message = 
            "Unknown diagram '"+name+"'";
					throw new Exception(message);
				}
				else {
					UnitaryDiagram ud = cud.getAbstractUnitaryDiagram();
					result = ud;
				}
			}
		}
		// An expression of an unrecognised kind yields null rather than an exception.
		return result;
	}
  
  
  
	// Returns the unitary diagram associated wiht a name.
	private ConcreteUnitaryDiagram getUnitaryDiagram(List diags, String name) {
		for (int i=0,sz=diags.size();i<sz;i++) {
			ConcreteDiagram cd = (ConcreteDiagram) diags.get(i);
			Set  cuds = cd.getConcreteUnitaryDiagrams();
			Iterator j = cuds.iterator();
			while(j.hasNext()) {
				ConcreteUnitaryDiagram cud = (ConcreteUnitaryDiagram) j.next();
				if (cud.getName().equals(name)) return cud;
			}
		}
		return null;
	}
  
  
  
	// Returns the negation of a diagram.
	private Diagram makeNot(Diagram d) {
		ArrayList diags = new ArrayList();
		diags.add(d);
		Diagram result = new NotCompoundDiagram(diags,"");
		return result;
	}
  
  
  
	// Returns the conjunction of two diagrams.
	private Diagram makeAnd(Diagram d1, Diagram d2, Options opt) {
		List diags = new Vector();
		diags.add(d1);
		diags.add(d2);
		Diagram result = new AndCompoundDiagram(new ArrayList(),"");
		((CompoundDiagram) result).getChildren().addAll(diags);
		// When binary operators are not required, flatten is applied, which can merge nested
		// operators of the same kind into one node with several children.
		if (!opt.isBinaryOperators()) result.flatten();
		return result;
	}
  
  
  
	// Returns the disjunction of two diagrams.
  private Diagram makeOr(Diagram d1, Diagram d2, Options opt) {
		List diags = new Vector();
		diags.add(d1);
		diags.add(d2);
		Diagram result = new OrCompoundDiagram(new ArrayList(),"");
		((CompoundDiagram) result).getChildren().addAll(diags);
		// This follows the same rule as makeAnd: the disjunction stays binary only when binary
		// operators are requested.
		if (!opt.isBinaryOperators()) result.flatten();
		return result;
	}
  
    
  
  protected ILog log;
  
   
  
 
}
