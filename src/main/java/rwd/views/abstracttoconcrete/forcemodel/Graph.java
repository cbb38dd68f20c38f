/*
 * Builds the zone graph for the force model from a text list of zones. Each token becomes a node
 * whose label is its sorted characters, and each character becomes a contour key. An edge joins
 * two zones whose labels differ by exactly one contour. Node positions are set elsewhere; center
 * moves the layout so its bounding box is centred on the origin. getNodes and getContours hand out
 * the live collections that Diagram reads and writes.
 */
package rwd.views.abstracttoconcrete.forcemodel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;

public class Graph implements Serializable, Constants {

  public Graph() {
  }

  public Graph(String zones) {
    // Tokens are split on whitespace and , . ; : - so "a,ab b" yields the zones a, ab and b;
    // StringTokenizer never returns empty tokens.
    StringTokenizer tokenizer = new StringTokenizer(zones, " \t\n\r\f,.;:-");
    while (tokenizer.hasMoreTokens()) {
      String zone = tokenizer.nextToken();
      // Sorting lets areConnected match characters in a single forward pass; "ba" becomes "ab".
      String label = sortString(zone);
      _nodes.add(new Node(label));
      char[] chars = label.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        Character character = new Character(chars[i]);
        // Null placeholder that Diagram later replaces with a polygon.
        _contours.put(character, null);
      }
    }
    Node[] nodes = (Node[]) _nodes.toArray(new Node[0]);
    for (int i = 0; i < nodes.length; i++) {
      // Each unordered pair of nodes is tested once.
      for (int j = i + 1; j < nodes.length; j++) {
        Node source = nodes[i];
        Node target = nodes[j];
        if (areConnected(source, target)) {
          _edges.add(new Edge(source, target));
        }
      }
    }
  }

  public Node[] getNodeArray() {
    return (Node[]) _nodes.toArray(new Node[0]);
  }

  public Edge[] getEdgeArray() {
    return (Edge[]) _edges.toArray(new Edge[0]);
  }

  private static String sortString(String s) {
    char[] chars = s.toCharArray();
    Arrays.sort(chars);
    return new String(chars);
  }

  // two zones are connected when one label is the other plus exactly one extra contour
  private boolean areConnected(Node source, Node target) {
    char[] sourceChars = source.getLabel().toCharArray();
    char[] targetChars = target.getLabel().toCharArray();
    // Swap so that sourceChars holds the shorter label.
    if (targetChars.length < sourceChars.length) {
      char[] temp = sourceChars;
      sourceChars = targetChars;
      targetChars = temp;
    }
    if (targetChars.length - sourceChars.length != 1)
      return false;
    int j = 0;
    // Both labels are sorted, so j only moves forward. For ab and abc, a matches at 0 and b at 1,
    // giving true; a and bc fails because a is never found.
    for (int i = 0; i < sourceChars.length; i++) {
      while (j < targetChars.length) {
        if (sourceChars[i] == targetChars[j]) {
          break;
        }
        j++;
      }
      if (j == targetChars.length) {
        return false;
      }
    }
    return true;
  }

  public void center() {
    double minX = Double.POSITIVE_INFINITY;
    double maxX = Double.NEGATIVE_INFINITY;
    double minY = Double.POSITIVE_INFINITY;
    double maxY = Double.NEGATIVE_INFINITY;
    Iterator nodeIt = _nodes.iterator();
    while (nodeIt.hasNext()) {
      Node node = (Node) nodeIt.next();
      if (node.getX() > maxX) {
        maxX = node.getX();
      }
      if (node.getX() < minX) {
        minX = node.getX();
      }
      if (node.getY() > maxY) {
        maxY = node.getY();
      }
      if (node.getY() < minY) {
        minY = node.getY();
      }
    }
    // Midpoint of the bounding box; x from 10 to 30 gives an offset of 20 and a new range of -10
    // to 10.
    double xOffset = minX + (maxX - minX) / 2.0;
    double yOffset = minY + (maxY - minY) / 2.0;
    nodeIt = _nodes.iterator();
    while (nodeIt.hasNext()) {
      Node node = (Node) nodeIt.next();
      node.setX(node.getX() - xOffset);
      node.setY(node.getY() - yOffset);
    }
  }

  public HashMap getContours() {
    return _contours;
  }

  public LinkedHashSet getNodes() {
    return _nodes;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("GRAPH:\n");
    buffer.append("NODES:\n");
    Iterator nodeIt = _nodes.iterator();
    while (nodeIt.hasNext()) {
      Node node = (Node) nodeIt.next();
      buffer.append(node.toString() + '\n');
    }
    buffer.append("EDGES:\n");
    Iterator edgeIt = _edges.iterator();
    while (edgeIt.hasNext()) {
      Edge edge = (Edge) edgeIt.next();
      buffer.append(edge.toString() + '\n');
    }
    return buffer.toString();
  }

  private LinkedHashSet _nodes = new LinkedHashSet();
  private LinkedHashSet _edges = new LinkedHashSet();
  private HashMap _contours = new HashMap();
}
