/*
 * Leaf node for a propositional variable. It adds a value whose string form is both the printed
 * text and the name returned by getName.
 */
package rwd.tableaux.syntax.ast;

public class AtomicExp$Class extends LogicalExp$Class implements AtomicExp {

    /**
     * Any object; AstFactoryImpl stores the token's image string here.
     */
    protected Object value;
    
    public AtomicExp$Class() {
        loc = null;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
        value = null;
    }

    public AtomicExp$Class(final Object loc, final Object value) {
        this.loc = loc;
        left = null;
        leftParent = null;
        rightParent = null;
        right = null;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(final Object value) {
        this.value = value;
    }

    /**
     * Needs a non-null value, or a NullPointerException is thrown. An atom with value "p" prints
     * as p, with no brackets.
     */
    public String toString() {
        return getValue().toString();
    }

    public void delete() {
    	if (left != null) {
            left.setLeftParent(null);
    	}
    	if (rightParent != null) {
            rightParent.setRight(null);
    	}
    }

    /**
     * Copies field references, so the copy shares its value and any linked nodes with this atom.
     */
    public Object clone() {
        AtomicExp$Class obj = new AtomicExp$Class();
        obj.loc = (loc == null) ? null : loc;
        obj.left = (left == null) ? null : left;
        obj.leftParent = (leftParent == null) ? null : leftParent;
        obj.rightParent = (rightParent == null) ? null : rightParent;
        obj.right = (right == null) ? null : right;
        obj.value = (value == null) ? null : value;
        return obj;
    }

} // class AtomicExp$Class
