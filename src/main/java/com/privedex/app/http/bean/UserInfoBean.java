/*
 * Models a user record with scalar profile fields and nested objects for a WxUserInfoBean block, a
 * list of roles, a company with its own address, a department and permissions, and lets the whole
 * tree move between Android components as one Parcelable. writeToParcel writes the top-level
 * fields in declaration order, then hands each nested object to its own writeToParcel through
 * writeParcelable or writeTypedList. The Parcel constructor reads everything back in exactly that
 * order. Each nested class declared in this file follows the same pattern: a public no-argument
 * constructor for building field by field, a protected Parcel constructor, and a CREATOR that
 * calls it. Changing the field list on one side of a write/read pair without the other shifts
 * every later value.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 登录用户/公司成员
 */
public class UserInfoBean implements Parcelable {
    /**
     * Ids are primitives, so an unset id reads as 0, and a round trip through a parcel keeps that
     * 0.
     */
    private int userId;
    /**
     * companyId and dptId also exist inside company and department; the copies are stored
     * separately and nothing here keeps them equal.
     */
    private int companyId;
    private int dptId;
    /**
     * Integer type code with no constants defined in this class, so callers compare raw numbers.
     */
    private int userType;
    private String contact;
    private String mobile;
    private String avatarUrl;
    /**
     * Kept as text, with no parsing or time-zone handling here.
     */
    private String createdTime;
    /**
     * nickName, openId and unionId also exist on WxUserInfoBean; these top-level copies are
     * independent of that object.
     */
    private String nickName;
    private String openId;
    private String unionId;
    /**
     * Parceled as a single byte, 1 or 0, because the writer encodes booleans by hand.
     */
    private boolean disabled;
    /**
     * May be null; writeParcelable and readParcelable carry a null through a round trip.
     */
    private WxUserInfoBean wxUserInfo;
    /**
     * Parceled with writeTypedList, which keeps element order and brings a null list back as null.
     */
    private List<RolesBean> roles;
    private CompanyBean company;
    private DepartmentBean department;
    /**
     * Parceled last, through writeParcelable like the other nested objects.
     */
    private PermissionsBean permissions;

    /**
     * Leaves every id at 0, every string and nested object at null, and disabled false until
     * setters run.
     */
    public UserInfoBean() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getDptId() {
        return dptId;
    }

    public void setDptId(int dptId) {
        this.dptId = dptId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public WxUserInfoBean getWxUserInfo() {
        return wxUserInfo;
    }

    public void setWxUserInfo(WxUserInfoBean wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }

    /**
     * Returns the live list, so a caller that edits it changes this object's state.
     */
    public List<RolesBean> getRoles() {
        return roles;
    }

    /**
     * Keeps the given list itself without copying it.
     */
    public void setRoles(List<RolesBean> roles) {
        this.roles = roles;
    }

    /**
     * Null until set or restored, so check it before reaching into the nested address.
     */
    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public DepartmentBean getDepartment() {
        return department;
    }

    public void setDepartment(DepartmentBean department) {
        this.department = department;
    }

    public PermissionsBean getPermissions() {
        return permissions;
    }

    public void setPermissions(PermissionsBean permissions) {
        this.permissions = permissions;
    }

    /**
     * Company details with user limits and a nested address; parceled field by field, with the
     * address delegated to AddressBean.
     */
    public static class CompanyBean implements Parcelable {
        private int companyId;
        private String companyName;
        private String companyLogo;
        private String companyContact;
        private String contactMobile;
        private String createdTime;
        /**
         * Kept as a string; any expiry comparison has to parse it first.
         */
        private String expireTime;
        /**
         * maxUserCount and userCount are independent ints; nothing here stops userCount 7 from
         * sitting beside maxUserCount 5.
         */
        private int maxUserCount;
        private int userCount;
        private int solutionId;
        /**
         * May be null; a null written by writeParcelable reads back as null.
         */
        private AddressBean address;

        public CompanyBean() {
        }

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public void setCompanyLogo(String companyLogo) {
            this.companyLogo = companyLogo;
        }

        public String getCompanyContact() {
            return companyContact;
        }

        public void setCompanyContact(String companyContact) {
            this.companyContact = companyContact;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public int getMaxUserCount() {
            return maxUserCount;
        }

        public void setMaxUserCount(int maxUserCount) {
            this.maxUserCount = maxUserCount;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getSolutionId() {
            return solutionId;
        }

        public void setSolutionId(int solutionId) {
            this.solutionId = solutionId;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        /**
         * Address made of five text parts plus coordinates; in the parcel the two doubles follow
         * the five strings.
         */
        public static class AddressBean implements Parcelable {
            private String province;
            private String city;
            private String district;
            private String detailAddress;
            private String addressDescribe;
            /**
             * Unset coordinates read as 0.0, which is itself a valid position, so 0.0 alone
             * doesn't mark a missing location.
             */
            private double latitude;
            private double longitude;

            public AddressBean() {
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getDetailAddress() {
                return detailAddress;
            }

            public void setDetailAddress(String detailAddress) {
                this.detailAddress = detailAddress;
            }

            public String getAddressDescribe() {
                return addressDescribe;
            }

            public void setAddressDescribe(String addressDescribe) {
                this.addressDescribe = addressDescribe;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.province);
                dest.writeString(this.city);
                dest.writeString(this.district);
                dest.writeString(this.detailAddress);
                dest.writeString(this.addressDescribe);
                // Each double takes eight bytes; latitude goes before longitude and has to be read
                // back in that order.
                dest.writeDouble(this.latitude);
                dest.writeDouble(this.longitude);
            }

            /**
             * Mirror of writeToParcel: five strings, then latitude and longitude.
             */
            protected AddressBean(Parcel in) {
                this.province = in.readString();
                this.city = in.readString();
                this.district = in.readString();
                this.detailAddress = in.readString();
                this.addressDescribe = in.readString();
                this.latitude = in.readDouble();
                this.longitude = in.readDouble();
            }

            /**
             * Found by the platform, and by CompanyBean's readParcelable through AddressBean's
             * class loader, to rebuild an address.
             */
            public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
                @Override
                public AddressBean createFromParcel(Parcel source) {
                    return new AddressBean(source);
                }

                @Override
                public AddressBean[] newArray(int size) {
                    return new AddressBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The first ten fields go out as ints and strings in declaration order, and the Parcel
            // constructor reads them in the same order.
            dest.writeInt(this.companyId);
            dest.writeString(this.companyName);
            dest.writeString(this.companyLogo);
            dest.writeString(this.companyContact);
            dest.writeString(this.contactMobile);
            dest.writeString(this.createdTime);
            dest.writeString(this.expireTime);
            dest.writeInt(this.maxUserCount);
            dest.writeInt(this.userCount);
            dest.writeInt(this.solutionId);
            // Writes the address's class name and then its contents, or a null marker when address
            // is null.
            dest.writeParcelable(this.address, flags);
        }

        /**
         * Reads the same ten values and then the address; dropping a write without dropping its
         * read would shift every later value.
         */
        protected CompanyBean(Parcel in) {
            this.companyId = in.readInt();
            this.companyName = in.readString();
            this.companyLogo = in.readString();
            this.companyContact = in.readString();
            this.contactMobile = in.readString();
            this.createdTime = in.readString();
            this.expireTime = in.readString();
            this.maxUserCount = in.readInt();
            this.userCount = in.readInt();
            this.solutionId = in.readInt();
            // The class loader lets readParcelable find AddressBean's CREATOR from the written
            // class name.
            this.address = in.readParcelable(AddressBean.class.getClassLoader());
        }

        /**
         * Found through CompanyBean's class loader when UserInfoBean restores its company.
         */
        public static final Parcelable.Creator<CompanyBean> CREATOR = new Parcelable.Creator<CompanyBean>() {
            @Override
            public CompanyBean createFromParcel(Parcel source) {
                return new CompanyBean(source);
            }

            @Override
            public CompanyBean[] newArray(int size) {
                return new CompanyBean[size];
            }
        };
    }

    /**
     * One role with an id, a key and a name, parceled in that order.
     */
    public static class RolesBean implements Parcelable {
        private int roleId;
        private String roleKey;
        private String roleName;

        public RolesBean() {
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public String getRoleKey() {
            return roleKey;
        }

        public void setRoleKey(String roleKey) {
            this.roleKey = roleKey;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order id, key, name must match the Parcel constructor below.
            dest.writeInt(this.roleId);
            dest.writeString(this.roleKey);
            dest.writeString(this.roleName);
        }

        /**
         * Reads id, key and name in the same order writeToParcel wrote them.
         */
        protected RolesBean(Parcel in) {
            this.roleId = in.readInt();
            this.roleKey = in.readString();
            this.roleName = in.readString();
        }

        /**
         * Also passed to createTypedArrayList in UserInfoBean's Parcel constructor to rebuild the
         * roles list.
         */
        public static final Parcelable.Creator<RolesBean> CREATOR = new Parcelable.Creator<RolesBean>() {
            @Override
            public RolesBean createFromParcel(Parcel source) {
                return new RolesBean(source);
            }

            @Override
            public RolesBean[] newArray(int size) {
                return new RolesBean[size];
            }
        };
    }

    /**
     * Three strings named like top-level UserInfoBean fields but held as a separate object.
     */
    public static class WxUserInfoBean implements Parcelable {
        private String nickName;
        private String openId;
        private String unionId;

        public WxUserInfoBean() {
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nickName);
            dest.writeString(this.openId);
            dest.writeString(this.unionId);
        }

        /**
         * Reads nickName, openId and unionId in the order they were written.
         */
        protected WxUserInfoBean(Parcel in) {
            this.nickName = in.readString();
            this.openId = in.readString();
            this.unionId = in.readString();
        }

        /**
         * Found through WxUserInfoBean's class loader when UserInfoBean restores wxUserInfo.
         */
        public static final Parcelable.Creator<WxUserInfoBean> CREATOR = new Parcelable.Creator<WxUserInfoBean>() {
            @Override
            public WxUserInfoBean createFromParcel(Parcel source) {
                return new WxUserInfoBean(source);
            }

            @Override
            public WxUserInfoBean[] newArray(int size) {
                return new WxUserInfoBean[size];
            }
        };
    }

    /**
     * Department id and name; this dptId is not synced with UserInfoBean.dptId.
     */
    public static class DepartmentBean implements Parcelable {
        private int dptId;
        private String dptName;

        public DepartmentBean() {
        }

        public int getDptId() {
            return dptId;
        }

        public void setDptId(int dptId) {
            this.dptId = dptId;
        }

        public String getDptName() {
            return dptName;
        }

        public void setDptName(String dptName) {
            this.dptName = dptName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // dptId first, then dptName, matching the constructor below.
            dest.writeInt(this.dptId);
            dest.writeString(this.dptName);
        }

        protected DepartmentBean(Parcel in) {
            this.dptId = in.readInt();
            this.dptName = in.readString();
        }

        /**
         * Found by readParcelable when UserInfoBean restores its department.
         */
        public static final Parcelable.Creator<DepartmentBean> CREATOR = new Parcelable.Creator<DepartmentBean>() {
            @Override
            public DepartmentBean createFromParcel(Parcel source) {
                return new DepartmentBean(source);
            }

            @Override
            public DepartmentBean[] newArray(int size) {
                return new DepartmentBean[size];
            }
        };
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Top-level order is four ints, seven strings, the disabled byte, then wxUserInfo, roles,
        // company, department and permissions; the constructor below reads the same sequence.
        dest.writeInt(this.userId);
        dest.writeInt(this.companyId);
        dest.writeInt(this.dptId);
        dest.writeInt(this.userType);
        dest.writeString(this.contact);
        dest.writeString(this.mobile);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.createdTime);
        dest.writeString(this.nickName);
        dest.writeString(this.openId);
        dest.writeString(this.unionId);
        // true becomes 1 and false becomes 0.
        dest.writeByte(this.disabled ? (byte) 1 : (byte) 0);
        // Each nested object is written with its class name, so the reader needs a class loader to
        // find the matching CREATOR.
        dest.writeParcelable(this.wxUserInfo, flags);
        // Writes the count and then each role without class names, so the reader needs
        // RolesBean.CREATOR instead of a class loader.
        dest.writeTypedList(this.roles);
        dest.writeParcelable(this.company, flags);
        dest.writeParcelable(this.department, flags);
        dest.writeParcelable(this.permissions, flags);
    }

    /**
     * Reads back the exact sequence from writeToParcel; swapping contact and mobile here would
     * silently swap their values, since both are strings.
     */
    protected UserInfoBean(Parcel in) {
        this.userId = in.readInt();
        this.companyId = in.readInt();
        this.dptId = in.readInt();
        this.userType = in.readInt();
        this.contact = in.readString();
        this.mobile = in.readString();
        this.avatarUrl = in.readString();
        this.createdTime = in.readString();
        this.nickName = in.readString();
        this.openId = in.readString();
        this.unionId = in.readString();
        // Any nonzero byte gives true, so a written 1 restores true and 0 restores false.
        this.disabled = in.readByte() != 0;
        // A null written by writeParcelable comes back as null here.
        this.wxUserInfo = in.readParcelable(WxUserInfoBean.class.getClassLoader());
        // A -1 count from a null list yields null, and a count of 0 yields an empty list.
        this.roles = in.createTypedArrayList(RolesBean.CREATOR);
        this.company = in.readParcelable(CompanyBean.class.getClassLoader());
        this.department = in.readParcelable(DepartmentBean.class.getClassLoader());
        this.permissions = in.readParcelable(PermissionsBean.class.getClassLoader());
    }

    /**
     * Rebuilds a UserInfoBean from a parcel, for example when one is read from a Bundle, by
     * calling the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        // Used when an array of UserInfoBean is read from a parcel; its entries start out null.
        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
