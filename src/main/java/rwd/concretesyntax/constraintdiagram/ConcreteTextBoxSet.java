/*
 * Holds an ordered list of text boxes; the list given to the constructor is stored as is rather
 * than copied.
 */
package rwd.concretesyntax.constraintdiagram;

import java.io.Serializable;
import java.util.ArrayList;

// a group of text  
public class ConcreteTextBoxSet implements Serializable {
	public ConcreteTextBoxSet() {
	}
	
	public ConcreteTextBoxSet(ArrayList boxes) {
		this.boxes = boxes;
	}
	
	public ArrayList getTexts() {
		return boxes;
	}
	
	public void addTextBox(ConcreteTextBox text) {
		boxes.add(text);
	}
	
	public void removeTextBox(ConcreteTextBox text) {
		boxes.remove(text);
	}
	
	// copies
	public ConcreteTextBoxSet getClone() {
		ArrayList newBoxes = new ArrayList();
		ConcreteTextBox newBox;
		
		// Each box is cloned through getClone, so the new set and this one share no box objects.
		for(int i = 0; i < boxes.size(); i++) {
			newBox = (ConcreteTextBox)(((ConcreteTextBox)boxes.get(i)).getClone());
			newBoxes.add(newBox);
		}
		
		return new ConcreteTextBoxSet(newBoxes);
	}
	
	private ArrayList boxes = new ArrayList();
}
