package rwd.concretesyntax.spiderdiagram;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/** A concrete spider is a set of feet and a set of legs that results from merging connected feet. */

public class ConcreteSpider implements Serializable
{
  // Set of ConcreteSpiderFeet
  protected Set feet = new LinkedHashSet();
  
  /** Add the given foot to the spider. */
  public void addFoot(ConcreteSpiderFoot foot){
    feet.add(foot);
  }
  
  /** Gets the set of feet. */
  public Set getFeet(){
    // The live set is returned, not a copy; getSpiders merges feet by calling addAll on it
    // directly.
    return feet;
  }
  
  /** Sets the set of feet. */
  public void setFeet(Set feet){
    // The given set is kept as is, so a caller's later changes to it show up in this spider.
    this.feet = feet;
  }
  
  // Set of ConcreteSpiderLegs
  protected Set legs = new LinkedHashSet();
  
  /** Add a leg to the spider. */
  public void addLeg(ConcreteSpiderLeg leg){
    legs.add(leg);
  }
  
  /** Gets the set of legs. */
  public Set getLegs(){
    return legs;
  }
  
  /** Sets the set of legs. */
  public void setLegs(Set legs){
    this.legs = legs;
  }
  
  /** A nice readable representation. */
  public String toString(){
    String res = "ConcreteSpider (\n";
    res += "\t feet: " + getFeet() + "\n";
    res += "\t legs: " + getLegs() + "\n";
    res += "}";
    return res;
  }
  
}
