/*
 * Holds a song's name and link as two mutable strings, set and read only through plain getters and
 * setters.
 */
package com.lorroro.miryamfares.With;

public class MuListItem {

    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
