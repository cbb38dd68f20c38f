/*
 * Keeps a list of DecorationBox items, and addBox skips a box the list already contains. getClone
 * copies each box, while clone copies only the list, so both sets share the same boxes.
 */
package rwd.concretesyntax.eulerdiagram;

import java.io.Serializable;
import java.util.ArrayList;

public class DecorationSet implements Serializable {

	public DecorationSet() {
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public DecorationSet(ArrayList boxes) {
		_boxes = boxes;
	}

	public ArrayList getBoxes() {
		return _boxes;
	}

	public void addBox(DecorationBox box) {
		if(!_boxes.contains(box)) {
			_boxes.add(box);
		}
	}

	public void removeBox(DecorationBox box) {
		_boxes.remove(box);
	}

	public DecorationSet getClone() {
		DecorationSet res = new DecorationSet();
		for(int i = 0; i < _boxes.size(); i++) {
			DecorationBox item = (DecorationBox)_boxes.get(i);
			res.addBox((DecorationBox)item.getClone());
		}
		return res;
	}

	public Object clone() {
		return new DecorationSet((ArrayList)_boxes.clone());
	}

	private ArrayList _boxes = new ArrayList();

}
