package rwd.tableaux.diagram;

import java.util.List;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.tableaux.semantic.Options;
import rwd.tableaux.syntax.ast.LogicalExp;

/**
 * Context independent expression to diagram translator and checker; 
 * converts all identifiers to diagrams, or throws an exception.
 * An expression is correct if it refers to only to diagram 
 * identifiers in the context.
 */
public interface Expression2Diagram {


	/**
	 * Convert a logical expression to a diagram object.
	 * @param exp 		the expression to convert.
	 * @param diags 	the list of concrete diagrams in the context.
	 * @param opt		 to determine format of output.
	 * @return the diagram corresponding to the expression.
	 * @exception Exception if expression is malformed.
	 */
	public Diagram convert(LogicalExp exp, List diags, Options opt) 
    throws Exception;
  
	
}
