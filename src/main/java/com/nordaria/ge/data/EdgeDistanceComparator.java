/*
 * Raw Comparator that orders ColorEdge objects by rising distance for buildSortedEdges; any other
 * type passed in throws ClassCastException.
 */
package com.nordaria.ge.data;

import java.util.Comparator;

class EdgeDistanceComparator implements Comparator {
	final ColorClassifier owner;

	EdgeDistanceComparator(ColorClassifier classifier) {
		owner = classifier;
	}

	public int compareEdges(ColorEdge e1, ColorEdge e2) {
		// Double.compare gives a total order, with NaN included.
		return Double.compare(e1.distance, e2.distance);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		ColorEdge e1 = (ColorEdge) lhs;
		ColorEdge e2 = (ColorEdge) rhs;
		return compareEdges(e1, e2);
	}
}
