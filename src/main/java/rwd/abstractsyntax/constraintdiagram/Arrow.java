/*
 * Holds a directed pair of endpoints of any type, a source and a target, that can be read,
 * replaced, copied and compared.
 */
package rwd.abstractsyntax.constraintdiagram;

/**
 * An arrow within a constraint diagram.
 *
 */
public class Arrow {
	protected Object source;
	protected Object target;
	
	public Arrow() {
		this(null, null);
	}
	
	public Arrow(Object source, Object target) {
		this.source = source;
		this.target = target;
	}
	
	public Arrow(Arrow arrow) {
		this.source = arrow.source;
		this.target = arrow.target;
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof Arrow))
			return false;
		Arrow other = (Arrow)o;
		if (source.equals(other.source) && target.equals(other.target))
			return true;
		return false;

	}
	
	/**
	 * The copy shares the same source and target objects as this arrow, so later changes to those
	 * objects show through both.
	 */
	public Object clone() {
		return new Arrow(this);
	}
	
	public String toString() { return source + "->" + target; }
	
	public Object getTarget() { return target; }
	
	public void setTarget(Object object) { target = object; }
	
	public Object getSource() { return source; }
	
	public void setSource(Object object) { source = object; }
}
