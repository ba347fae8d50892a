/*
 * Lazily built singleton that translates school grades 1 to 12 to numeric codes and back. It uses
 * two SparseIntArray tables filled in the constructor, and getInstance uses double-checked locking
 * on a volatile field.
 */
package com.ixvora.student.utils;

import android.util.SparseIntArray;

/**
 * 年级与年级编号转换
 */

public class GradeCodeMapper {


    private SparseIntArray codeByGrade;
    private SparseIntArray gradeByCode;
    private static volatile GradeCodeMapper instance;

    private GradeCodeMapper() {
        this.codeByGrade = new SparseIntArray();
        this.gradeByCode = new SparseIntArray();
        // The two tables must stay mirror images; codes 631 and 635 are skipped, so grade 7 maps
        // to 632 and grade 10 to 636.
        this.codeByGrade.put(1, 625);
        this.codeByGrade.put(2, 626);
        this.codeByGrade.put(3, 627);
        this.codeByGrade.put(4, 628);
        this.codeByGrade.put(5, 629);
        this.codeByGrade.put(6, 630);
        this.codeByGrade.put(7, 632);
        this.codeByGrade.put(8, 633);
        this.codeByGrade.put(9, 634);
        this.codeByGrade.put(10, 636);
        this.codeByGrade.put(11, 637);
        this.codeByGrade.put(12, 638);

        this.gradeByCode.put(625, 1);
        this.gradeByCode.put(626, 2);
        this.gradeByCode.put(627, 3);
        this.gradeByCode.put(628, 4);
        this.gradeByCode.put(629, 5);
        this.gradeByCode.put(630, 6);
        this.gradeByCode.put(632, 7);
        this.gradeByCode.put(633, 8);
        this.gradeByCode.put(634, 9);
        this.gradeByCode.put(636, 10);
        this.gradeByCode.put(637, 11);
        this.gradeByCode.put(638, 12);
    }

    public static GradeCodeMapper getInstance() {
        if (instance == null) {
            synchronized (GradeCodeMapper.class) {
                if (instance == null)
                    instance = new GradeCodeMapper();
            }
        }
        return instance;
    }

    public int getCode(int grade) {
        // A grade with no entry, such as 0 or 13, returns SparseIntArray's default of 0, and
        // getGrade behaves the same for unknown codes.
        return this.codeByGrade.get(grade);
    }

    public int getGrade(int code) {
        return this.gradeByCode.get(code);
    }
}
