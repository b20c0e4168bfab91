/*
 * One cost line as two Strings, name and description. Unlike most beans here it has a getter and
 * setter for each field, so a line can be built in the app as well as read from a reply.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * A name/description cost line of a bill (transfers, rental extras, insurances, other costs), as
 * NameDescriptionAdapter lists it.
 */
public class ExtraBean extends BaseBean {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "ExtraBean{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
