package rwd.rules;

import java.util.ArrayList;
import java.util.Observable;

import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.rules.application.RuleApplicationSpec;

/**
 * A Proof, stored as a sequence of Diagram, Rule, RuleApplicationSpec, Diagram, ...
 */
public class Proof extends Observable {
	/**
	 * Layout is diagram, rule, spec, diagram, and so on; diagrams sit at indices 0, 3, 6 and so
	 * on.
	 */
	ArrayList proofSequence;
	
	/**
	 * Always a diagram index, a multiple of 3.
	 */
	int currentStep;
	
	public Proof(Diagram start) {
		proofSequence = new ArrayList();
		proofSequence.add(start);
		currentStep = 0;
	}
	
	private Proof(ArrayList steps) {
		proofSequence = steps;
	}
	
	/**
	 * With 7 entries this gives (7-1)/3 = 2 steps.
	 */
	public int numSteps() { return (proofSequence.size()-1)/3; }
	
	public ArrayList getRules() {
		ArrayList result = new ArrayList();
		for(int i=1; i<proofSequence.size(); i+=3)
			result.add(proofSequence.get(i));
		return result;
	}
	
	/**
	 * Tells all the Observer objects registered to listen to this Proof that it has changed
	 */
	public void tellObservers() { setChanged(); notifyObservers(); }
	
	public Proof cloneProof() {
		// Shallow copy: a new list holding the same diagram, rule and spec objects.
		return new Proof((ArrayList)(proofSequence.clone()));
	}
	
	public void addStepAtStart(Diagram start, Rule r, RuleApplicationSpec ras) {
		// Inserted in reverse at index 0, so the final order is start, r, ras.
		proofSequence.add(0,ras);
		proofSequence.add(0,r);
		proofSequence.add(0,start);
		tellObservers();
	}
	
	public void addStepAtEnd(Rule r, RuleApplicationSpec ras, Diagram outcome) {
		proofSequence.add(r); proofSequence.add(ras); proofSequence.add(outcome);
		tellObservers();
	}
	
	/**
	 * Outputs the last Diagram of this Proof
	 * @return Diagram
	 */
	public Diagram getLastDiagram() {
		return (Diagram)(proofSequence.get(proofSequence.size()-1));
	}
	
	/**
	 * Re-sets the last Diagram in this Proof
	 * @param d: Diagram
	 */
	public void setLastDiagram(Diagram d) {
		// Replaces without notifying observers.
		proofSequence.remove(proofSequence.size()-1);
		proofSequence.add(d);
	}
	
	/**
	 * Outputs the first Diagram of this Proof
	 * @return Diagram
	 */
	public Diagram getFirstDiagram() {
		return (Diagram)(proofSequence.get(0));
	}
	
	/**
	 * Returns the truth.<br>
	 * False if proof is only one Diagram long (ie no Rule was ever applied), true otherwise
	 * @return boolean
	 */
	public boolean trashLastStep() {
		// Removes outcome, spec and rule together to keep the length at 1 plus a multiple of 3;
		// currentStep is not adjusted.
		if(proofSequence.size() > 1) {
			proofSequence.remove(proofSequence.size()-1);
			proofSequence.remove(proofSequence.size()-1);
			proofSequence.remove(proofSequence.size()-1);
			return true;
		}
		else return false;
	}
	
	public void trashFirstStep() {
		if(proofSequence.size() > 1) {
			proofSequence.remove(0);
			proofSequence.remove(0);
			proofSequence.remove(0);
		}
	}
	
	public Proof extract(Diagram start, Diagram stop) {
		Proof result = new Proof(start);
		
		int i=0;
		while( (i < proofSequence.size()) && !((Diagram)proofSequence.get(i)).equals(start) ) i+=3;
		if(i >= proofSequence.size()) return null;
		
		// Stops at stop or at the last diagram; a missing stop copies the rest of the proof.
		while( i+3 < proofSequence.size() && !((Diagram)proofSequence.get(i)).equals(stop) ) {
			result.addStepAtEnd((Rule)proofSequence.get(i+1),
					(RuleApplicationSpec)proofSequence.get(i+2),
					(Diagram)proofSequence.get(i+3));
			i+=3;
		}
		
		return result;
	}
	
	public void goToStart() { currentStep=0; }
	
	public Diagram getCurrentDiagram() { return (Diagram)(proofSequence.get(currentStep)); }
	
	public Diagram getNextDiagram() { 
		// Past the end this returns null instead of throwing.
		try { return (Diagram)(proofSequence.get(currentStep+3)); }
		catch(Exception e) { return null; }
	}
	
	/**
	 * Tells the rule that is about to be applied
	 * @return Rule
	 */
	public Rule getImminentRule() { return (Rule)(proofSequence.get(currentStep+1)); }
	
	/**
	 * Tells the rule application spec of the rule that is about to be applied
	 * @return RuleApplicationSpec
	 */
	public RuleApplicationSpec getImminentRuleApplicationSpec() { 
		return (RuleApplicationSpec)(proofSequence.get(currentStep+2));
	}
	
	/**
	 * Valid only when currentStep is 3 or more; at the start it throws.
	 */
	public Rule getPreviousRule() { return (Rule)(proofSequence.get(currentStep-2)); }
	
	public RuleApplicationSpec getPreviousRuleApplicationSpec() { 
		return (RuleApplicationSpec)(proofSequence.get(currentStep-1));
	}
	
	public boolean goToNextStep() {
		// At the last diagram currentStep equals size minus 1, so no move is made.
		if(currentStep < proofSequence.size()-1) { currentStep+=3; return true; }
		return false;
	}
	
	public boolean goBackAStep() {
		// currentStep is a multiple of 3, so anything above 2 means at least 3.
		if(currentStep > 2) { currentStep-=3; return true; }
		return false;
	}
	
}
