/*
 * Pairs the spider feet of two concrete unitary diagrams in three steps. It locates each foot in a
 * zone, matches spiders whose habitats hold the same zones, and then pairs feet of matched spiders
 * that lie in the same zone. Both diagrams go through identical passes that fill a
 * spider-to-habitat map and a foot-to-zone map, and the matching and pairing steps read those four
 * maps. Each located foot's label is also set to its zone's string form.
 */
package rwd.views.smoother;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.ConcreteUnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.ConcreteZone;
import rwd.concretesyntax.spiderdiagram.ConcreteSpider;
import rwd.concretesyntax.spiderdiagram.ConcreteSpiderFoot;
import rwd.utilities.AreaRWD;

public class SpiderFeetMapper implements SpiderFeetMapperInterface {

  public HashMap getFootMapping(ConcreteUnitaryDiagram cud1,
                                ConcreteUnitaryDiagram cud2) {

    HashMap spidersToHabitats1 = new HashMap();
    HashMap feetToZones1 = new HashMap();
    // zAreas1 and zones1 are parallel lists: index j names both a concrete zone and its abstract
    // zone, so a hit at j records zones1.get(j).
    ArrayList zAreas1 = new ArrayList(cud1.getConcreteZones());
    ArrayList zones1 = new ArrayList();
    for (int i = 0 ; i < zAreas1.size() ; i++) {
      ConcreteZone za = (ConcreteZone) zAreas1.get(i);
      Zone z = za.getAbstractZone();
      zones1.add(z);
    }
    Set spiders1 = cud1.getConcreteSpiders();
    Iterator si1 = spiders1.iterator();
    while (si1.hasNext()) {
      ConcreteSpider s = (ConcreteSpider) si1.next();
      ArrayList habitat = new ArrayList();
      Set feet = s.getFeet();
      Iterator fi = feet.iterator();
      while (fi.hasNext()) {
        ConcreteSpiderFoot csf = (ConcreteSpiderFoot) fi.next();
        for (int j = 0; j < zAreas1.size(); j++) {
          AreaRWD a = ((ConcreteZone) zAreas1.get(j)).getArea();
          // A foot is placed in the first zone in list order whose area contains its coordinates.
          // A foot inside no area is left out of feetToZones1 and adds nothing to the habitat.
          if (a.contains(csf.getX(), csf.getY())) {
            // Two feet of one spider in the same zone make the whole mapping fail, so a habitat
            // never holds a zone twice.
            if (habitat.contains(zones1.get(j)))
              throw new IllegalArgumentException();
            feetToZones1.put(csf, zones1.get(j));
            csf.setLabel(((Zone)zones1.get(j)).toString());
            habitat.add(zones1.get(j));
            break;
          }
        }
      }
      System.out.println("habitat of spider in d1 is " + habitat);
      spidersToHabitats1.put(s, habitat);
    }

    // The second diagram gets the same pass with its own maps; nothing from the first pass is
    // reused.
    HashMap spidersToHabitats2 = new HashMap();
    HashMap feetToZones2 = new HashMap();
    ArrayList zAreas2 = new ArrayList(cud2.getConcreteZones());
    ArrayList zones2 = new ArrayList();
    for (int i = 0 ; i < zAreas2.size() ; i++) {
      ConcreteZone za = (ConcreteZone) zAreas2.get(i);
      Zone z = za.getAbstractZone();
      zones2.add(z);
    }
    Set spiders2 = cud2.getConcreteSpiders();
    Iterator si2 = spiders2.iterator();
    while (si2.hasNext()) {
      ConcreteSpider s = (ConcreteSpider) si2.next();
      ArrayList habitat = new ArrayList();
      Set feet = s.getFeet();
      Iterator fi = feet.iterator();
      while (fi.hasNext()) {
        ConcreteSpiderFoot csf = (ConcreteSpiderFoot) fi.next();
        for (int j = 0; j < zAreas2.size(); j++) {
          AreaRWD a = ((ConcreteZone) zAreas2.get(j)).getArea();
          if (a.contains(csf.getX(), csf.getY())) {
            if (habitat.contains(zones2.get(j)))
              throw new IllegalArgumentException();
            feetToZones2.put(csf, zones2.get(j));
            csf.setLabel(((Zone)zones2.get(j)).toString());
            habitat.add(zones2.get(j));
            break;
          }
        }
      }
      System.out.println("habitat of spider in d2 is " + habitat);
      spidersToHabitats2.put(s, habitat);
    }

    ArrayList spiders1ToPair = new ArrayList(spiders1);
    ArrayList spiders2ToPair = new ArrayList(spiders2);
    HashMap matchedSpiders = new HashMap();
    // Greedy matching: each pass takes the first pair with equal habitats, removes both spiders
    // and restarts, because continuing after removing from the lists being iterated would break
    // the iterators. A pass that finds nothing ends the loop. Spiders left without a partner get
    // no foot mapping, for example the third of three same-habitat spiders facing two in the other
    // diagram.
    boolean hasMatched = true; // to start things off
    while (hasMatched) {
      hasMatched = false;
      OUTER:
      for (si1 = spiders1ToPair.iterator();si1.hasNext();) {
        ConcreteSpider s1 = (ConcreteSpider) si1.next();
        ArrayList hab1 = (ArrayList)spidersToHabitats1.get(s1);
        for (si2 = spiders2ToPair.iterator();si2.hasNext();) {
          ConcreteSpider s2 = (ConcreteSpider) si2.next();
          ArrayList hab2 = (ArrayList)spidersToHabitats2.get(s2);
          // Mutual containsAll amounts to set equality under equals, which is exact here because
          // neither habitat has duplicates; habitats [a, ab] and [ab, a] match regardless of
          // order.
          if (hab1.containsAll(hab2) && hab2.containsAll(hab1)) {
            matchedSpiders.put(s2, s1);
            spiders1ToPair.remove(s1);
            spiders2ToPair.remove(s2);
            hasMatched = true;
            break OUTER;
          }
        }
      }
    }

    HashMap result = new HashMap();
    // Only spiders that found a partner contribute; each foot of s2 is paired with the first foot
    // of s1 whose recorded zone is the same.
    for (si2 = spiders2.iterator();si2.hasNext();) {
      ConcreteSpider s2 = (ConcreteSpider) si2.next();
      ConcreteSpider s1 = (ConcreteSpider) matchedSpiders.get(s2);
      if (s1 == null) continue;
      OUTER:        
      for (Iterator sf2=s2.getFeet().iterator();sf2.hasNext();) {
        ConcreteSpiderFoot csf2 = (ConcreteSpiderFoot) sf2.next();
        Zone z = (Zone)feetToZones2.get(csf2);
        for (Iterator sf1=s1.getFeet().iterator();sf1.hasNext();) {
          ConcreteSpiderFoot csf1 = (ConcreteSpiderFoot) sf1.next();
          Zone z1 = (Zone)feetToZones1.get(csf1);
          // Zones are compared by reference here, unlike the equals-based habitat match, so feet
          // pair only when both diagrams return the same Zone instance. Two feet that lay in no
          // zone both give null and pair with each other.
          if (z == z1) {
            result.put(csf1, csf2);
            result.put(csf2, csf1);
            continue OUTER;            
          }
        }
      }
    }

    return result;
  }
}
