package pelberen.utils;

import java.util.ArrayList;
import java.util.HashSet;

public class Utils {
	
	/**
	 * Returns size distinct ints in [0, max). The loop never ends if fewer than size values
	 * qualify, e.g. when size exceeds max.
	 */
	public static ArrayList createRandomSample (HashSet include, HashSet exclude, int max, int size){
		// Null is treated as empty, and an empty include set places no restriction.
		if (include == null) include = new HashSet();
		if (exclude == null) exclude = new HashSet();
		Integer rand;
		HashSet randList = new HashSet();

		for (int i=0;i<size;i++){
		  // draw until a value is found that is new, not excluded and, if an include set is given, included
		  do {
		   rand = new Integer((int)(Math.random()*max));
		  } while (randList.contains(rand)||(exclude.size()>0 && exclude.contains(rand))||(include.size()>0&&!include.contains(rand)));
		  randList.add(rand);
		} 
		
		ArrayList returnList = new ArrayList(randList);
		returnList.trimToSize();
		return returnList;
	}
}
