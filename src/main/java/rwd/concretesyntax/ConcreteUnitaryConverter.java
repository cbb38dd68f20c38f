package rwd.concretesyntax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteContour;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.eulerdiagram.DecorationBox;
import rwd.concretesyntax.eulerdiagram.Polygonal;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderLeg;
import rwd.utilities.AreaRWD;

/**
 * Implements concrete to abstract unitary builders helper.
 */
public class ConcreteUnitaryConverter
{
	/**
	 * computes the set of concrete unitary boxes
	 */
	private static Set extractUnitaryBoxes(ConcreteDiagram cd)
	{
		// A fresh copy is returned, so the caller can iterate over it while the diagram's box set
		// changes.
		return new LinkedHashSet(cd.getDecorationSet().getBoxes());
	}

	/**
	 * returns the names of the concrete unitaries boxes in this cs
	 */
	public static ArrayList getNamesOfUnitaryBoxes(ConcreteDiagram cd)
	{
		ArrayList result = new ArrayList();
		
		Iterator i = extractUnitaryBoxes(cd).iterator();
		while (i.hasNext())
			result.add(((DecorationBox)i.next()).getLabel());
		return result;
	}

	/**
	 * computes the unitary box in this cd that has name
	 */
	private static DecorationBox getUnitaryBoxCalled(ConcreteDiagram cd, String name)
	{
		Iterator i = extractUnitaryBoxes(cd).iterator();
		while (i.hasNext())
		{
			DecorationBox box = (DecorationBox) i.next();
			System.out.println("checking box " + box.getLabel());
			
			// The first box with a matching label wins, so duplicate labels hide the later boxes.
			// A box with a null label throws here.
			if (box.getLabel().equals(name))
				return box;
		}
		return null;
	}

	/**
	 * returns the set of concrete contours in box
	 */
	private static ArrayList getConcreteContours(ConcreteDiagram cd,
				DecorationBox box)
	{
		ArrayList result = new ArrayList();
		
		AreaRWD boxInterior = new AreaRWD(box.getShape());
		
		Iterator i = cd.getConcreteContours().iterator();
		while (i.hasNext())
		{
			Object o = i.next();
			
			if (o instanceof ConcreteContour)
			{
				ConcreteContour c = (ConcreteContour) o;
				
				AreaRWD cInterior = new AreaRWD(c.getShape());
				// The contour counts as inside only when nothing is left after subtracting the
				// box, which means it lies wholly inside the box.
				cInterior.subtract(boxInterior);
				if (cInterior.isEmpty())
					result.add(c);
			}
		}
		System.out.println("relevant concrete contours are " + result);
		return result;
	}

	/**
	 * returns the set of concrete zones in box
	 */
	private static ArrayList getConcreteZones(ConcreteDiagram cd,
		DecorationBox box)
	{
		ArrayList result = new ArrayList();
		
		AreaRWD boxInterior = new AreaRWD(box.getShape());
		
		Iterator i = cd.getConcreteZones().iterator();
		while (i.hasNext())
		{
			ConcreteZone z = (ConcreteZone)i.next();
			AreaRWD zArea = z.getArea();
			// Zones with no area, or an empty area, are left out, so zones that are not drawn
			// never become abstract zones.
			if(zArea != null)
			{	
				if(!zArea.isEmpty())
				{
					// Subtracting from a copy keeps the zone's cached area unchanged.
					AreaRWD zInterior = new AreaRWD(z.getArea());
					zInterior.subtract(boxInterior);
					if (zInterior.isEmpty())
						result.add(z);
				}
			}
		}
		System.out.println("relevant zones are  " + result);
		return result;
	}


	/**
	 * returns the set of concrete spider feet located in box
	 */
	private static ArrayList getConcreteSpiderFeet(ConcreteDiagram cd,
				 DecorationBox box)
	{
		System.out.println("getting spider feet");
		
		ArrayList result = new ArrayList();
		
		AreaRWD boxInterior = new AreaRWD(box.getShape());
		
		Iterator i = cd.getConcreteFeet().iterator();
		while (i.hasNext())
		{
			System.out.println("found a foot : is it in right box?");
			
			ConcreteSpiderFoot csf = (ConcreteSpiderFoot) i.next();
			if (boxInterior.contains(csf.getX(), csf.getY()))
			{
				System.out.println("Yes");
				result.add(csf);
			}
			else
				System.out.println("No");
		}
		return result;
	}

	/**
	 * returns the set of concrete spider legs located in box
	 */
	private static ArrayList getConcreteSpiderLegs(ConcreteDiagram cd,
				 DecorationBox box)
	{
		ArrayList result = new ArrayList();
		
		AreaRWD boxInterior = new AreaRWD(box.getShape());
		
		Iterator i = cd.getConcreteLegs().iterator();
		while (i.hasNext())
		{
			ConcreteSpiderLeg csl = (ConcreteSpiderLeg) i.next();
			AreaRWD legShape = new AreaRWD(csl.getShape());
			legShape.subtract(boxInterior);
			if (legShape.isEmpty())
				result.add(csl);
		}
		return result;
	}


	/**
	 * converts a cud into an aud
	 */
	public static UnitaryDiagram makeAUD(ConcreteUnitaryDiagram cud)
	{
		// makeAUD takes the unitary diagram as a ConcreteDiagram and uses the label of its first
		// box, so it needs at least one box.
		String name = (String)( getNamesOfUnitaryBoxes(cud).get(0) );
		HashMap corr = mapUnitaryDiagramCalled(cud, name);
		return (UnitaryDiagram) corr.get("unitaryDiagram");
	}

	/**
	 * computes the correspondance map between the cs in cd and its
	 * unitary diagram with name
	 * considers that the unitary boxes in this are generated by rwd
	 * So all constraints expressed by it hold.
	 */
	public static HashMap mapUnitaryDiagramCalled(ConcreteDiagram cd,
				String name)
	{
		HashMap result = new HashMap();
		
		DecorationBox boundingBox = getUnitaryBoxCalled(cd, name);
		System.out.println("box is " + boundingBox);
		
		// Returns null instead of an empty map when no box has this label, so callers such as
		// makeAUD have to handle that.
		if (boundingBox == null)
			return null;
		
		// Compute the list of concrete contours that are inside this unitaryBox
		List cpolys = getConcreteContours(cd, boundingBox);
		
		// Compute the set of concrete zones that are generated by the contours in cpolys
		List zAreas = getConcreteZones(cd, boundingBox);
		System.out.println("zAreas is " + zAreas);
		
		// compute the set of concrete spider feet in box 
		List getSpFt = getConcreteSpiderFeet(cd, boundingBox);
		
		// compute the set of concrete spider legs
		List getSpLgs = getConcreteSpiderLegs(cd, boundingBox);
		
		
		//we now build an abstract unitarydiagram whose poly and zones
		//are the same as the cud's
		ArrayList zones = new ArrayList();     // abstract zones
		ArrayList szones = new ArrayList();     // shaded abstract zones
		ArrayList czones = new ArrayList();     // concrete zones
		
		for (int i = 0; i < zAreas.size(); i++)
		{
			ConcreteZone cz = (ConcreteZone) zAreas.get(i);
			System.out.println("got a concrete zone " + cz);
			
			ArrayList containingCs = new ArrayList();
			
			// Since every zone description contains only local contours,
			// we have to build the unique abstract zone that represents
			// this one in the abstract unitary
			ArrayList containingCCs = (ArrayList) cz.getContainingPolygonals().clone();
			System.out.println("contained by " + containingCCs);
			
			for (int j = 0; j < containingCCs.size(); j++)
			{
				Polygonal p = (Polygonal) containingCCs.get(j);
				
				// decoration boxes are skipped
				if (p instanceof ConcreteContour)
				{
					ConcreteContour cc =  (ConcreteContour) p;
					
					// do we have cc in the list of concrete contours ?
					// if no, skip to next
					if (cpolys.contains(cc))
					{
						
						// get the abstract contour for cc
						Contour c = Contour.getContour(cc.getLabel());
						
						// add c in our correspondance table
						result.put(cc, c);
						// The map works both ways, with concrete keys mapping to abstract values
						// and abstract keys back to concrete ones, and the string keys
						// "unitaryDiagram" and "czones" share the same map.
						result.put(c, cc);
						containingCs.add(c);
					}
				}
			}
			
			ArrayList excludingCs = new ArrayList();
			ArrayList excludingCCs = (ArrayList) cz.getExcludingPolygonals().clone();
			System.out.println("excluded by " + excludingCCs);
			
			for (int j = 0; j < excludingCCs.size(); j++)
			{
				Polygonal p = (Polygonal) excludingCCs.get(j);
				
				// Here the cpolys test comes before the type test; decoration boxes are never in
				// cpolys, so they are skipped either way.
				if (cpolys.contains(p))
				{
					// decoration boxes are skipped
					if (p instanceof ConcreteContour)
					{
						ConcreteContour cc = (ConcreteContour) p;
						
						Contour c = Contour.getContour(cc.getLabel());
						
						// add c in our correspondance table
						result.put(cc, c);
						result.put(c, cc);
						
						excludingCs.add(c);
					}
				}
			}
			
			// now we can add a new zone
			Zone z = Zone.getZone(containingCs, excludingCs);
			System.out.println("built an abstract zone " + z);
			
			// we add z to the list of zones
			zones.add(z);
			
			// is z shaded
			if (cz.isShaded())
				szones.add(z);
			
			// add z in our correspondance table
			result.put(cz, z);
			result.put(z, cz);
			// zones, szones and czones stay index-aligned with zAreas, which the habitat lookup
			// below relies on.
			czones.add(cz);
		}
		
		// create the ud abstract unitary
		// no constraint has to be enforced since it results from a direct building
		// the label of the unitary diagram is the box label
		String label = boundingBox.getLabel();
		UnitaryDiagram ud = new UnitaryDiagram(zones, label);
		ud.setShadedZones(szones);
		result.put("unitaryDiagram",ud);
		
		result.put("czones", czones);

		// we generate the abstract spiders
		// for each spider, we have to do the following :
		// - 1 : collect the feet connected to a foot through legs
		// - 2 : find the zone of each of those feet
		// - 3 : add a spider whose habitat is those zones
		
		// copy the list of feet and legs
		List feet = (List) ((ArrayList) getSpFt ).clone();
		// Copies are made because the loop below removes feet and legs as it groups them into
		// spiders.
		List legs = (List) ((ArrayList) getSpLgs).clone();
		System.out.println("we have " + feet.size() + " feet and " + legs.size() + " legs");
		// process each foot
		while (feet.size() > 0)
		{
			// take a foot
			// detect all the legs/spiders that are attach to this foot
			// add them
			ArrayList connectedFeet = new ArrayList();
			
			// get a spider foot in the list of concrete spider foot
			ConcreteSpiderFoot sf = (ConcreteSpiderFoot) feet.get(0);
			// Each pass takes one foot and grows its connected group through legs, and every group
			// becomes one spider.
			feet.remove(sf);
			connectedFeet.add(sf);
			
			// we discovered one foot but there may exist others
			// each time we find a leg with an end in connectedFeet,
			// its other end is added to connectedFeet
			
			boolean hasAddedAFoot = true;
			// The scan repeats until a full pass over the legs adds no foot, so chains of any
			// length are followed.
			while (hasAddedAFoot)
			{
				hasAddedAFoot = false;
				
				// for every concrete leg
				for (int i = 0; i < legs.size(); i++)
				{
					ConcreteSpiderLeg csl = (ConcreteSpiderLeg) legs.get(i);
					
					// get extremities
					ConcreteSpiderFoot source = csl.getSource();
					ConcreteSpiderFoot target = csl.getTarget();
					
					if ( connectedFeet.contains(source) )
					{
						// take the target and add it to the current set of feet
						connectedFeet.add(target);
						feet.remove(target);
						legs.remove(csl);
						// The index steps back because the leg at position i was just removed and
						// the next leg moved into its place.
						--i;
						hasAddedAFoot = true;
					}
					else if ( connectedFeet.contains( target ) )
					{
						connectedFeet.add(source);
						feet.remove(source);
						legs.remove(csl);
						--i;
						hasAddedAFoot=true;
					} // else do nothing
				}  // for each leg
			} // while a new foot is found in list connectedFeet
			
			// now that we have a complete list of concrete spider feet,
			// find their habitat : the abstract zone of each foot has the
			// same index in zones as its concrete zone in zAreas
			ArrayList habitat = new ArrayList();
			for (int i = 0; i < connectedFeet.size(); i++)
			{
				ConcreteSpiderFoot csf = (ConcreteSpiderFoot) connectedFeet.get(i);
				System.out.println("" + i + "th spider foot is " + csf +
					"(" + csf.getX() + "," + csf.getY() + ")");
				
				boolean found = false;
				// iterate for the concrete zone
				for (int j = 0; j < zAreas.size() ; j++)
				{
					// The first zone containing the foot is used, and its abstract zone is found
					// at the same index j.
					ConcreteZone cz = (ConcreteZone)zAreas.get(j);
					System.out.println("searching in zone " + cz);
					
					// get the concrete zone area
					AreaRWD a = cz.getArea();
					System.out.println("searching in area " + a);
					
					// if the foot is located inside this zone
					if (a.contains(csf.getX(), csf.getY()))
					{
						habitat.contains( zones.get(j) );
						System.out.println("add this zone to habitat");
						habitat.add( zones.get(j) );
						System.out.println("habitat is now " + habitat);
						found = true;
						break;
					}
				}
				if (!found)
				{
					System.out.println("foot is in no zone");
					// A foot that lies in no non-empty zone of the box stops the whole conversion,
					// even though the diagram is still unchanged.
					throw new IllegalArgumentException();
				}
			}
			// Feet in the same zone each add that zone to the habitat, so the habitat may list a
			// zone more than once.
			ud.addSpider( habitat );
		} // while haveFeetToProcess
		
		System.out.println("returning ud " + DiagramFileUser.toSaveString(ud));
		return result;
	}
}
