/*
 * Holds an ordered list of ConcreteZone objects. getVisibleConcreteZones keeps only zones whose
 * area is non-null and non-empty, in list order. getClone copies each zone through its own
 * getClone.
 */
package rwd.concretesyntax.eulerdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rwd.utilities.AreaRWD;

public class ConcreteZoneSet implements Serializable {

  /**
   * Copies the given list, so later changes to the caller's list do not reach this set.
   */
  public ConcreteZoneSet(List zones) {
    _zones = new ArrayList(zones);
  }

  /**
   * The field initializer has already made _zones. The added zone has no containing polygonals, so
   * its area stays null and getVisibleConcreteZones leaves it out.
   */
  public ConcreteZoneSet() {
    addZone(new ConcreteZone(new ArrayList(), new ArrayList()));
  }

  public List getZones() {
    return _zones;
  }

  public Set getVisibleConcreteZones() {
  	Set result = new LinkedHashSet();
    AreaRWD unionOfZones = null;

    Iterator i = _zones.iterator();
    while (i.hasNext()) {
      ConcreteZone cz = (ConcreteZone)i.next();
      AreaRWD area = cz.getArea();
      // only get visible zones
      if (area != null && !area.isEmpty()) {
        result.add(cz);
      }
    }

    return result;
  }

  public void addZone(ConcreteZone c) {
    _zones.add(c);
  }

  public void removeZone(ConcreteZone z) {
    _zones.remove(z);
  }

  public ConcreteZoneSet getClone() {
    // The clone starts from an empty list, so it holds only a
    // copy of every zone here.
    ConcreteZoneSet res = new ConcreteZoneSet(new ArrayList());
    for (int i = 0; i < _zones.size(); i++) {
      ConcreteZone item = (ConcreteZone)_zones.get(i);
      res.addZone((ConcreteZone)item.getClone());
    }
    return res;
  }

  private List _zones = new ArrayList();;
}
