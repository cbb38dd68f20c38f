/*
 * Couples an abstract contour with the polygon drawn for it, as a diagram item labelled with the
 * contour's name. The label is placed at the polygon's rightmost point when the item is built and
 * again on autoPlaceLabel, and it is drawn slightly to the right of that point. The polygon is
 * also offered as a plain or smoothed shape, as one handle per vertex, and through the mean of its
 * vertices.
 */
package rwd.concretesyntax.eulerdiagram;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.concretesyntax.DiagramItem;
import rwd.gui.editor.ContourHandle;
import rwd.views.smoother.AreaPolygonAdapter;

public class ConcreteContour extends DiagramItem implements Serializable, Polygonal
{
    protected Contour contour;
    protected Polygon poly;

    public ConcreteContour(Contour contour, Polygon poly)
    {
        super.setLabel(contour.toString());
        this.contour = contour;
        this.poly = poly;
        int pos[] = AreaPolygonAdapter.getRightmostPoint(poly);
        setLabelPosition(new Point2D.Float(pos[0], pos[1]));
    }

    public void replaceContour(Contour newc)
    {
        contour = newc;
    }

    public Polygon getPolygon()
    {
        return poly;
    }

    /**
     * Returns the polygon of this contour, smoothed if requested.
     */
    public Shape getShape(boolean smooth){
    	if(smooth)
    		return AreaPolygonAdapter.getSmoothedShape(getPolygon(), AreaPolygonAdapter.BEZIER_CONTROL_DISTANCE);
    	else
    		return getPolygon();
    }
	public Shape getShape(){
		return getShape(false);
	}
    
    public List getHandles()
    {
        List handles = new Vector();
        Polygon p = getPolygon();

        for (int i = 0; i < p.npoints; i++)
        {
            // Each handle gets the polygon's coordinate arrays and its vertex index.
            ContourHandle handle = new ContourHandle(p.xpoints, p.ypoints, i);
            handles.add(handle);
        }

        return handles;
    }

    public void setPolygon(Polygon p)
    {
        poly = p;
    }

    public Contour getContour()
    {
        return contour;
    }

    public String getType()
    {
        return "contour";
    }
    
    public int getX(){
    	// Integer mean of the x coordinates, truncated: 0, 10 and 21 give 10.
    	int s = 0;
    	for(int i=0;i<poly.npoints;i++){
    		s+= poly.xpoints[i]; 
    	}
    	return s/poly.npoints;
    }
    public int getY(){
    	int s = 0;
    	for(int i=0;i<poly.npoints;i++){
    		s+= poly.ypoints[i]; 
    	}
    	return s/poly.npoints;
    }
    
    public void drawLabel(Graphics g)
    {
        Point2D point = getLabelPosition();
        int msgX = (int) point.getX() + 4;
        int msgY = (int) point.getY();
        String text = getLabel();
        // When no font was set, the font in use at the first draw is kept as the item's font; the
        // caller's font is restored after drawing.
        if (_font == null)
            _font = g.getFont();
        Font backup = g.getFont();
        g.setColor(_foreColor);
        g.setFont(_font);
        g.drawString(text, msgX, msgY);
        g.setFont(backup);
    }

    public void autoPlaceLabel(){
    	int xy[] = AreaPolygonAdapter.getRightmostPoint(poly);
        setLabelPosition(new Point2D.Float(xy[0], xy[1]));
    }
    
    public String toString(){
    	return ""+contour+"-" +hashCode();
    }
    
    public DiagramItem getClone(){
    	Contour newC = contour.getClone();
    	// java.awt.Polygon copies the first npoints coordinates, so the clone's polygon changes
    	// independently of this one.
    	Polygon newP = new Polygon(poly.xpoints,poly.ypoints,poly.npoints);
    	ConcreteContour res = new ConcreteContour(newC,newP);
    	res.setAttributes(this);
    	return res;
    }
}
