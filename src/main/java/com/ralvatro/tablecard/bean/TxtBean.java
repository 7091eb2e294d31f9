/*
 * Carries one text line as strings, both in JSON and across a Parcel. The Parcel constructor and
 * writeToParcel handle the same seven strings in the same order, and CREATOR uses that constructor
 * to rebuild instances.
 */
package com.ralvatro.tablecard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text line of a template side: the text, its color ("#000000"), font size ("64"), position
 * as percentages of the card ("10%") and typeface ("黑体"). Stored as JSON in the template table.
 */
public class TxtBean implements Parcelable {

    /**
     * The capitalized field names match the JSON keys, because Gson uses field names as keys by
     * default.
     */
    private String ID;
    private String Txt;
    private String Color;
    private String Fontsize;
    private String Left;
    private String Top;
    private String Typeface;

    public TxtBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TxtBean(Parcel in) {
        // A Parcel has no field names, so a new field must be added at the same position here and
        // in writeToParcel; otherwise, for example, Color would be read into Txt.
        ID = in.readString();
        Txt = in.readString();
        Color = in.readString();
        Fontsize = in.readString();
        Left = in.readString();
        Top = in.readString();
        Typeface = in.readString();
    }

    public static final Creator<TxtBean> CREATOR = new Creator<TxtBean>() {
        @Override
        public TxtBean createFromParcel(Parcel in) {
            return new TxtBean(in);
        }

        @Override
        public TxtBean[] newArray(int size) {
            return new TxtBean[size];
        }
    };

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTxt() {
        return Txt;
    }

    public void setTxt(String Txt) {
        this.Txt = Txt;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    public String getFontsize() {
        return Fontsize;
    }

    public void setFontsize(String Fontsize) {
        this.Fontsize = Fontsize;
    }

    public String getLeft() {
        return Left;
    }

    public void setLeft(String Left) {
        this.Left = Left;
    }

    public String getTop() {
        return Top;
    }

    public void setTop(String Top) {
        this.Top = Top;
    }

    public String getTypeface() {
        return Typeface;
    }

    public void setTypeface(String Typeface) {
        this.Typeface = Typeface;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString both accept null, so a field left unset comes back as null.
        dest.writeString(ID);
        dest.writeString(Txt);
        dest.writeString(Color);
        dest.writeString(Fontsize);
        dest.writeString(Left);
        dest.writeString(Top);
        dest.writeString(Typeface);
    }
}
