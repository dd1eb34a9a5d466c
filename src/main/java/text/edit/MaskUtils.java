package text.edit;

import app.helpers.ValidationUtils;

/**
 * This class isolates utilities for mucking with the mask and the input string
 */
public class MaskUtils
{
	/**
	 * Selects the characters of the input that sit at placeholder positions of the mask
	 * @param input - the string input to mask
	 * @param mask - the desired maskString
	 * @param placeHolder - the character whose presence implies that a string is be input at that
	 *                    place
	 * @return the characters of the input found at the placeholder positions
	 */
	public static String selectByMask(String input, String mask, char placeHolder) {
		// The mask is indexed by input position, so it must be at least as long as the input.
		// Example: input "12-34", mask "##-##", placeholder '#' gives "1234".
		StringBuilder stringBuilder = new StringBuilder();

		int l = input.length();
		for(int i = 0; i < l; i++) {
			char c = mask.charAt(i);
			if(c == placeHolder) {
				stringBuilder.append(input.charAt(i));
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Inserts the non-placeholder characters of the mask into the string, each followed by pChar
	 * when it is not empty
	 */
	public static String interleave(String s, String maskString, char placeHolder, String pChar) {
		// Example: s "1234", mask "##-##", pChar "" gives "12-34". maskIndexOffset counts literal
		// mask characters written so far, so s is read at write minus that offset.
		StringBuilder stringBuilder = new StringBuilder();
		int maskStringLength = maskString.length();
		int inLength = s.length();
		int maskIndexOffset = 0;

		// write is the character position relative to the mask
		for(int write = 0; write < inLength + maskIndexOffset; ) {
			if(maskStringLength > write &&
					maskString.charAt(write) != placeHolder){
				stringBuilder.append(maskString.charAt(write));
				if(ValidationUtils.isNotEmpty(pChar))
					stringBuilder.append(pChar);
				maskIndexOffset++;
			} else {
				stringBuilder.append(s.charAt(write - maskIndexOffset));
			}
			write++;
			// Once the input runs out, a mask tail with no placeholder is appended as is, without
			// pChar. Example: s "12", mask "(##)" gives "(12)".
			if(inLength + maskIndexOffset == write && maskStringLength > write && (-1 == maskString.substring(write).indexOf(placeHolder))) {
				stringBuilder.append(maskString.substring(write));
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Matches the input str against a mask. Only the characters that are not placeHolder will be
	 * used for comparison.
	 * @param input - the string to match against the mask
	 * @param mask - the mask
	 * @param placeHolder - the character used for place holding any input character
	 * @return true - if the input string matches the mask
	 */
	public static boolean matchesMask(String input, String mask, char placeHolder) {
		int maskLength = mask.length();
		int inputLength = input.length();
		for(int i = 0; i < maskLength; i++) {
			// An input shorter than the mask is checked only over its own length, so a partial
			// entry still matches. Characters beyond the mask are ignored.
			if(inputLength <= i) continue;
			char maskChar = mask.charAt(i);
			if(maskChar != placeHolder && input.charAt(i) != maskChar) return false;
		}
		return true;
	}

	/**
	 * Counts the mask characters that are not placeholders within the length of the string
	 * @param string - the string to be masked
	 * @param placeHolderMask - the mask
	 * @param placeHolderChar - the placeholder character of the mask
	 * @return the number count
	 */
	public static int countUnmasked(String string, String placeHolderMask, char placeHolderChar) {
		// Counts only over the string's length; the mask must be at least that long.
		int count = 0;
		int length = string.length();
		for(int i = 0; i < length; i++) {
			if(placeHolderMask.charAt(i) != placeHolderChar) {
				count++;
			}
		}
		return count;
	}
}
