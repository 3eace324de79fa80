/*
 * Carries twenty-six permission values, each a String, and moves them between Android components
 * as a Parcelable. writeToParcel writes every field with writeString in a fixed order. The
 * protected Parcel constructor, reached through CREATOR, reads them back with readString in that
 * same order. The parcel holds no field names, so matching order in those two lists is the only
 * thing that links a written value to the field it lands in. The getters and setters store and
 * return the strings without interpreting them.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String that this class never parses or compares, so whatever text a caller
 * stores is returned and parcelled unchanged, including null.
 */
public class PermissionsBean implements Parcelable {
    /**
     * The first eight fields, written and read at parcel positions 1 through 8; declaration order
     * here matches parcel order.
     */
    private String ADD_SELF_AUNT;
    private String AUNT_SKILLS;
    private String AUNT_SELF_TAB;
    private String AUNT_SELF_REMARK;
    private String AUNT_SELF_EDIT;
    private String AUNT_TO_TOP;
    private String AUNT_LOCK;
    private String AUNT_DELIVER_TOPUBLIC;

    /**
     * These five fields are written and read at parcel positions 9 through 13.
     */
    private String AUNT_SCAN_SELF;
    private String SELF_COLUMN;
    private String ADD_PUBLIC_AUNT;
    private String AUNT_PUBLIC_REMARK;
    private String EDIT_PUBLIC_AUNT;

    /**
     * These four fields are written and read at parcel positions 14 through 17.
     */
    private String AUNT_OTHER_REMARK;
    private String EDIT_OTHER_AUNT;
    private String AUNT_DELIVER_TOSELF;
    private String AUNT_DELIVER_TOOTHER;

    /**
     * These six fields are written and read at parcel positions 18 through 23.
     */
    private String AUNT_SCAN_PUBLIC;
    private String AUNT_AUDIT;
    private String AUNT_BROWSE;
    private String DELETE_AUNT;
    private String MORE_OPERATING;
    private String EDIT_AUNT_UN_IDCARD;

    /**
     * These three fields are written and read at parcel positions 24 through 26, the last three in
     * the parcel.
     */
    private String VIEW_AUNT_NO_STATE_1;
    private String EDIT_AUNT_WORKSTATUS;
    private String SHOW_RANK_NUM;

    /**
     * The accessors do not follow declaration order; the field behind this one is parcelled last,
     * at position 26. Moving or adding accessors changes nothing in the parcel.
     */
    public String getSHOW_RANK_NUM() {
        return SHOW_RANK_NUM;
    }

    public void setSHOW_RANK_NUM(String SHOW_RANK_NUM) {
        this.SHOW_RANK_NUM = SHOW_RANK_NUM;
    }

    public String getEDIT_AUNT_WORKSTATUS() {
        return EDIT_AUNT_WORKSTATUS;
    }

    public void setEDIT_AUNT_WORKSTATUS(String EDIT_AUNT_WORKSTATUS) {
        this.EDIT_AUNT_WORKSTATUS = EDIT_AUNT_WORKSTATUS;
    }

    public String getVIEW_AUNT_NO_STATE_1() {
        return VIEW_AUNT_NO_STATE_1;
    }

    public void setVIEW_AUNT_NO_STATE_1(String VIEW_AUNT_NO_STATE_1) {
        this.VIEW_AUNT_NO_STATE_1 = VIEW_AUNT_NO_STATE_1;
    }

    public String getEDIT_AUNT_UN_IDCARD() {
        return EDIT_AUNT_UN_IDCARD;
    }

    public void setEDIT_AUNT_UN_IDCARD(String EDIT_AUNT_UN_IDCARD) {
        this.EDIT_AUNT_UN_IDCARD = EDIT_AUNT_UN_IDCARD;
    }

    public String getADD_SELF_AUNT() {
        return ADD_SELF_AUNT;
    }

    public void setADD_SELF_AUNT(String ADD_SELF_AUNT) {
        this.ADD_SELF_AUNT = ADD_SELF_AUNT;
    }


    public String getAUNT_SKILLS() {
        return AUNT_SKILLS;
    }

    public void setAUNT_SKILLS(String AUNT_SKILLS) {
        this.AUNT_SKILLS = AUNT_SKILLS;
    }

    public String getAUNT_SELF_TAB() {
        return AUNT_SELF_TAB;
    }

    public void setAUNT_SELF_TAB(String AUNT_SELF_TAB) {
        this.AUNT_SELF_TAB = AUNT_SELF_TAB;
    }

    public String getAUNT_SELF_REMARK() {
        return AUNT_SELF_REMARK;
    }

    public void setAUNT_SELF_REMARK(String AUNT_SELF_REMARK) {
        this.AUNT_SELF_REMARK = AUNT_SELF_REMARK;
    }

    public String getAUNT_SELF_EDIT() {
        return AUNT_SELF_EDIT;
    }

    public void setAUNT_SELF_EDIT(String AUNT_SELF_EDIT) {
        this.AUNT_SELF_EDIT = AUNT_SELF_EDIT;
    }

    public String getAUNT_TO_TOP() {
        return AUNT_TO_TOP;
    }

    public void setAUNT_TO_TOP(String AUNT_TO_TOP) {
        this.AUNT_TO_TOP = AUNT_TO_TOP;
    }

    public String getAUNT_LOCK() {
        return AUNT_LOCK;
    }

    public void setAUNT_LOCK(String AUNT_LOCK) {
        this.AUNT_LOCK = AUNT_LOCK;
    }

    public String getAUNT_DELIVER_TOPUBLIC() {
        return AUNT_DELIVER_TOPUBLIC;
    }

    public void setAUNT_DELIVER_TOPUBLIC(String AUNT_DELIVER_TOPUBLIC) {
        this.AUNT_DELIVER_TOPUBLIC = AUNT_DELIVER_TOPUBLIC;
    }

    public String getAUNT_SCAN_SELF() {
        return AUNT_SCAN_SELF;
    }

    public void setAUNT_SCAN_SELF(String AUNT_SCAN_SELF) {
        this.AUNT_SCAN_SELF = AUNT_SCAN_SELF;
    }

    public String getSELF_COLUMN() {
        return SELF_COLUMN;
    }

    public void setSELF_COLUMN(String SELF_COLUMN) {
        this.SELF_COLUMN = SELF_COLUMN;
    }

    public String getADD_PUBLIC_AUNT() {
        return ADD_PUBLIC_AUNT;
    }

    public void setADD_PUBLIC_AUNT(String ADD_PUBLIC_AUNT) {
        this.ADD_PUBLIC_AUNT = ADD_PUBLIC_AUNT;
    }

    public String getAUNT_PUBLIC_REMARK() {
        return AUNT_PUBLIC_REMARK;
    }

    public void setAUNT_PUBLIC_REMARK(String AUNT_PUBLIC_REMARK) {
        this.AUNT_PUBLIC_REMARK = AUNT_PUBLIC_REMARK;
    }

    public String getEDIT_PUBLIC_AUNT() {
        return EDIT_PUBLIC_AUNT;
    }

    public void setEDIT_PUBLIC_AUNT(String EDIT_PUBLIC_AUNT) {
        this.EDIT_PUBLIC_AUNT = EDIT_PUBLIC_AUNT;
    }

    public String getAUNT_OTHER_REMARK() {
        return AUNT_OTHER_REMARK;
    }

    public void setAUNT_OTHER_REMARK(String AUNT_OTHER_REMARK) {
        this.AUNT_OTHER_REMARK = AUNT_OTHER_REMARK;
    }

    public String getEDIT_OTHER_AUNT() {
        return EDIT_OTHER_AUNT;
    }

    public void setEDIT_OTHER_AUNT(String EDIT_OTHER_AUNT) {
        this.EDIT_OTHER_AUNT = EDIT_OTHER_AUNT;
    }

    public String getAUNT_DELIVER_TOSELF() {
        return AUNT_DELIVER_TOSELF;
    }

    public void setAUNT_DELIVER_TOSELF(String AUNT_DELIVER_TOSELF) {
        this.AUNT_DELIVER_TOSELF = AUNT_DELIVER_TOSELF;
    }

    public String getAUNT_DELIVER_TOOTHER() {
        return AUNT_DELIVER_TOOTHER;
    }

    public void setAUNT_DELIVER_TOOTHER(String AUNT_DELIVER_TOOTHER) {
        this.AUNT_DELIVER_TOOTHER = AUNT_DELIVER_TOOTHER;
    }

    public String getAUNT_SCAN_PUBLIC() {
        return AUNT_SCAN_PUBLIC;
    }

    public void setAUNT_SCAN_PUBLIC(String AUNT_SCAN_PUBLIC) {
        this.AUNT_SCAN_PUBLIC = AUNT_SCAN_PUBLIC;
    }

    public String getAUNT_AUDIT() {
        return AUNT_AUDIT;
    }

    public void setAUNT_AUDIT(String AUNT_AUDIT) {
        this.AUNT_AUDIT = AUNT_AUDIT;
    }

    public String getAUNT_BROWSE() {
        return AUNT_BROWSE;
    }

    public void setAUNT_BROWSE(String AUNT_BROWSE) {
        this.AUNT_BROWSE = AUNT_BROWSE;
    }

    public String getDELETE_AUNT() {
        return DELETE_AUNT;
    }

    public void setDELETE_AUNT(String DELETE_AUNT) {
        this.DELETE_AUNT = DELETE_AUNT;
    }

    public String getMORE_OPERATING() {
        return MORE_OPERATING;
    }

    public void setMORE_OPERATING(String MORE_OPERATING) {
        this.MORE_OPERATING = MORE_OPERATING;
    }


    /**
     * Android looks up this public static CREATOR to rebuild the object, so without it a
     * PermissionsBean cannot be read back from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<PermissionsBean> CREATOR = new Parcelable.Creator<PermissionsBean>() {
        @Override
        public PermissionsBean createFromParcel(Parcel in) {
            return new PermissionsBean(in);
        }

        @Override
        public PermissionsBean[] newArray(int size) {
            return new PermissionsBean[size];
        }
    };

    /**
     * Leaves all twenty-six fields null until the setters fill them one by one.
     */
    public PermissionsBean() {
    }


    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used, so every field is written the same way whatever flags are
     * passed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fixed: this is position 1 and must match the first readString in the
        // Parcel constructor. For example, inserting a new write before AUNT_SKILLS without a
        // matching read would give AUNT_SKILLS the new value and shift every later field by one.
        dest.writeString(this.ADD_SELF_AUNT);
        dest.writeString(this.AUNT_SKILLS);
        dest.writeString(this.AUNT_SELF_TAB);
        dest.writeString(this.AUNT_SELF_REMARK);
        dest.writeString(this.AUNT_SELF_EDIT);
        dest.writeString(this.AUNT_TO_TOP);
        dest.writeString(this.AUNT_LOCK);
        dest.writeString(this.AUNT_DELIVER_TOPUBLIC);
        dest.writeString(this.AUNT_SCAN_SELF);
        dest.writeString(this.SELF_COLUMN);
        dest.writeString(this.ADD_PUBLIC_AUNT);
        dest.writeString(this.AUNT_PUBLIC_REMARK);
        dest.writeString(this.EDIT_PUBLIC_AUNT);
        dest.writeString(this.AUNT_OTHER_REMARK);
        dest.writeString(this.EDIT_OTHER_AUNT);
        dest.writeString(this.AUNT_DELIVER_TOSELF);
        dest.writeString(this.AUNT_DELIVER_TOOTHER);
        dest.writeString(this.AUNT_SCAN_PUBLIC);
        dest.writeString(this.AUNT_AUDIT);
        dest.writeString(this.AUNT_BROWSE);
        dest.writeString(this.DELETE_AUNT);
        dest.writeString(this.MORE_OPERATING);
        dest.writeString(this.EDIT_AUNT_UN_IDCARD);
        dest.writeString(this.VIEW_AUNT_NO_STATE_1);
        dest.writeString(this.EDIT_AUNT_WORKSTATUS);
        // This is the last write, position 26. A new field must be added both here and at the end
        // of the Parcel constructor, or the reader gets shifted or missing values.
        dest.writeString(this.SHOW_RANK_NUM);
    }

    /**
     * Called by CREATOR.createFromParcel; it reads the fields back in exactly the writeToParcel
     * order.
     */
    protected PermissionsBean(Parcel in) {
        // writeString accepts null and readString returns it as null, so a field that was null
        // before parcelling is null again here.
        this.ADD_SELF_AUNT = in.readString();
        this.AUNT_SKILLS = in.readString();
        this.AUNT_SELF_TAB = in.readString();
        this.AUNT_SELF_REMARK = in.readString();
        this.AUNT_SELF_EDIT = in.readString();
        this.AUNT_TO_TOP = in.readString();
        this.AUNT_LOCK = in.readString();
        this.AUNT_DELIVER_TOPUBLIC = in.readString();
        this.AUNT_SCAN_SELF = in.readString();
        this.SELF_COLUMN = in.readString();
        this.ADD_PUBLIC_AUNT = in.readString();
        this.AUNT_PUBLIC_REMARK = in.readString();
        this.EDIT_PUBLIC_AUNT = in.readString();
        this.AUNT_OTHER_REMARK = in.readString();
        this.EDIT_OTHER_AUNT = in.readString();
        this.AUNT_DELIVER_TOSELF = in.readString();
        this.AUNT_DELIVER_TOOTHER = in.readString();
        this.AUNT_SCAN_PUBLIC = in.readString();
        this.AUNT_AUDIT = in.readString();
        this.AUNT_BROWSE = in.readString();
        this.DELETE_AUNT = in.readString();
        this.MORE_OPERATING = in.readString();
        this.EDIT_AUNT_UN_IDCARD = in.readString();
        this.VIEW_AUNT_NO_STATE_1 = in.readString();
        this.EDIT_AUNT_WORKSTATUS = in.readString();
        // Position 26 matches the last write; the number of reads must stay equal to the
        // twenty-six writes.
        this.SHOW_RANK_NUM = in.readString();
    }
 }
