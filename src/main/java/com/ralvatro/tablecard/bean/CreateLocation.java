/*
 * Plain record of a location with a name, an ID and a RoleBean reference, each exposed through a
 * plain getter and setter.
 */
package com.ralvatro.tablecard.bean;

public class CreateLocation {

    private String Name;
    private RoleBean Role;
    private String ID;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public RoleBean getRole() {
        return Role;
    }

    public void setRole(RoleBean Role) {
        this.Role = Role;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

}
