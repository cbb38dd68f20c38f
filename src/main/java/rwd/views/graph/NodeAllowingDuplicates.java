package rwd.views.graph;

import java.util.TreeSet;

public class NodeAllowingDuplicates extends Node {

  public NodeAllowingDuplicates(TreeSet label1, TreeSet label2){
    super(label1, label2);
  }

  /**
   * Builds a new node every time, even if one with the same labels exists.
   */
  public static Node getNode(TreeSet label1, TreeSet label2){
    //Always create a new node, without searching the library:
    return new Node(label1, label2);
  }
}
