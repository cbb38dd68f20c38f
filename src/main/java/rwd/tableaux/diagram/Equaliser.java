package rwd.tableaux.diagram;

import java.util.List;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.Diagram;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;

/**
 * 
 * The interface for the Equaliser algorithm. 
 *
 */
public interface Equaliser {
	/**
	 * Equalises a diagram by adding missing zones and contours to all his
	 * unitary diagrams.
	 * @param d the diagram to be equalised
	 * @return the equalised diagram 
	 */
	public Diagram equaliseDiagram(Diagram d);
	
	/**
	 * Equalises the contours of a diagram by adding missing contours to all 
	 * his unitary diagrams. 
	 * @param d the diagram to be equalised
	 * @return the equalised diagram 
	 */
	public Diagram equaliseContours(Diagram d);
	
	/**
	 * Equalises the zones of a diagram by adding missing zones to all 
	 * his unitary diagrams. 
	 * @param d the diagram to be equalised
	 * @return the equalised diagram 
	 */
	public Diagram equaliseZones(Diagram d);
	
	/**
	 * Equalises a list of diagrams by adding missing zones and contours to all
	 * diagram's unitary diagrams.
	 * @param l the list of diagrams to be equalised
	 * @return the equalised diagram 
	 */
	public List equaliseDiagrams(List l);
	
	/**
	 * Equalises the contours of a list of diagrams by adding missing contours 
	 * to each unitary diagram in each diagram. 
	 * @param l the list of diagrams to be equalised
	 * @return the list of the equalised diagrams 
	 */
	public List equaliseContours(List l);
	
	/**
	 * Equalises the zones of a list of diagrams by adding missing zones 
	 * to each unitary diagram in each diagram. 
	 * @param l the list of diagrams to be equalised
	 * @return the list of the equalised diagrams 
	 */
	public List equaliseZones(List l);
	
	/**
	 * Computes the contours of a diagram.
	 * @param d the diagram to be computed 
	 * @param contours the set into which the result is put
	 */
	public void computeContours(Diagram d, Set contours);
	
	/**
	 * Computes the zones of a diagram.
	 * @param d the diagram to be computed 
	 * @param zones the set into which the result is put
	 */
	public void computeZones(Diagram d, Set zones);
	
	/**
	 * Returns a unitary diagram with an added contour. 
	 * If the contour is in the ud, then ud is returned. 
	 * @param ud the unitary diagram
	 * @param d the contour 
	 */
	public UnitaryDiagram addContour(UnitaryDiagram ud, Contour d);

	/**
	 * Returns a unitary diagram with an added contours. 
	 * If the contour is in the ud, then ud is returned. 
	 * @param ud the unitary diagram
	 * @param l the list of contours to be added
	 */
	public UnitaryDiagram addContours(UnitaryDiagram ud, List l);
	
	/**
	 * Returns a unitary diagram with an added zone. 
	 * If the zone is in the ud, then ud is returned. 
	 * @param ud the unitary diagram
	 * @param z the zone to be added
	 */
	public UnitaryDiagram addZone(UnitaryDiagram ud, Zone z);
}
