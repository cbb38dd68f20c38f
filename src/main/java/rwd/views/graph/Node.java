package rwd.views.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/* The nodes of a graph are identified by their labels. The class
 * offers means of dealing with the symmetric difference graph, which is 
 * shrunk to a tree.*/
public class Node implements Comparable {

  //The library holds the actual object to ensure uniqueness:
  private static TreeSet nodeLibrary = new TreeSet();
  /**
   * Nodes that cannot be compared with those in nodeLibrary go here.
   */
  private static TreeSet alternateNodeLibrary = new TreeSet();//for objects

  //label1 are curves the position is inside.
  private TreeSet label1;
  //label2 are curves the position is outside.
  private TreeSet label2;

  private Position position; //may be part of a layout
  
  public ArrayList constraints;

  /**
   * Every constructed node is registered in a static library so getNode can return the same
   * instance for equal labels.
   */
  protected Node(TreeSet label1, TreeSet label2){
    this.label1 = label1;
    this.label2 = label2;
    try{
      nodeLibrary.add(this);
    }catch(ClassCastException x){
      alternateNodeLibrary.add(this);
    }
  }

  /**
   * Looks for an existing node with equal label1 and label2 before making one; a
   * ClassCastException in that comparison skips the node.
   */
  public static Node getNode(TreeSet label1, TreeSet label2){
    //search library:
    for(Iterator i = nodeLibrary.iterator(); i.hasNext();){
      Node n = (Node)i.next();
      try{
        if (n.label1().equals(label1) && n.label2().equals(label2)) return n;
      }catch(ClassCastException x){}
    }
    for(Iterator i = alternateNodeLibrary.iterator(); i.hasNext();){
      Node n = (Node)i.next();
      if (n.label1().equals(label1) && n.label2().equals(label2)) return n;
    }
    //Create and add to library:
    return new Node(label1, label2);
  }

  /**
   * Moves across contour c: toggles c between label1 and label2.
   */
  protected Node along(Comparable c){
    TreeSet newLabel1 = (TreeSet)label1.clone();
    TreeSet newLabel2 = (TreeSet)label2.clone();
    if (label1.contains(c)){
      newLabel1.remove(c);
      newLabel2.add(c);
    }
    else{
      newLabel1.add(c);
      newLabel2.remove(c);
    }
    return getNode(newLabel1, newLabel2); 
  }

  /**
   * Steps one contour at a time toward target. Returns empty when label1 symmetric difference is 0
   * or 1; for a difference of 3 it returns 2 intermediate nodes.
   */
  protected TreeSet path(Node target){
    //list of nodes gotten to so far:
    TreeSet result = new TreeSet();
    //symmetric difference with target:
    TreeSet symDiff = symmDiff(target);
    //if that is 1, we have arrived!
    if (symDiff.size()<2){
      return result;
    }//if that is 0, can't get to target along this line
    //Traverse one of the steps towards the target:
    Node next = along((Comparable)symDiff.iterator().next());
    result.add(next);
    //Recurse:
    TreeSet nextOne = next.path(target);
    if (nextOne==null) return result;
    result.addAll(nextOne);
    return result;
  }

  /**
   * Orders by label1 size, then label1 elements, then the same for label2, then by position if
   * both have one. Positions make equal-labelled nodes distinct.
   */
  public int compareTo(Object o){
    Node other = null;
    try{
      other = (Node) o;
    } catch (ClassCastException x){
      System.out.println("class cast exception in Node");
    }
    //compare my label1 with other's label1:
    TreeSet labela = label1();
    TreeSet labelb = other.label1();
    if (labela.size() < labelb.size())
      return -1;
    else if (labela.size() > labelb.size())
      return 1;
    Iterator i1 = labela.iterator();
    Iterator i2 = labelb.iterator();
    while (i1.hasNext()){
      Comparable c1 = (Comparable)i1.next();
      Comparable c2 = (Comparable)i2.next();
      int n = c1.compareTo(c2);
      if (n!=0) 
        return n;
    }  
    //if the same, compare my label2
    labela = label2();
    labelb = other.label2();
    if (labela.size() < labelb.size())
      return -1;
    else if (labela.size() > labelb.size())
      return 1;
    i1 = labela.iterator();
    i2 = labelb.iterator();
    while (i1.hasNext()){
      Comparable c1 = (Comparable)i1.next();
      Comparable c2 = (Comparable)i2.next();
      int n = c1.compareTo(c2);
      if (n!=0) 
        return n;
    }  
    if (position != null && other.position != null){
      int result = position.compare(other.position);
      return result;
    }
    return 0;
  }
  
  public TreeSet label1(){return label1;}
  public TreeSet label2(){return label2;}

  public String toString(){
    return new StringBuffer("n").append("(").append(label1)
      .append(",").append(label2).append(")").toString();
  }
  
  /**
   * Symmetric difference of label1 only; label2 is ignored. For example {a,b} and {b,c} give
   * {a,c}.
   */
  public TreeSet symmDiff(Node n){
    TreeSet countSet = new TreeSet();
    Iterator i = label1.iterator();
    TreeSet others = n.label1();
    while (i.hasNext()){
      Object o = i.next();
      if (!others.contains(o)) countSet.add(o);
    }
    i = others.iterator();
    TreeSet these = label1();
    while (i.hasNext()){
      Object o = i.next();
      if (!these.contains(o)) countSet.add(o);
    }
    return countSet;
  }

  protected int distance(Node n){
    return symmDiff(n).size();
  }

  public Position getPosition(){
    return position;
  }

  public void setPosition(Position p){
    position=p;
  }

  public void setConstraints(ArrayList constraints){
    this.constraints=constraints;
  };

}
