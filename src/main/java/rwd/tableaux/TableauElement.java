package rwd.tableaux;

/**
 * Elements shown in a tableau; delete() does nothing on the root and also removes every branch
 * that diverges below the removed element.
 */
public interface TableauElement {
	/**
	 * Should be used to represent this <code>TableauElement</code> in any
	 * rendered forms of the tableau.
	 */
	public String toString();
	
	
	/**
	 * The <code>delete()</code> method removes this
	 * <code>TableauElement</code> from its immediate
	 * parent.  If this <code>TableauElement</code> is the
	 * root element, this method will not have any effect.
	 * 
	 * This method handles the removal of the
	 * <code>TableauElement</code> by the removal of the 
	 * <code>ProofTreeNode</code> that postulated the
	 * <code>TableauElement</code>, and propoagate this up the
	 * branch until a root is reached.  If any branches diverge
	 * from the <code>TableauElement</code>, then they are
	 * all removed in the same manner.
	 *
	 */
	public void delete();
}
