package rwd.tableaux.diagram;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

/**
 * Converting spider diagrams to a normal form.
 */
public interface Normaliser {
 
  
  /**
   * Convert to disjunctive normal form.
   * @param d 	a diagram.
   * @return disjunctive normal form of d.
   */
  public Diagram toDNF(Diagram d);
  
  
  
  /**
   * Convert to disjunctive normal form, but do not negate unitary diagrams.
   * If d is already negated, can keep negated unitary diagrams in a 
   * disjunction-normal form expression.
   * For example: result = ((A || B) && ~(C)) || ~(D)
   * rather than, result = ((A && ~(C)) || (B && ~(C))) || ~(D)
   * @param d 	a diagram.
   * @return normal form of d.
   */
  public Diagram toDNFWithoutNegation(Diagram d) ;
   
  
  
  /**
   * Push negations to inside the diagram until they 
   * are only ahead of unitary diagrams.
   * @param d	a diagram.
   * @return d with negations pushed to the inside.
   */
  public Diagram removeNegation(Diagram d);
  
  
  
  /**
   * Remove double negation.
   * All double negations are collapsed
   * (not (not d)) becomes d.
   * All double negations are replaced.
   * This is assumed to be a negation parent node as any other type
   * has been translated to its immediate negation parent.
   * @param d a negation parent node.
   * @return double negation replaced version of d.
   */
  public Diagram removeDoubleNegation(Diagram d);
  
  
  
  /**
   * Negate all the unitary diagrams in a diagram.
   * Assume all negation parents have been reduced to their 
   * immediate parent by double negation removal.
   */
  public Diagram negateUnitaryDiagrams(Diagram d); 
  
  
  
  /**
   * Make a diagram that is the negation of a unitary diagram.
   * @param ud	 the unitary diagram.
   * @return a negated diagram.
   */
  public Diagram makeNegationOf(UnitaryDiagram ud) ;
  
  
  
  /**
   * Apply De Morgan rules while negating.
   */
  public Diagram applyDeMorgan(Diagram d);
  
  
  
  /**
   *  Distributes conjunction (AND) over disjunction (OR) so that 
   *  downwards from OR we have only AND and from AND we have only atoms. 
   *  We assume not(not(_)) has been removed, and negation is on atoms only.
   * @param d a diagram.
   * @return diagram d distributed.
   */
  public Diagram distributeAndOverOr(Diagram d) ;


}
