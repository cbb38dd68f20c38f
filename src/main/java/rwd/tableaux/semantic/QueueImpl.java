package rwd.tableaux.semantic;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides first-in, first-out order on an ArrayList: push appends at the end and pop takes from
 * index 0.
 */
public class QueueImpl implements Queue {
    
    
    public boolean isEmpty()
    {
    	if (_elements.size() == 0)
    		return true;
    	else
    		return false;
    }
    public void push(Object o)
    {_elements.add(o);}
    public Object pop()
    {
    	// Popping an empty queue throws IndexOutOfBoundsException from ArrayList.get, so callers
    	// check isEmpty first.
    	Object res = _elements.get(0);
    	// Removing index 0 shifts every remaining element down by one.
    	_elements.remove(0);
    	return res;
    }
    public String toString()
    {
    	return _elements.toString();
    }
    
    private List _elements = new ArrayList();
}
