/*
 * Serializable pair of a colour string and a display name. The constructor takes the colour first,
 * then the name, and setters can change both later.
 */
package com.quanenia.robomateplus.util;

import java.io.Serializable;

public class NamedColor implements Serializable {
    private String color;
    private String name;

    public NamedColor (String _color, String _name)
    {
        color = _color;
        name = _name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
