package rwd.abstractsyntax.spiderdiagram;

import java.util.ArrayList;

public class Utilities {

	//returns a list of lists, standing for the powerset of items.
	public static ArrayList powerSet(ArrayList items){
	
	    ArrayList result = new ArrayList();
	    result.add(new ArrayList());
	  	boolean[] flags = new boolean[items.size()];
	  	for (int i=0; i<flags.length; i++) flags[i] = false; //start at f f f f....
	  	while (hasFalse(flags)){
	  	    //binary increment: starting at flags[0], reset true flags to false
	  	    //until the first false flag, which is set to true:
	  	    boolean hasSwitchedValue = false;
	  	    int posnToSwitch = 0;
	  	    // hasFalse guarantees a false flag exists, so this never runs past the array.
	  	    while (!hasSwitchedValue){
	  	        if (flags[posnToSwitch]) flags[posnToSwitch] = false;
	  	        else {
	  	            flags[posnToSwitch] = true;
	  	            hasSwitchedValue = true;
	  	        }
	  	        posnToSwitch++;
	  	    }
	  	    //Now make the ArrayList:
	  	    ArrayList subset = new ArrayList();
	  	    for (int i=0; i<flags.length; i++){
	  	        if (flags[i]) subset.add(items.get(i));
	  	    }
	  	    result.add(subset);
	  	}
	  	return result;
	}


	private static boolean hasFalse(boolean[] flags){
	    for (int i=0; i<flags.length; i++){
	        if (!flags[i]) return true;
	    }
	    return false;
	}



	//toy test
	public static void main(String[] args){
	  ArrayList abc = new ArrayList();
	  abc.add("a");
	  abc.add("b");
	  abc.add("c");
	  System.out.println("" + powerSet(abc));
	  
	  
	  System.out.println("" + makeNameLike("hi"));
	  System.out.println("" + makeNameLike("hi0"));
	  System.out.println("" + makeNameLike("hi9"));
	  System.out.println("" + makeNameLike("hi10"));
	}
	
	
	//increments the trailing number of a name, or appends one
	public static String makeNameLike(String oldName){
	    int n = 0;   
	    int endChars = 0;
	    if (oldName == null) oldName = "";
	    while (endChars < oldName.length()){
	        // The suffix grows one character at a time until it stops parsing, so n holds the
	        // longest numeric tail.
	        String endBit = oldName.substring(oldName.length()-endChars-1, oldName.length());
	        try{
	            n = Integer.parseInt(endBit);
	            endChars++;
	        }catch(NumberFormatException nfe){
	            return oldName.substring(0, oldName.length()-endChars) + (n+1);
	        }
	    }
	    return "" + oldName + "0";
	}
	
	
}
