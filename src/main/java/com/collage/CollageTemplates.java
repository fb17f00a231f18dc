package com.collage;

import android.graphics.RectF;

/**
 * The catalogue of collage templates ("define collage"). For each photo count 1-9 an ordered list
 * of templates; the 0-based position in that list is the index define collage. Frame windows and
 * the layout list use the same catalogue.
 *
 * A template is written as the number of cells in each row, top to bottom: rows share the height
 * equally and the cells of a row share its width equally. A leading 'c' means columns instead of
 * rows (left to right). So "12" is one cell on top of two, "c12" one cell left of two stacked.
 */
public class CollageTemplates {

    private static final String[][] TEMPLATES = {
            {"1"},
            {"11", "2"},
            {"3", "12", "21", "c12", "c21", "111"},
            {"4", "22", "13", "31", "c13", "c31", "121"},
            {"23", "32", "c23", "c32", "212", "c212", "122", "221"},
            {"222", "33", "c33", "123", "321", "c123", "c321", "24", "42"},
            {"34", "223", "43", "322", "232", "c232", "c34", "c43", "1222"},
            {"44", "323", "233", "332", "c323", "c44", "2222", "242"},
            {"234", "333", "432", "c234", "c432", "3222", "2223", "252"}};

    /** Number of templates for n photos (0 outside 1-9). */
    public static int count(int n) {
        return n < 1 || n > TEMPLATES.length ? 0 : TEMPLATES[n - 1].length;
    }

    /** The n cell rectangles of template index (0-based) for n photos, in fractions of the canvas. */
    public static RectF[] cells(int n, int index) {
        String spec = TEMPLATES[n - 1][index];
        boolean columns = spec.charAt(0) == 'c';
        if (columns) spec = spec.substring(1);
        RectF[] cells = new RectF[n];
        int k = 0, lines = spec.length();
        for (int i = 0; i < lines; i++) {
            int m = spec.charAt(i) - '0';
            float a = i / (float) lines, b = (i + 1) / (float) lines;
            for (int j = 0; j < m; j++) {
                float c = j / (float) m, d = (j + 1) / (float) m;
                cells[k++] = columns ? new RectF(a, c, b, d) : new RectF(c, a, d, b);
            }
        }
        return cells;
    }
}
