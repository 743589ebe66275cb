/*
 * One selectable breathing-difficulty grade: name and grade have only getters here, while checked
 * tracks whether it is selected.
 */
package com.tortenix.cr.model.bean;

/**
 * 呼吸困难分级的一项：名称、级别，及是否选中
 */
public class BreathGrade {
    private String name;
    private int grade;
    private boolean checked;

    public String getName() {
        return name;
    }

    public int getGrade() {
        return grade;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
