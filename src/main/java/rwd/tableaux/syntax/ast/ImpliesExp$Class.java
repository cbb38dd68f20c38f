/*
 * Implication node: left holds the antecedent and right the consequent, as buildImpliesExp assigns
 * them. All fields come from LogicalExp$Class.
 */
package rwd.tableaux.syntax.ast;

public class ImpliesExp$Class extends LogicalExp$Class implements ImpliesExp {

    public ImpliesExp$Class() {
        loc = null;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    public ImpliesExp$Class(final Object loc) {
        this.loc = loc;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
    }

    /**
     * Order matters here: children p then q print as "(p => q)", which differs from "(q => p)".
     */
    public String toString() {
        return new StringBuffer("(")
            .append(getLeft()).append(" => ")
            .append(getRight()).append(")")
            .toString();
    }

    /**
     * Unlinks this node by clearing the left child's leftParent and the right field of
     * rightParent; the node's own fields stay set.
     */
    public void delete() {
    	if (left != null) {
            left.setLeftParent(null);
    	}
    	if (rightParent != null) {
            rightParent.setRight(null);
    	}
    }
    
    public Object clone() {
        ImpliesExp$Class obj = new ImpliesExp$Class();
        obj.loc = (loc == null) ? null : loc;
        obj.left = (left == null) ? null : left;
        obj.leftParent = (leftParent == null) ? null : leftParent;
	obj.rightParent = (rightParent == null) ? null : rightParent;
	obj.right = (right == null) ? null : right;
        return obj;
    }

} // class ImpliesExp$Class
