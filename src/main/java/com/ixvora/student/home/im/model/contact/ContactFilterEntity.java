/*
 * One filter option with a sort key, name and year, plus a selection flag that starts false.
 */
package com.ixvora.student.home.im.model.contact;

public class ContactFilterEntity {
    public String name;
    public String sort;
    public String year;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Arguments come in the order sort, name, year, not in field order, so callers must match it.
     */
    public ContactFilterEntity(String sort,String name, String year) {
        this.name = name;
        this.sort = sort;
        this.year = year;
    }
}
