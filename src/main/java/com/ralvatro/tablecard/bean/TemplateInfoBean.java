/*
 * Holds the state of one template side while it is being edited: which template and which side,
 * the views that show it, a position value, and a list of text lines. Each text line pairs an
 * InformationView with its style ids and its position. The model only stores values; it does no
 * checking or converting, so callers must keep related values in step.
 */
package com.ralvatro.tablecard.bean;

import android.widget.ImageView;

import com.ralvatro.tablecard.view.InformationView;
import com.ralvatro.tablecard.view.TemplateView;

import java.util.List;

/**
 * Editing model of one template side: the template number, which side it is (0 = A, 1 = B,
 * 2 = both the same), the views that show it and its three text lines.
 */
public class TemplateInfoBean {

    /**
     * Template number, as in TemplateBean's id.
     */
    private int templateId;
    private int screedId;
    /**
     * Stored and returned as given; nothing here checks it against the size of the list.
     */
    private int infoPosition;
    private TemplateView templateView;
    private ImageView imgTemplate;
    /**
     * Null until setList is called. getList returns this same list, so changes made through it
     * change the model.
     */
    private List<InfoBean> list;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getScreedId() {
        return screedId;
    }

    public void setScreedId(int screedId) {
        this.screedId = screedId;
    }

    public int getInfoPosition() {
        return infoPosition;
    }

    public void setInfoPosition(int infoPosition) {
        this.infoPosition = infoPosition;
    }

    public TemplateView getTemplateView() {
        return templateView;
    }

    public void setTemplateView(TemplateView templateView) {
        this.templateView = templateView;
    }

    public ImageView getImgTemplate() {
        return imgTemplate;
    }

    public void setImgTemplate(ImageView imgTemplate) {
        this.imgTemplate = imgTemplate;
    }

    public List<InfoBean> getList() {
        return list;
    }

    public void setList(List<InfoBean> list) {
        this.list = list;
    }

    /**
     * One text line: its view, slot (1 to 3), size id (font size / 16 - 1), typeface id
     * (0 宋体, 1 黑体, 2 仿宋, 3 楷体), color id (0 white, 1 black, 2 red), position in pixels on
     * the 800x480 card and as fractions of it, and the text.
     */
    public static class InfoBean {

        /**
         * The view that shows this line on screen, kept next to the values it displays.
         */
        private InformationView infoView;
        private int msgId;
        /**
         * For example, font size 64 gives 64 / 16 - 1 = 3, and size 16 gives 0.
         */
        private int sizeId;
        private int textTypeId;
        private int colorId;
        /**
         * x and y are pixels on the 800x480 card. left and top hold the same point as fractions;
         * for example, x 80 gives left 0.1. They are set separately and nothing here keeps them in
         * agreement.
         */
        private int x;
        private int y;
        private double left;
        private double top;
        /**
         * The line's text; null until it is set.
         */
        private String msg;

        public InformationView getInfoView() {
            return infoView;
        }

        public void setInfoView(InformationView infoView) {
            this.infoView = infoView;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public int getSizeId() {
            return sizeId;
        }

        public void setSizeId(int sizeId) {
            this.sizeId = sizeId;
        }

        public int getTextTypeId() {
            return textTypeId;
        }

        public void setTextTypeId(int textTypeId) {
            this.textTypeId = textTypeId;
        }

        public int getColorId() {
            return colorId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public double getLeft() {
            return left;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public double getTop() {
            return top;
        }

        public void setTop(double top) {
            this.top = top;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
