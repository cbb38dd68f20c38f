package rwd.views.abstracttoconcrete.converting;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.concretesyntax.ConcreteDiagram;
import rwd.concretesyntax.eulerdiagram.AEDView;

/**
 * The result for two zones that differ in one contour: the contour is drawn as a diamond, inside
 * the base zone given by its containing and excluding contours.
 */
public class Diamond implements DrawableResult {

  private TreeSet baseCContours;
  private TreeSet baseEContours;
  private Contour c;

  public Diamond(TreeSet baseCContours, TreeSet baseEContours, Contour c) {
    this.baseCContours = baseCContours;
    this.baseEContours = baseEContours;
    this.c = c;
  }

  /**
   * Returns a view with the zone outside c and the zone inside c, and c as a diamond round the
   * origin.
   */
  public AEDView getAEDV() {
    ArrayList outsideE = new ArrayList(baseEContours);
    // Zone outside c: the base zone with c added to its excluding contours.
    outsideE.add(c);
    ArrayList insideC = new ArrayList(baseCContours);
    // Zone inside c: the base zone with c added to its containing contours.
    insideC.add(c);
    TreeSet zones = new TreeSet();
    // New lists, so the base sets given to the constructor are not changed.
    zones.add(Zone.getZone(new ArrayList(baseCContours), outsideE));
    zones.add(Zone.getZone(insideC, new ArrayList(baseEContours)));
    AEDView view = new AEDView("diamond", zones);
    int s = ConcreteDiagram.SCALE;
    // Corners (0,-s), (s,0), (0,s) and (-s,0): a square turned 45 degrees, 2s across.
    view.add(new Polygon(new int[] {0, s, 0, -s}, new int[] {-s, 0, s, 0}, 4), c);
    return view;
  }
}
