/*
 * Holds the start and end offsets of a text selection; both start at -1.
 */
package text.edit;

/**
 * Represents a text selection
 */

public class Selection {

	public int start = -1;
	public int end = -1;

	public int getEnd() {return end; }

	public int getStart() {return start;}

	public void setEnd(int end) {this.end = end;}

	public void setStart(int start) { this.start = start;}

}
