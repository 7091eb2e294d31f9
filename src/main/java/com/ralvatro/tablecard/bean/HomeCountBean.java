/*
 * Holds six integer totals: table cards, locations, card templates, name lists, gateways and table
 * card messages. They are bound by field name and exposed through plain accessors, with no
 * parcelling or logic.
 */
package com.ralvatro.tablecard.bean;

public class HomeCountBean {

    /**
     * TableCardCount : 208
     * LocationCount : 8
     * CardTemplateCount : 179
     * NameListCount : 0
     */

    private int TableCardCount;
    private int LocationCount;
    private int CardTemplateCount;
    private int NameListCount;
    /**
     * GatewayCount and TableCardMessageCount are not in the sample above. When a response omits a
     * key, the field keeps Java's default 0, so 0 here can mean either absent or truly zero.
     */
    private int GatewayCount;
    private int TableCardMessageCount;

    public int getTableCardCount() {
        return TableCardCount;
    }

    public void setTableCardCount(int TableCardCount) {
        this.TableCardCount = TableCardCount;
    }

    public int getLocationCount() {
        return LocationCount;
    }

    public void setLocationCount(int LocationCount) {
        this.LocationCount = LocationCount;
    }

    public int getCardTemplateCount() {
        return CardTemplateCount;
    }

    public void setCardTemplateCount(int CardTemplateCount) {
        this.CardTemplateCount = CardTemplateCount;
    }

    public int getNameListCount() {
        return NameListCount;
    }

    public void setNameListCount(int NameListCount) {
        this.NameListCount = NameListCount;
    }

    public int getGatewayCount() {
        return GatewayCount;
    }

    /**
     * Unlike the older setters, this one assigns the field without this., which works only because
     * the parameter name differs in case.
     */
    public void setGatewayCount(int gatewayCount) {
        GatewayCount = gatewayCount;
    }

    public int getTableCardMessageCount() {
        return TableCardMessageCount;
    }

    public void setTableCardMessageCount(int tableCardMessageCount) {
        TableCardMessageCount = tableCardMessageCount;
    }
}
