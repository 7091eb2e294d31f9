package com.ralvatro.tablecard.bean;

/**
 * Local template picture: a drawable resource and the template number it stands for.
 */
public class TemplateBean {

    private int img;
    private int id;

    public TemplateBean(int img, int id) {
        this.img = img;
        this.id = id;
    }

    public int getImg() {
        return img;
    }

    public int getId() {
        return id;
    }
}
