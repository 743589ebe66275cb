/*
 * Holds a recipe record's update time and default flag. RecipeDataDao stores updateTime as epoch
 * milliseconds and isDefault as INTEGER, reaching each through its getter and setter.
 */
package com.tortenix.cr.model.gbean;

import java.io.Serializable;
import java.util.Date;

public class RecipeData implements Serializable {
    private Long id;
    private Date updateTime;
    private Integer isDefault;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}
