/*
 * Holds a count plus a list of row records, each carrying nested employer, teacher, company,
 * view-count and apply records, and lets each row be passed through an Android Parcel. WorkBarBean
 * itself is a plain holder that does not implement Parcelable. Every nested class does:
 * writeToParcel writes its fields in a fixed order, and a protected Parcel constructor reads them
 * back in that same order. A static CREATOR calls that constructor. Single nested objects go
 * through writeParcelable and readParcelable with a class loader, and the apply list goes through
 * writeTypedList and createTypedArrayList, so one RowsBean parcel carries its whole tree.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level holder whose two fields are set and read independently. count is never derived from
 * rows.size(), so the two can disagree. Unlike its nested classes it is not Parcelable, so only
 * RowsBean items, not this wrapper, can be written to a Parcel.
 */
public class WorkBarBean {

    /**
     * Plain int that starts at 0. Nothing in this class changes it when rows is replaced.
     */
    private int count;
    /**
     * Null until setRows is called, so callers of getRows must handle null as well as an empty
     * list.
     */
    private List<RowsBean> rows;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list object itself, so changes made to the returned list are visible
     * through this bean too.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's reference as given, with no copy and no null check.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row record, made Parcelable so it can be placed in a Bundle or Intent extra. All 33
     * fields declared below are written and read in declaration order: scalars as ints, doubles,
     * strings or bytes, the four single nested objects through writeParcelable, and the apply list
     * through writeTypedList.
     */
    public static class RowsBean implements Parcelable {

        /**
         * jobId is an int while companyId, teacherUserId and employerId are Strings. Each keeps
         * its own Parcel call (writeInt or writeString), so changing a field's type means changing
         * both the write and the matching read.
         */
        private int jobId;
        private String companyId;
        private String teacherUserId;
        private String employerId;
        private String serviceType;
        private int jobType;
        private String province;
        private String city;
        private String district;
        private String address;
        private String addressExt;
        /**
         * contentType and jobType are plain ints with no range check here, so any int value,
         * negative ones included, round-trips unchanged.
         */
        private int contentType;
        private String jobContent;
        private String jobNotes;
        /**
         * wage is an int, the salary bounds are doubles and salaryBudget is a String. No code here
         * relates these values or checks that minSalary is not above maxSalary.
         */
        private int wage;
        private double minSalary;
        private double maxSalary;
        private String salaryUnit;
        private String salaryBudget;
        private String teacherName;
        private String teacherMobile;
        private int sort;
        /**
         * Parcel has no boolean write in this code's calls, so both flags are stored as a byte 1
         * or 0 and turned back into booleans by comparing with 0.
         */
        private boolean isDisabled;
        private boolean isDeleted;
        /**
         * Timestamps are kept as Strings and parcelled as they are; nothing here parses or checks
         * their format.
         */
        private String createdTime;
        private String updatedTime;
        /**
         * These four start as null. writeParcelable and readParcelable carry a null through as
         * null, so a row without an employer, teacher, company or jobCount comes back with that
         * field still null.
         */
        private EmployerBean employer;
        private TeacherBean teacher;
        private CompanyBean company;
        private JobCountBean jobCount;
        /**
         * Coordinates are parcelled after the four nested objects because writes follow
         * declaration order, not the order of the getters above.
         */
        private double lat;
        private double lng;
        /**
         * Either null or a list of ApplyBean entries. After a Parcel round trip, a non-null list
         * comes back as a new ArrayList rather than the original list object.
         */
        private List<ApplyBean> apply;

        public List<ApplyBean> getApply() {
            return apply;
        }

        public void setApply(List<ApplyBean> apply) {
            this.apply = apply;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public int getJobId() {
            return jobId;
        }

        public void setJobId(int jobId) {
            this.jobId = jobId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getTeacherUserId() {
            return teacherUserId;
        }

        public void setTeacherUserId(String teacherUserId) {
            this.teacherUserId = teacherUserId;
        }

        public String getEmployerId() {
            return employerId;
        }

        public void setEmployerId(String employerId) {
            this.employerId = employerId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public int getJobType() {
            return jobType;
        }

        public void setJobType(int jobType) {
            this.jobType = jobType;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressExt() {
            return addressExt;
        }

        public void setAddressExt(String addressExt) {
            this.addressExt = addressExt;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public String getJobContent() {
            return jobContent;
        }

        public void setJobContent(String jobContent) {
            this.jobContent = jobContent;
        }

        public String getJobNotes() {
            return jobNotes;
        }

        public void setJobNotes(String jobNotes) {
            this.jobNotes = jobNotes;
        }

        public int getWage() {
            return wage;
        }

        public void setWage(int wage) {
            this.wage = wage;
        }

        public double getMinSalary() {
            return minSalary;
        }

        public void setMinSalary(double minSalary) {
            this.minSalary = minSalary;
        }

        public double getMaxSalary() {
            return maxSalary;
        }

        public void setMaxSalary(double maxSalary) {
            this.maxSalary = maxSalary;
        }

        public String getSalaryUnit() {
            return salaryUnit;
        }

        public void setSalaryUnit(String salaryUnit) {
            this.salaryUnit = salaryUnit;
        }

        public String getSalaryBudget() {
            return salaryBudget;
        }

        public void setSalaryBudget(String salaryBudget) {
            this.salaryBudget = salaryBudget;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherMobile() {
            return teacherMobile;
        }

        public void setTeacherMobile(String teacherMobile) {
            this.teacherMobile = teacherMobile;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public boolean isIsDisabled() {
            return isDisabled;
        }

        public void setIsDisabled(boolean isDisabled) {
            this.isDisabled = isDisabled;
        }

        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public EmployerBean getEmployer() {
            return employer;
        }

        public void setEmployer(EmployerBean employer) {
            this.employer = employer;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        public JobCountBean getJobCount() {
            return jobCount;
        }

        public void setJobCount(JobCountBean jobCount) {
            this.jobCount = jobCount;
        }

        /**
         * Leaves every int and double at 0, both booleans false and every String, nested object
         * and list null. All of these values also survive a Parcel round trip.
         */
        public RowsBean() {
        }

        /**
         * Returns 0 because none of the fields is a file descriptor or other special object; every
         * nested bean below returns 0 for the same reason.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel stores values without names or tags, so the protected RowsBean(Parcel)
         * constructor must read the same types in the same sequence. Adding, removing or moving
         * one line here without the matching change there makes every later read land on the wrong
         * value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.jobId);
            dest.writeString(this.companyId);
            dest.writeString(this.teacherUserId);
            dest.writeString(this.employerId);
            dest.writeString(this.serviceType);
            dest.writeInt(this.jobType);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.district);
            dest.writeString(this.address);
            dest.writeString(this.addressExt);
            dest.writeInt(this.contentType);
            dest.writeString(this.jobContent);
            dest.writeString(this.jobNotes);
            dest.writeInt(this.wage);
            // writeDouble and readDouble keep all 64 bits, so a salary such as 3500.5 comes back
            // exactly.
            dest.writeDouble(this.minSalary);
            dest.writeDouble(this.maxSalary);
            dest.writeString(this.salaryUnit);
            dest.writeString(this.salaryBudget);
            dest.writeString(this.teacherName);
            dest.writeString(this.teacherMobile);
            dest.writeInt(this.sort);
            // Example: isDisabled true writes byte 1, and the constructor's readByte() != 0 gives
            // true again. false writes 0 and reads back as false.
            dest.writeByte(this.isDisabled ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
            dest.writeString(this.createdTime);
            dest.writeString(this.updatedTime);
            // flags is handed on to each nested bean. writeParcelable also records the nested
            // object's class name, which readParcelable later resolves with the class loader it is
            // given.
            dest.writeParcelable(this.employer, flags);
            dest.writeParcelable(this.teacher, flags);
            dest.writeParcelable(this.company, flags);
            dest.writeParcelable(this.jobCount, flags);
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
            // Example: with two ApplyBean entries this writes a count of 2 and then each entry's
            // own writeToParcel output. With apply null it writes a null marker instead, which the
            // matching read turns back into null.
            dest.writeTypedList(this.apply);
        }

        /**
         * Called by CREATOR.createFromParcel. Each line takes the next value writeToParcel wrote,
         * one for one in the same order and type, so the two methods must always be edited
         * together.
         */
        protected RowsBean(Parcel in) {
            this.jobId = in.readInt();
            this.companyId = in.readString();
            this.teacherUserId = in.readString();
            this.employerId = in.readString();
            this.serviceType = in.readString();
            this.jobType = in.readInt();
            this.province = in.readString();
            this.city = in.readString();
            this.district = in.readString();
            this.address = in.readString();
            this.addressExt = in.readString();
            this.contentType = in.readInt();
            this.jobContent = in.readString();
            this.jobNotes = in.readString();
            this.wage = in.readInt();
            this.minSalary = in.readDouble();
            this.maxSalary = in.readDouble();
            this.salaryUnit = in.readString();
            this.salaryBudget = in.readString();
            this.teacherName = in.readString();
            this.teacherMobile = in.readString();
            this.sort = in.readInt();
            // Inverse of the byte encoding: any non-zero byte means true, so 1 gives true and 0
            // gives false.
            this.isDisabled = in.readByte() != 0;
            this.isDeleted = in.readByte() != 0;
            this.createdTime = in.readString();
            this.updatedTime = in.readString();
            // Each nested read passes its own class's loader so the class name stored by
            // writeParcelable can be resolved. The result is null when null was written.
            this.employer = in.readParcelable(EmployerBean.class.getClassLoader());
            this.teacher = in.readParcelable(TeacherBean.class.getClassLoader());
            this.company = in.readParcelable(CompanyBean.class.getClassLoader());
            this.jobCount = in.readParcelable(JobCountBean.class.getClassLoader());
            this.lat = in.readDouble();
            this.lng = in.readDouble();
            // Rebuilds the list by calling ApplyBean.CREATOR once per stored entry. For the
            // two-entry example above, it reads the count 2 and creates two ApplyBean objects. It
            // returns null when null was written.
            this.apply = in.createTypedArrayList(ApplyBean.CREATOR);
        }

        /**
         * Required by the Parcelable contract. Android looks up this public static CREATOR field
         * to rebuild RowsBean values, including when one is read back from inside another parcel
         * or a typed list.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                return new RowsBean(source);
            }

            @Override
            public RowsBean[] newArray(int size) {
                // Returns an array of size empty slots for the Parcel code to fill; for example,
                // newArray(3) returns three nulls.
                return new RowsBean[size];
            }
        };

        /**
         * Type of RowsBean.employer. It parcels eleven fields in declaration order, including two
         * ValueBean children. Its salaryBudget, minSalary, maxSalary and salaryUnit are separate
         * fields from the like-named ones in RowsBean, and nothing here keeps them equal.
         */
        public static class EmployerBean implements Parcelable {

            private String employerName;
            private String employerAddress;
            private String employerAddressExt;
            private String basicInfo;
            private String orderDetails;
            private String salaryBudget;
            private double minSalary;
            private double maxSalary;
            private String salaryUnit;
            /**
             * city and service share the ValueBean type, each an int id plus a String value.
             * Either may be null.
             */
            private ValueBean city;
            private ValueBean service;

            public String getEmployerName() {
                return employerName;
            }

            public void setEmployerName(String employerName) {
                this.employerName = employerName;
            }

            public String getEmployerAddress() {
                return employerAddress;
            }

            public void setEmployerAddress(String employerAddress) {
                this.employerAddress = employerAddress;
            }

            public String getEmployerAddressExt() {
                return employerAddressExt;
            }

            public void setEmployerAddressExt(String employerAddressExt) {
                this.employerAddressExt = employerAddressExt;
            }

            public String getBasicInfo() {
                return basicInfo;
            }

            public void setBasicInfo(String basicInfo) {
                this.basicInfo = basicInfo;
            }

            public String getOrderDetails() {
                return orderDetails;
            }

            public void setOrderDetails(String orderDetails) {
                this.orderDetails = orderDetails;
            }

            public String getSalaryBudget() {
                return salaryBudget;
            }

            public void setSalaryBudget(String salaryBudget) {
                this.salaryBudget = salaryBudget;
            }

            public double getMinSalary() {
                return minSalary;
            }

            public void setMinSalary(double minSalary) {
                this.minSalary = minSalary;
            }

            public double getMaxSalary() {
                return maxSalary;
            }

            public void setMaxSalary(double maxSalary) {
                this.maxSalary = maxSalary;
            }

            public String getSalaryUnit() {
                return salaryUnit;
            }

            public void setSalaryUnit(String salaryUnit) {
                this.salaryUnit = salaryUnit;
            }

            public ValueBean getCity() {
                return city;
            }

            public void setCity(ValueBean city) {
                this.city = city;
            }

            public ValueBean getService() {
                return service;
            }

            public void setService(ValueBean service) {
                this.service = service;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes six Strings, then the two doubles, then salaryUnit, then the two ValueBean
             * children. EmployerBean(Parcel) depends on exactly this sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.employerName);
                dest.writeString(this.employerAddress);
                dest.writeString(this.employerAddressExt);
                dest.writeString(this.basicInfo);
                dest.writeString(this.orderDetails);
                dest.writeString(this.salaryBudget);
                dest.writeDouble(this.minSalary);
                dest.writeDouble(this.maxSalary);
                dest.writeString(this.salaryUnit);
                // A null child is written as a null marker and read back as null, so an employer
                // without city or service data still round-trips.
                dest.writeParcelable(this.city, flags);
                dest.writeParcelable(this.service, flags);
            }

            /**
             * Strings and both children start null; the salary bounds start at 0.0.
             */
            public EmployerBean() {
            }

            /**
             * Reads in exactly the write order. For example, the seventh and eighth reads are the
             * two doubles, so moving salaryUnit ahead of them in only one method would misread
             * those values.
             */
            protected EmployerBean(Parcel in) {
                this.employerName = in.readString();
                this.employerAddress = in.readString();
                this.employerAddressExt = in.readString();
                this.basicInfo = in.readString();
                this.orderDetails = in.readString();
                this.salaryBudget = in.readString();
                this.minSalary = in.readDouble();
                this.maxSalary = in.readDouble();
                this.salaryUnit = in.readString();
                // ValueBean's class loader resolves the class name that writeParcelable stored for
                // each child.
                this.city = in.readParcelable(ValueBean.class.getClassLoader());
                this.service = in.readParcelable(ValueBean.class.getClassLoader());
            }

            /**
             * readParcelable in RowsBean(Parcel) finds this field through the class name stored
             * with the employer and uses it to rebuild the employer.
             */
            public static final Creator<EmployerBean> CREATOR = new Creator<EmployerBean>() {
                @Override
                public EmployerBean createFromParcel(Parcel source) {
                    return new EmployerBean(source);
                }

                @Override
                public EmployerBean[] newArray(int size) {
                    return new EmployerBean[size];
                }
            };

            /**
             * Smallest Parcelable here: one int and one String, written and read in that order. It
             * is used for both EmployerBean.city and EmployerBean.service.
             */
            public static class ValueBean implements Parcelable {

                private int valueId;
                private String attrValue;

                public int getValueId() {
                    return valueId;
                }

                public void setValueId(int valueId) {
                    this.valueId = valueId;
                }

                public String getAttrValue() {
                    return attrValue;
                }

                public void setAttrValue(String attrValue) {
                    this.attrValue = attrValue;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // valueId goes first, then attrValue; ValueBean(Parcel) reads them back in the
                    // same order.
                    dest.writeInt(this.valueId);
                    dest.writeString(this.attrValue);
                }

                /**
                 * A fresh ValueBean has valueId 0 and attrValue null, and both values survive a
                 * Parcel round trip.
                 */
                public ValueBean() {
                }

                protected ValueBean(Parcel in) {
                    this.valueId = in.readInt();
                    this.attrValue = in.readString();
                }

                /**
                 * Used through readParcelable in EmployerBean(Parcel) for both city and service.
                 */
                public static final Creator<ValueBean> CREATOR = new Creator<ValueBean>() {
                    @Override
                    public ValueBean createFromParcel(Parcel source) {
                        return new ValueBean(source);
                    }

                    @Override
                    public ValueBean[] newArray(int size) {
                        return new ValueBean[size];
                    }
                };
            }
        }

        /**
         * Type of RowsBean.teacher: three Strings, any of which may be null, parcelled in the
         * order mobile, contact, avatarUrl. RowsBean also holds teacherName and teacherMobile as
         * its own fields, and nothing here keeps those in step with this object.
         */
        public static class TeacherBean implements Parcelable {

            private String mobile;
            private String contact;
            private String avatarUrl;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // All three values have the same type. Swapping two of these calls on one side
                // only would raise no error, but each value would come back in the wrong field.
                dest.writeString(this.mobile);
                dest.writeString(this.contact);
                dest.writeString(this.avatarUrl);
            }

            public TeacherBean() {
            }

            /**
             * Reads mobile, contact and avatarUrl in that order, matching writeToParcel line for
             * line.
             */
            protected TeacherBean(Parcel in) {
                this.mobile = in.readString();
                this.contact = in.readString();
                this.avatarUrl = in.readString();
            }

            public static final Creator<TeacherBean> CREATOR = new Creator<TeacherBean>() {
                @Override
                public TeacherBean createFromParcel(Parcel source) {
                    return new TeacherBean(source);
                }

                @Override
                public TeacherBean[] newArray(int size) {
                    return new TeacherBean[size];
                }
            };
        }

        /**
         * Type of RowsBean.company: a name and a logo String, parcelled in that order.
         */
        public static class CompanyBean implements Parcelable {

            private String companyName;
            private String companyLogo;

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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same two-String order as CompanyBean(Parcel). A null name or logo is written and
                // read back as null.
                dest.writeString(this.companyName);
                dest.writeString(this.companyLogo);
            }

            public CompanyBean() {
            }

            protected CompanyBean(Parcel in) {
                this.companyName = in.readString();
                this.companyLogo = in.readString();
            }

            public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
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
         * Type of RowsBean.jobCount, holding a single int lookCount that starts at 0.
         */
        public static class JobCountBean implements Parcelable {

            private int lookCount;

            public int getLookCount() {
                return lookCount;
            }

            public void setLookCount(int lookCount) {
                this.lookCount = lookCount;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The whole parcel payload of this bean is this one int, read back by
                // JobCountBean(Parcel).
                dest.writeInt(this.lookCount);
            }

            public JobCountBean() {
            }

            protected JobCountBean(Parcel in) {
                this.lookCount = in.readInt();
            }

            public static final Creator<JobCountBean> CREATOR = new Creator<JobCountBean>() {
                @Override
                public JobCountBean createFromParcel(Parcel source) {
                    return new JobCountBean(source);
                }

                @Override
                public JobCountBean[] newArray(int size) {
                    return new JobCountBean[size];
                }
            };
        }

        /**
         * Element type of RowsBean.apply. It holds three int ids, a boolean flag, a String and a
         * nested AuntBean, parcelled in that order. Its CREATOR is what createTypedArrayList in
         * RowsBean(Parcel) calls for each element.
         */
        public static class ApplyBean implements Parcelable {

            private int jobId;
            private int auntId;
            private int auntApplyId;
            /**
             * Stored in the parcel as a byte, like the booleans of RowsBean.
             */
            private boolean isLooked;
            private String sourceAppType;
            /**
             * Null until set. A null aunt is carried through a Parcel as null.
             */
            private AuntBean aunt;

            public int getJobId() {
                return jobId;
            }

            public void setJobId(int jobId) {
                this.jobId = jobId;
            }

            public int getAuntId() {
                return auntId;
            }

            public void setAuntId(int auntId) {
                this.auntId = auntId;
            }

            public int getAuntApplyId() {
                return auntApplyId;
            }

            public void setAuntApplyId(int auntApplyId) {
                this.auntApplyId = auntApplyId;
            }

            public boolean isIsLooked() {
                return isLooked;
            }

            public void setIsLooked(boolean isLooked) {
                this.isLooked = isLooked;
            }

            public String getSourceAppType() {
                return sourceAppType;
            }

            public void setSourceAppType(String sourceAppType) {
                this.sourceAppType = sourceAppType;
            }

            public AuntBean getAunt() {
                return aunt;
            }

            public void setAunt(AuntBean aunt) {
                this.aunt = aunt;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the three ints, then the flag as a byte, then the String, then the nested
             * AuntBean. ApplyBean(Parcel) mirrors this order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.jobId);
                dest.writeInt(this.auntId);
                dest.writeInt(this.auntApplyId);
                // true becomes byte 1 and false byte 0, matching readByte() != 0 in the
                // constructor.
                dest.writeByte(this.isLooked ? (byte) 1 : (byte) 0);
                dest.writeString(this.sourceAppType);
                // Records the AuntBean class name before the aunt's own fields, or a null marker
                // when aunt is null.
                dest.writeParcelable(this.aunt, flags);
            }

            public ApplyBean() {
            }

            /**
             * Reads the ints, the flag, the String and the nested aunt back in the same order they
             * were written.
             */
            protected ApplyBean(Parcel in) {
                this.jobId = in.readInt();
                this.auntId = in.readInt();
                this.auntApplyId = in.readInt();
                this.isLooked = in.readByte() != 0;
                this.sourceAppType = in.readString();
                // Null when null was written; otherwise AuntBean's CREATOR builds the aunt from
                // the data that follows.
                this.aunt = in.readParcelable(AuntBean.class.getClassLoader());
            }

            /**
             * Called by createTypedArrayList once per list element, and once per array slot by
             * newArray when an array is needed.
             */
            public static final Creator<ApplyBean> CREATOR = new Creator<ApplyBean>() {
                @Override
                public ApplyBean createFromParcel(Parcel source) {
                    return new ApplyBean(source);
                }

                @Override
                public ApplyBean[] newArray(int size) {
                    return new ApplyBean[size];
                }
            };

            /**
             * Type of ApplyBean.aunt, the deepest level of a RowsBean tree. It has 44 fields of
             * String and int only, with no booleans or nested objects, so each field maps to one
             * writeString or writeInt.
             */
            public static class AuntBean implements Parcelable {

                private String auntBirth;
                private String createdTime;
                private String updatedTime;
                private int auntId;
                private int companyId;
                private String auntHeadUrl;
                private String auntName;
                private String auntIdcard;
                private int auntGender;
                private String auntNation;
                private String auntBirthPlace;
                private String auntZodiac;
                private String auntConstellation;
                private int auntHeight;
                private int auntWeight;
                private String auntEducation;
                private String auntMobile;
                private String auntWx;
                private String auntPermanentAddress;
                private String auntAddressId;
                private String emergencyContact;
                private String emergencyContactMobile;
                /**
                 * auntExpectSalary and the Min and Max pair further down are three separate ints.
                 * No code here derives one from the others or checks their order.
                 */
                private int auntExpectSalary;
                private int auntExperienceYear;
                private String auntExperienceUnit;
                private int auntExperienceMonth;
                private String auntExperience;
                private int auntWorkStatus;
                private int auntVerifyStatus;
                private int addUserId;
                private int auntIsReside;
                private int toUserId;
                private int shareLevel;
                private int sort;
                private String mpQrcode;
                private String auntOpenid;
                private int isTop;
                private int isLock;
                /**
                 * Unlike the boolean isDisabled and isDeleted of RowsBean, these two, like isTop
                 * and isLock, are ints written with writeInt. Any int value therefore round-trips
                 * unchanged instead of being reduced to true or false.
                 */
                private int isDisabled;
                private int isDeleted;
                private int auntExpectSalaryMin;
                private int auntExpectSalaryMax;
                private String applyCity;
                private String auntRemarkNewed;

                public String getAuntBirth() {
                    return auntBirth;
                }

                public void setAuntBirth(String auntBirth) {
                    this.auntBirth = auntBirth;
                }

                public String getCreatedTime() {
                    return createdTime;
                }

                public void setCreatedTime(String createdTime) {
                    this.createdTime = createdTime;
                }

                public String getUpdatedTime() {
                    return updatedTime;
                }

                public void setUpdatedTime(String updatedTime) {
                    this.updatedTime = updatedTime;
                }

                public int getAuntId() {
                    return auntId;
                }

                public void setAuntId(int auntId) {
                    this.auntId = auntId;
                }

                public int getCompanyId() {
                    return companyId;
                }

                public void setCompanyId(int companyId) {
                    this.companyId = companyId;
                }

                public String getAuntHeadUrl() {
                    return auntHeadUrl;
                }

                public void setAuntHeadUrl(String auntHeadUrl) {
                    this.auntHeadUrl = auntHeadUrl;
                }

                public String getAuntName() {
                    return auntName;
                }

                public void setAuntName(String auntName) {
                    this.auntName = auntName;
                }

                public String getAuntIdcard() {
                    return auntIdcard;
                }

                public void setAuntIdcard(String auntIdcard) {
                    this.auntIdcard = auntIdcard;
                }

                public int getAuntGender() {
                    return auntGender;
                }

                public void setAuntGender(int auntGender) {
                    this.auntGender = auntGender;
                }

                public String getAuntNation() {
                    return auntNation;
                }

                public void setAuntNation(String auntNation) {
                    this.auntNation = auntNation;
                }

                public String getAuntBirthPlace() {
                    return auntBirthPlace;
                }

                public void setAuntBirthPlace(String auntBirthPlace) {
                    this.auntBirthPlace = auntBirthPlace;
                }

                public String getAuntZodiac() {
                    return auntZodiac;
                }

                public void setAuntZodiac(String auntZodiac) {
                    this.auntZodiac = auntZodiac;
                }

                public String getAuntConstellation() {
                    return auntConstellation;
                }

                public void setAuntConstellation(String auntConstellation) {
                    this.auntConstellation = auntConstellation;
                }

                public int getAuntHeight() {
                    return auntHeight;
                }

                public void setAuntHeight(int auntHeight) {
                    this.auntHeight = auntHeight;
                }

                public int getAuntWeight() {
                    return auntWeight;
                }

                public void setAuntWeight(int auntWeight) {
                    this.auntWeight = auntWeight;
                }

                public String getAuntEducation() {
                    return auntEducation;
                }

                public void setAuntEducation(String auntEducation) {
                    this.auntEducation = auntEducation;
                }

                public String getAuntMobile() {
                    return auntMobile;
                }

                public void setAuntMobile(String auntMobile) {
                    this.auntMobile = auntMobile;
                }

                public String getAuntWx() {
                    return auntWx;
                }

                public void setAuntWx(String auntWx) {
                    this.auntWx = auntWx;
                }

                public String getAuntPermanentAddress() {
                    return auntPermanentAddress;
                }

                public void setAuntPermanentAddress(String auntPermanentAddress) {
                    this.auntPermanentAddress = auntPermanentAddress;
                }

                public String getAuntAddressId() {
                    return auntAddressId;
                }

                public void setAuntAddressId(String auntAddressId) {
                    this.auntAddressId = auntAddressId;
                }

                public String getEmergencyContact() {
                    return emergencyContact;
                }

                public void setEmergencyContact(String emergencyContact) {
                    this.emergencyContact = emergencyContact;
                }

                public String getEmergencyContactMobile() {
                    return emergencyContactMobile;
                }

                public void setEmergencyContactMobile(String emergencyContactMobile) {
                    this.emergencyContactMobile = emergencyContactMobile;
                }

                public int getAuntExpectSalary() {
                    return auntExpectSalary;
                }

                public void setAuntExpectSalary(int auntExpectSalary) {
                    this.auntExpectSalary = auntExpectSalary;
                }

                public int getAuntExperienceYear() {
                    return auntExperienceYear;
                }

                public void setAuntExperienceYear(int auntExperienceYear) {
                    this.auntExperienceYear = auntExperienceYear;
                }

                public String getAuntExperienceUnit() {
                    return auntExperienceUnit;
                }

                public void setAuntExperienceUnit(String auntExperienceUnit) {
                    this.auntExperienceUnit = auntExperienceUnit;
                }

                public int getAuntExperienceMonth() {
                    return auntExperienceMonth;
                }

                public void setAuntExperienceMonth(int auntExperienceMonth) {
                    this.auntExperienceMonth = auntExperienceMonth;
                }

                public String getAuntExperience() {
                    return auntExperience;
                }

                public void setAuntExperience(String auntExperience) {
                    this.auntExperience = auntExperience;
                }

                public int getAuntWorkStatus() {
                    return auntWorkStatus;
                }

                public void setAuntWorkStatus(int auntWorkStatus) {
                    this.auntWorkStatus = auntWorkStatus;
                }

                public int getAuntVerifyStatus() {
                    return auntVerifyStatus;
                }

                public void setAuntVerifyStatus(int auntVerifyStatus) {
                    this.auntVerifyStatus = auntVerifyStatus;
                }

                public int getAddUserId() {
                    return addUserId;
                }

                public void setAddUserId(int addUserId) {
                    this.addUserId = addUserId;
                }

                public int getAuntIsReside() {
                    return auntIsReside;
                }

                public void setAuntIsReside(int auntIsReside) {
                    this.auntIsReside = auntIsReside;
                }

                public int getToUserId() {
                    return toUserId;
                }

                public void setToUserId(int toUserId) {
                    this.toUserId = toUserId;
                }

                public int getShareLevel() {
                    return shareLevel;
                }

                public void setShareLevel(int shareLevel) {
                    this.shareLevel = shareLevel;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getMpQrcode() {
                    return mpQrcode;
                }

                public void setMpQrcode(String mpQrcode) {
                    this.mpQrcode = mpQrcode;
                }

                public String getAuntOpenid() {
                    return auntOpenid;
                }

                public void setAuntOpenid(String auntOpenid) {
                    this.auntOpenid = auntOpenid;
                }

                public int getIsTop() {
                    return isTop;
                }

                public void setIsTop(int isTop) {
                    this.isTop = isTop;
                }

                public int getIsLock() {
                    return isLock;
                }

                public void setIsLock(int isLock) {
                    this.isLock = isLock;
                }

                public int getIsDisabled() {
                    return isDisabled;
                }

                public void setIsDisabled(int isDisabled) {
                    this.isDisabled = isDisabled;
                }

                public int getIsDeleted() {
                    return isDeleted;
                }

                public void setIsDeleted(int isDeleted) {
                    this.isDeleted = isDeleted;
                }

                public int getAuntExpectSalaryMin() {
                    return auntExpectSalaryMin;
                }

                public void setAuntExpectSalaryMin(int auntExpectSalaryMin) {
                    this.auntExpectSalaryMin = auntExpectSalaryMin;
                }

                public int getAuntExpectSalaryMax() {
                    return auntExpectSalaryMax;
                }

                public void setAuntExpectSalaryMax(int auntExpectSalaryMax) {
                    this.auntExpectSalaryMax = auntExpectSalaryMax;
                }

                public String getApplyCity() {
                    return applyCity;
                }

                public void setApplyCity(String applyCity) {
                    this.applyCity = applyCity;
                }

                public String getAuntRemarkNewed() {
                    return auntRemarkNewed;
                }

                public void setAuntRemarkNewed(String auntRemarkNewed) {
                    this.auntRemarkNewed = auntRemarkNewed;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes all 44 fields in declaration order. Runs of same-typed fields, such as
                 * the three Strings at the start or the ints from auntWorkStatus to sort, would be
                 * swapped silently if reordered on one side only, because the types would still
                 * line up.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.auntBirth);
                    dest.writeString(this.createdTime);
                    dest.writeString(this.updatedTime);
                    dest.writeInt(this.auntId);
                    dest.writeInt(this.companyId);
                    dest.writeString(this.auntHeadUrl);
                    dest.writeString(this.auntName);
                    dest.writeString(this.auntIdcard);
                    dest.writeInt(this.auntGender);
                    dest.writeString(this.auntNation);
                    dest.writeString(this.auntBirthPlace);
                    dest.writeString(this.auntZodiac);
                    dest.writeString(this.auntConstellation);
                    dest.writeInt(this.auntHeight);
                    dest.writeInt(this.auntWeight);
                    dest.writeString(this.auntEducation);
                    dest.writeString(this.auntMobile);
                    dest.writeString(this.auntWx);
                    dest.writeString(this.auntPermanentAddress);
                    dest.writeString(this.auntAddressId);
                    dest.writeString(this.emergencyContact);
                    dest.writeString(this.emergencyContactMobile);
                    dest.writeInt(this.auntExpectSalary);
                    dest.writeInt(this.auntExperienceYear);
                    dest.writeString(this.auntExperienceUnit);
                    dest.writeInt(this.auntExperienceMonth);
                    dest.writeString(this.auntExperience);
                    dest.writeInt(this.auntWorkStatus);
                    dest.writeInt(this.auntVerifyStatus);
                    dest.writeInt(this.addUserId);
                    dest.writeInt(this.auntIsReside);
                    dest.writeInt(this.toUserId);
                    dest.writeInt(this.shareLevel);
                    dest.writeInt(this.sort);
                    dest.writeString(this.mpQrcode);
                    dest.writeString(this.auntOpenid);
                    dest.writeInt(this.isTop);
                    dest.writeInt(this.isLock);
                    // Written as full ints, so a value such as 2 is kept as 2.
                    dest.writeInt(this.isDisabled);
                    dest.writeInt(this.isDeleted);
                    dest.writeInt(this.auntExpectSalaryMin);
                    dest.writeInt(this.auntExpectSalaryMax);
                    dest.writeString(this.applyCity);
                    dest.writeString(this.auntRemarkNewed);
                }

                public AuntBean() {
                }

                /**
                 * Mirror of writeToParcel: each readString or readInt takes the next value
                 * written, so the order and type of every line must match the write side one for
                 * one. Later entries of the apply list can only be read correctly if this
                 * constructor reads exactly what was written.
                 */
                protected AuntBean(Parcel in) {
                    this.auntBirth = in.readString();
                    this.createdTime = in.readString();
                    this.updatedTime = in.readString();
                    this.auntId = in.readInt();
                    this.companyId = in.readInt();
                    this.auntHeadUrl = in.readString();
                    this.auntName = in.readString();
                    this.auntIdcard = in.readString();
                    this.auntGender = in.readInt();
                    this.auntNation = in.readString();
                    this.auntBirthPlace = in.readString();
                    this.auntZodiac = in.readString();
                    this.auntConstellation = in.readString();
                    this.auntHeight = in.readInt();
                    this.auntWeight = in.readInt();
                    this.auntEducation = in.readString();
                    this.auntMobile = in.readString();
                    this.auntWx = in.readString();
                    this.auntPermanentAddress = in.readString();
                    this.auntAddressId = in.readString();
                    this.emergencyContact = in.readString();
                    this.emergencyContactMobile = in.readString();
                    this.auntExpectSalary = in.readInt();
                    this.auntExperienceYear = in.readInt();
                    this.auntExperienceUnit = in.readString();
                    this.auntExperienceMonth = in.readInt();
                    this.auntExperience = in.readString();
                    this.auntWorkStatus = in.readInt();
                    this.auntVerifyStatus = in.readInt();
                    this.addUserId = in.readInt();
                    this.auntIsReside = in.readInt();
                    this.toUserId = in.readInt();
                    this.shareLevel = in.readInt();
                    this.sort = in.readInt();
                    this.mpQrcode = in.readString();
                    this.auntOpenid = in.readString();
                    this.isTop = in.readInt();
                    this.isLock = in.readInt();
                    // Read back as ints, matching the writeInt calls above.
                    this.isDisabled = in.readInt();
                    this.isDeleted = in.readInt();
                    this.auntExpectSalaryMin = in.readInt();
                    this.auntExpectSalaryMax = in.readInt();
                    this.applyCity = in.readString();
                    this.auntRemarkNewed = in.readString();
                }

                /**
                 * readParcelable in ApplyBean(Parcel) finds this field through the class name
                 * stored with the aunt and uses it to rebuild the aunt.
                 */
                public static final Creator<AuntBean> CREATOR = new Creator<AuntBean>() {
                    @Override
                    public AuntBean createFromParcel(Parcel source) {
                        return new AuntBean(source);
                    }

                    @Override
                    public AuntBean[] newArray(int size) {
                        return new AuntBean[size];
                    }
                };
            }
        }

    }


}
