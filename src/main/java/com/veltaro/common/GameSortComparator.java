/*
 * Orders Movement objects ascending by their number field, returning 1, -1 or 0; any other
 * argument type fails the cast.
 */
package com.veltaro.common;

import java.util.Comparator;

public class GameSortComparator implements Comparator{
	 public int compare(Object firstObjects,Object secondObjects) {
		 Movement firstObject=(Movement)firstObjects;
		 Movement secondObject = (Movement)secondObjects;
		 int firstId = firstObject.number;
		 int secondId = secondObject.number;
		 if (firstId > secondId)
		  return 1;
		 else if (firstId < secondId)
		  return -1;
		 else return 0;
		 }

}
