package rwd.views.abstracttoconcrete.converting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import rwd.abstractsyntax.eulerdiagram.Contour;
import rwd.abstractsyntax.eulerdiagram.Zone;
import rwd.abstractsyntax.spiderdiagram.DiagramFileUser;
import rwd.abstractsyntax.spiderdiagram.UnitaryDiagram;
import rwd.concretesyntax.eulerdiagram.AEDView;
import rwd.views.graph.BlockGraph;
import rwd.views.graph.BlockTree;
import rwd.views.graph.FaceCycle;
import rwd.views.graph.Graph;
import rwd.views.graph.Node;
import rwd.views.graph.Planariser;

/**
 * Factory used for obtaining the concrete representation of an abstract diagram. In any case this
 * result will be a (possibly unsuccessful) concrete diagram.
 */
public class ResultDirector {

  /**
   * Attempts to draw a concrete representation of the given diagram. Always returns a
   * <code>Result</code> instance describing the result.
   *
   * @param ud the diagram to be drawn
   */
  public Result makeResult(UnitaryDiagram ud) {
    // if there's only one zone
    if (ud.getNumZones() == 1) {
      // an empty AEDV and an empty SEDV is the only solution
      Result result = new EmptyAtomicResult();
      return result;
    }

    // get the maximal dual graph and test it
    Graph g = Graph.maxDual(ud);
    // A failed connectivity test ends the attempt before any block is drawn, carrying the graph's
    // suggested fix.
    if (!g.passesConnectivity()) {
      return new FailsConnectivityResult(g.getConnectivityFix());
    }

    // if there are only two zones then just draw a diamond
    if (ud.getNumZones() == 2) {
      // With two zones one of them has no containing contours; skip it so that c is the contour of
      // the other zone.
      Iterator zoneIt = ud.getCloneOfZoneSet().iterator();
      Zone z = (Zone) zoneIt.next();
      if (z.getContainingContours().size() == 0) {
        z = (Zone) zoneIt.next();
      }
      Contour c = (Contour) z.getContainingContours().iterator().next();

      // make a diamond from two empty contour sets
      return new Diamond(new TreeSet(), new TreeSet(), c);
    }

    // get the block tree for this graph
    BlockTree bt = new BlockTree(g);

    // create an object which can hold any number of blocks and joined unitary diagrams
    CompositeResult result = new CompositeResult(bt);

    // now deal with each block in turn
    ArrayList blocks = bt.top().getBlocks();
    Iterator blockIt = blocks.iterator();
    while (blockIt.hasNext()) {
      BlockGraph bg = (BlockGraph) blockIt.next();
      Graph gcomp = bg.graph();

      /* if this block has only two elements then it remains to draw this as a diamond */
      if (gcomp.nodes().size() == 2) {
        Iterator nodeIt = gcomp.nodes().iterator();
        Node n1 = (Node) nodeIt.next();
        Node n2 = (Node) nodeIt.next();
        TreeSet baseCContours;
        TreeSet baseEContours;
        Contour c = null;

        // if the graph is internal to the first node
        if (n1.label1().containsAll(n2.label1())) {
          baseCContours = new TreeSet(n2.label1());
          baseEContours = new TreeSet(n1.label2());
          TreeSet singleton = (TreeSet) n1.label1().clone();
          singleton.removeAll(n2.label1());
          c = Contour.getContour((String) singleton.iterator().next());
        }

        // otherwise the graph must be internal to the second node
        else {
          baseCContours = new TreeSet(n1.label1());
          baseEContours = new TreeSet(n2.label2());
          TreeSet singleton = (TreeSet) n2.label1().clone();
          singleton.removeAll(n1.label1());
          // Appending the empty string turns the element into a String instead of casting it.
          c = Contour.getContour(singleton.iterator().next() + "");
        }

        // now that we have the configuration for creating the diamond,
        // create it and add to the result
        Diamond d = new Diamond(baseCContours, baseEContours, c);
        result.add(d.getAEDV(), bg);
      } else {

        /* if this block contains more than two elements */

        // planarise the graph, shrink wherever possible if planarisation fails
        boolean didPlanariseOnce = false;
        boolean couldShrink = true;
        boolean hasPassedWordConditions = false;
        // The loop ends once a planarisation passes every word condition, or once a failed
        // planarisation cannot be shrunk any further. If planarisation succeeds but a word
        // condition fails, the same graph is planarised again.
        while (didPlanariseOnce == false || hasPassedWordConditions == false) {
          boolean didPlanarise = Planariser.planariseAgainNew(gcomp);
          // if planarisation failed, attempt to shrink the graph
          if ((didPlanarise == false) && (couldShrink == true)) {
            Graph shrunkGraph = gcomp.shrink();
            // if shrinking succeeded then try to planarise again
            if (shrunkGraph != null) {
              gcomp = shrunkGraph;
              couldShrink = true;
            }

            // if shrinking failed then give up
            else {
              couldShrink = false;
              break;
            }
          }

          // or if planarisation succeeded, test the requirement on across contours
          else if (didPlanarise == true) {
            didPlanariseOnce = true;
            ArrayList faceCycles = FaceCycle.faceCycles(gcomp);
            Iterator faceIt = faceCycles.iterator();
            // Every face cycle must pass; a single failure marks the whole planarisation as
            // failed.
            hasPassedWordConditions = true;
            while (faceIt.hasNext()) {
              FaceCycle fc = (FaceCycle) faceIt.next();
              if (fc.passesWordConditions() == false) {
                hasPassedWordConditions = false;
              }
            }
          }

          /* give up if all special cases fail */
          else {
            break;
          }
        }

        // if we managed to get a planar graph
        if (didPlanariseOnce == true) {

          // if we managed to pass the word condition
          if (hasPassedWordConditions == true) {
            try {
              AEDView view = Dualiser.makePolygonsNew(
                  gcomp, new ArrayList(), "no sensible description");
              result.add(view, bg);
            } catch (NullPointerException e) {
              System.out.println("couldn't draw");
              System.out.println(DiagramFileUser.toSaveString(ud) + "");
              return new UndrawnResult("couldn't draw");
            }
          }

          // otherwise tell the director
          else {
            // Any failing block returns at once, and blocks already added to the composite result
            // are discarded.
            return new FailedWordResult();
          }
        }

        // otherwise tell the director
        else {
          return new NonPlanarResult();
        }
      }
    }

    // return the result of attempting to draw this diagram
    return result;
  }
}
