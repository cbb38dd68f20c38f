/*
 * Minimal queue contract; ExpandAllListener relies on FIFO order for breadth-first expansion.
 */
package rwd.tableaux.semantic;

public interface Queue {
    
    public boolean isEmpty();
    public void push(Object o);
    public Object pop();
    public String toString();
}
