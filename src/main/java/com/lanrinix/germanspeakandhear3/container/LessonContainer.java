package com.lanrinix.germanspeakandhear3.container;

import java.util.Arrays;
import java.util.List;

/**
 * One lesson as its Lesson_N array holds it: two header rows, itemCount item rows, then one row
 * per theory page.
 */
public class LessonContainer {
    private final String title;
    private final List<String> theory;

    public LessonContainer(String title, String[] rows, int itemCount) {
        this.title = title;
        // The header rows and item rows are skipped. With itemCount 3 and 8 rows, rows 5 to 7
        // become 3 theory pages. A count larger than rows.length - 2 throws.
        this.theory = Arrays.asList(rows).subList(2 + itemCount, rows.length);
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTheory() {
        return theory;
    }
}
