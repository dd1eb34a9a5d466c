package text.edit;

/**
 * Class used to store information about the text buffer that editText is navigating
 */
public class TextBuffer
{
    /**
     * Suffix appended when text is inserted at the trigger position
     */
    public String suffix = null;

    /**
     * Index that, less two, marks the insert position at which the suffix is appended
     */
    public int triggerIndex = -1;
    /**
     * The textBuffer containing the text that is input
     */
    public String text = "";

    /**
     * inserts text at the selected position
     * @param text - text to insert at a position
     * @param start - the place in the {@link #text} buffer to replace string
     * @param maxLength - the total maximum length of the string to insert/append
     * @return the final length of the string written
     */

    public int insertAt(String text, int start, int maxLength)
    {
        // Null or empty text inserts nothing and returns 0 before start is checked.
        if(text == null || text.equals("")){
            return 0;
        }
        // Returned as the inserted length, or as the whole buffer length once the suffix is added.
        int cursor = text.length();
        if(start < 0) {
            throw new IllegalArgumentException("Start position must be non-negative");
        }
        else if (start > this.text.length()){
            throw new IllegalArgumentException("Start position must be less than the actual text " +
                    "length");
        }
        String startOfThisText = "";
        String endOfThisText = "";
        if(start > 0){
            startOfThisText = this.text.substring(0, start);
        }
        if (start < this.text.length()){
            endOfThisText = this.text.substring(start);
        }
        // To prevent the entire input exceeding the max length, the input is trimmed & ended
        if(this.text.length() + text.length() > maxLength) {
            cursor = maxLength - this.text.length();
            text = text.substring(0, cursor);
        }
        this.text = startOfThisText.concat(text).concat(endOfThisText);

        // The suffix applies only when inserting exactly two positions before triggerIndex. It is
        // skipped when exactly four characters follow the insert point. It goes at the end of the
        // whole buffer, not after the insert.
        if( -1 != this.triggerIndex && (this.triggerIndex - 2) == start && this.suffix != null) {
            if(4 == endOfThisText.length()) return cursor;

            // Appends the suffix
            StringBuilder stringBuilder = new StringBuilder(this.text);
            stringBuilder.append(suffix);
            this.text = stringBuilder.toString();
            cursor = stringBuilder.length();
        }
        return cursor;
    }

    public char charAt(int pos){
        return this.text.charAt(pos);
    }

    public String getText() { return text; }

    public int length(){
        return this.text.length();
    }

    public void setTriggerIndex(int triggerIndex) {
        this.triggerIndex = triggerIndex;
    }

    /**
     * Sets the suffix appended at the trigger position
     * @param suffix
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void deleteSelection(Selection selection) {
        // Out-of-range ends fall back to the buffer edges. A start of 0 or less keeps nothing
        // before. An end below 0, or at or past the length, keeps nothing after. The default -1
        // ends therefore clear the whole text.
        String startOfTheStr=((selection.getStart() > 0) && (selection.getStart() <= this.length())) ? this.text.substring(0,
                selection.getStart()) : "";
        String endOfTheStr=((selection.getEnd() >= 0) && (selection.getEnd() < this.length())) ? this.text.substring(
                selection.getEnd()) : "";
        this.text = startOfTheStr.concat(endOfTheStr);
    }
}
