package com.veltaro.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Justifies text to a width
 */
public class TextJustification {

	public static void justify(TextView textView, int width) {
		// Measures with the view's own paint, so widths match what is drawn. width should be the
		// text area's width.
		textView.setText(justify(textView.getText().toString(), textView.getPaint(), width));
	}

	/**
	 * Wrap the words of text into lines that fit width, and widen the spaces of each line
	 * but a paragraph's last until it fills width
	 * @param text text, its line breaks kept
	 * @param paint paint that measures the text
	 * @param width width to fill
	 * @return justified text
	 */
	public static String justify(String text, Paint paint, int width) {
		StringBuilder result = new StringBuilder();
		// Limit -1 keeps trailing empty paragraphs, so a final line break survives.
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			if (p > 0) result.append("\n");
			// A blank paragraph gives one empty word, so empty lines are kept.
			String[] words = paragraphs[p].trim().split("\\s+");
			int start = 0;
			while (start < words.length) {
				int end = start + 1;
				String line = words[start];
				// A word wider than width still gets a line of its own and is never broken.
				while (end < words.length && paint.measureText(line + " " + words[end]) <= width) {
					line += " " + words[end];
					end++;
				}
				if (end < words.length) {
					result.append(fill(words, start, end, paint, width)).append("\n");
				} else {
					result.append(line);
				}
				start = end;
			}
		}
		return result.toString();
	}

	private static String fill(String[] words, int start, int end, Paint paint, int width) {
		int gaps = end - start - 1;
		if (gaps == 0) return words[start];
		String[] spaces = new String[gaps];
		for (int i = 0; i < gaps; i++) spaces[i] = " ";
		String line = join(words, start, spaces);
		// Spaces grow one at a time from the left gap, round robin, and the last line that fits is
		// kept. E.g. two gaps grow 2+1, 2+2, 3+2.
		for (int i = 0; ; i = (i + 1) % gaps) {
			spaces[i] += " ";
			String wider = join(words, start, spaces);
			if (paint.measureText(wider) > width) return line;
			line = wider;
		}
	}

	private static String join(String[] words, int start, String[] spaces) {
		StringBuilder line = new StringBuilder(words[start]);
		for (int i = 0; i < spaces.length; i++) {
			line.append(spaces[i]).append(words[start + i + 1]);
		}
		return line.toString();
	}
}
