package rwd.views.graph;

/**
 * A point of a layout of the graph, held by a Node.
 */
public class Position
{
	private double x;
	private double y;
	
	public Position(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
	
	public double getX()
	{
		return x;
	}
	
	public double getY()
	{
		return y;
	}
	
	/**
	 * Orders by x, then by y; 0 when both are equal.
	 */
	public int compare(Position p)
	{
		// Position (1, 5) comes before (2, 0). A NaN coordinate compares neither less nor greater,
		// so it passes to the next test.
		if (x < p.x) return -1;
		if (x > p.x) return 1;
		if (y < p.y) return -1;
		if (y > p.y) return 1;
		return 0;
	}
}
