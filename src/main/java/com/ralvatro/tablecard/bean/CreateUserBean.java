/*
 * Plain mutable record of a user account with nested organization and branch data, built from
 * three nested static classes. Each field has a plain getter and setter with no checks, and object
 * fields hold references to the objects given, so a user's branch is reached through
 * getOrganization().getBranch(). Unset object and String fields stay null; ints read 0 and
 * booleans false.
 */
package com.ralvatro.tablecard.bean;

public class CreateUserBean {

    private String Name;
    private String Account;
    /**
     * Stored as the plain String given, like every other field here.
     */
    private String Password;
    private String Position;
    private String WorkNumber;
    private String Email;
    private String FacePictures;
    private boolean IsDirector;
    /**
     * An int, unlike the String ID field, so an unset member ID reads 0.
     */
    private int MemberID;
    private String WXOpenID;
    private String XEUserID;
    /**
     * Kept as a raw int code; no values are defined in this class.
     */
    private int Sex;
    /**
     * Role and Organization are references; their setters keep the objects given rather than
     * copies.
     */
    private RoleBean Role;
    private OrganizationBean Organization;
    private String ID;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getWorkNumber() {
        return WorkNumber;
    }

    public void setWorkNumber(String WorkNumber) {
        this.WorkNumber = WorkNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getFacePictures() {
        return FacePictures;
    }

    public void setFacePictures(String FacePictures) {
        this.FacePictures = FacePictures;
    }

    public boolean isIsDirector() {
        return IsDirector;
    }

    public void setIsDirector(boolean IsDirector) {
        this.IsDirector = IsDirector;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int MemberID) {
        this.MemberID = MemberID;
    }

    public String getWXOpenID() {
        return WXOpenID;
    }

    public void setWXOpenID(String WXOpenID) {
        this.WXOpenID = WXOpenID;
    }

    public String getXEUserID() {
        return XEUserID;
    }

    public void setXEUserID(String XEUserID) {
        this.XEUserID = XEUserID;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public RoleBean getRole() {
        return Role;
    }

    public void setRole(RoleBean Role) {
        this.Role = Role;
    }

    public OrganizationBean getOrganization() {
        return Organization;
    }

    public void setOrganization(OrganizationBean Organization) {
        this.Organization = Organization;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Organization a user belongs to; besides its own name, order and description it links one
     * parent organization and one branch.
     */
    public static class OrganizationBean {

        private String Name;
        /**
         * Ordering value carried as given; nothing here sorts by it.
         */
        private int OrderNo;
        private String Desc;
        /**
         * Typed as the empty ParentOrganizationBean, so it can only show whether a parent object
         * is present, not any of its values.
         */
        private ParentOrganizationBean ParentOrganization;
        private BranchBean Branch;
        private String ID;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(int OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public ParentOrganizationBean getParentOrganization() {
            return ParentOrganization;
        }

        public void setParentOrganization(ParentOrganizationBean ParentOrganization) {
            this.ParentOrganization = ParentOrganization;
        }

        public BranchBean getBranch() {
            return Branch;
        }

        public void setBranch(BranchBean Branch) {
            this.Branch = Branch;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        /**
         * Declares no fields or methods, so an instance carries no data.
         */
        public static class ParentOrganizationBean {
        }

        /**
         * Branch record with the same name, order number, description and ID fields as its
         * enclosing organization, minus the parent and branch links.
         */
        public static class BranchBean {

            private String Name;
            private int OrderNo;
            private String Desc;
            private String ID;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(int OrderNo) {
                this.OrderNo = OrderNo;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }
        }
    }
}
