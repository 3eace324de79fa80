/*
 * Models one employer record with its job, linked users, labelled status values and follow-up
 * history as plain mutable fields with getters and setters, and makes the whole tree Parcelable so
 * it can be passed between Android components inside a Parcel. Writing starts at the outer
 * writeToParcel, which writes ints, doubles and strings itself and hands each nested object to
 * that type's own writeToParcel. Reading runs back through the protected Parcel constructors,
 * which are reached through each class's static CREATOR. Every class depends on its constructor
 * reading fields in exactly the order and width its writeToParcel wrote them. No method here
 * validates or derives values, and each accessor only stores or returns a field.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Outer record type. Its fields start at Java defaults (0, 0.0, false, null) until set. Its Parcel
 * layout is defined by writeToParcel and the Parcel constructor near the end, and that layout does
 * not follow the declaration order below.
 */
public class CustomerDetailBean implements Parcelable {
    /**
     * Declared first but written to the Parcel near the end, after job and before
     * employerRegionCity. A new field must be added at the same position in both writeToParcel and
     * the Parcel constructor, not placed by declaration order.
     */
    private String employerRegion;
    private String employerRegionCity;
    /**
     * Nested job object, parceled through writeParcelable right after followUp. A null job is
     * written as a null marker and read back as null, so callers of getJob must handle null.
     */
    private JobBean job;
    /**
     * Numeric ids are plain ints, so an unset id reads as 0 and survives a Parcel round trip as 0;
     * nothing here tells 0 apart from absent.
     */
    private int employerId;
    private int departmentId;
    private int employerType;
    /**
     * Like every field here whose name ends in Time or Date, this is a String. Nothing parses or
     * checks its format, so whatever text is set is parceled and returned unchanged.
     */
    private String getDate;
    private int teacherUserId;
    private int employerStatus;
    private String employerName;
    private String employerMobile;
    private String employerWechat;
    private int serviceTypeId;
    private String salaryBudget;
    /**
     * minSalary and maxSalary are doubles, kept apart from the salaryBudget text and salaryUnit.
     * No code here enforces minSalary <= maxSalary or ties either value to the budget string.
     */
    private double minSalary;
    private double maxSalary;
    private String salaryUnit;
    private int employerSource;
    private int employerCity;
    private String employerAddress;
    private String employerAddressExt;
    private String basicInfo;
    private String orderDetails;
    private int followUpId;
    /**
     * followUpCount is an independent int. It is not computed from followUp.getCount() or from the
     * size of followUp.getRows(), so the values can differ if only one is set.
     */
    private int followUpCount;
    private int followUpUserId;
    private String followUpContent;
    private int followUpPhase;
    private String followUpTime;
    private String nextFollowUpTime;
    private int doneCount;
    private String doneTime;
    private int transferId;
    private int transferType;
    private int originalTeacherUserId;
    private int lastTeacherUserId;
    private String transferReason;
    private int transferUserId;
    private String transferTime;
    private String sharedTime;
    private int creatorUserId;
    private String createdTime;
    private String updatedTime;
    /**
     * CreatorBean is reused for every person slot in this class (creator, transferUser,
     * originalTeacher, lastTeacher, teacher), next to separate int user ids. Nothing links, say,
     * teacherUserId to teacher.getUserId(), so callers who read both must set both.
     */
    private CreatorBean creator;
    /**
     * StatusBean is reused for five labelled values (status, source, city, phase, service). They
     * sit beside int fields such as employerStatus and employerCity, but setting one never updates
     * the other.
     */
    private StatusBean status;
    private StatusBean source;
    private StatusBean city;
    private StatusBean phase;
    private StatusBean service;
    private CreatorBean transferUser;
    private CreatorBean originalTeacher;
    private CreatorBean lastTeacher;
    private CreatorBean teacher;
    private String templateContent;
    private FollowUpBean followUp;
    /**
     * Selection flag with its own accessor pair. It is parceled last as one byte, so its value
     * survives a round trip through a Parcel.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getEmployerRegion() {
        return employerRegion;
    }

    public void setEmployerRegion(String employerRegion) {
        this.employerRegion = employerRegion;
    }

    public String getEmployerRegionCity() {
        return employerRegionCity;
    }

    public void setEmployerRegionCity(String employerRegionCity) {
        this.employerRegionCity = employerRegionCity;
    }

    /**
     * Returns the stored reference, not a copy. Changes made through the returned JobBean show up
     * in this record and in anything parceled from it afterward.
     */
    public JobBean getJob() {
        return job;
    }

    public void setJob(JobBean job) {
        this.job = job;
    }

    public int getEmployerId() {
        return employerId;
    }

    public void setEmployerId(int employerId) {
        this.employerId = employerId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getEmployerType() {
        return employerType;
    }

    public void setEmployerType(int employerType) {
        this.employerType = employerType;
    }

    /**
     * Accessor pair for the getDate field. The doubled prefix comes from the field name, so the
     * property is reached as getGetDate and setGetDate.
     */
    public String getGetDate() {
        return getDate;
    }

    public void setGetDate(String getDate) {
        this.getDate = getDate;
    }

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public int getEmployerStatus() {
        return employerStatus;
    }

    public void setEmployerStatus(int employerStatus) {
        this.employerStatus = employerStatus;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getEmployerMobile() {
        return employerMobile;
    }

    public void setEmployerMobile(String employerMobile) {
        this.employerMobile = employerMobile;
    }

    public String getEmployerWechat() {
        return employerWechat;
    }

    public void setEmployerWechat(String employerWechat) {
        this.employerWechat = employerWechat;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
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

    public int getEmployerSource() {
        return employerSource;
    }

    public void setEmployerSource(int employerSource) {
        this.employerSource = employerSource;
    }

    public int getEmployerCity() {
        return employerCity;
    }

    public void setEmployerCity(int employerCity) {
        this.employerCity = employerCity;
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

    public int getFollowUpId() {
        return followUpId;
    }

    public void setFollowUpId(int followUpId) {
        this.followUpId = followUpId;
    }

    public int getFollowUpCount() {
        return followUpCount;
    }

    public void setFollowUpCount(int followUpCount) {
        this.followUpCount = followUpCount;
    }

    public int getFollowUpUserId() {
        return followUpUserId;
    }

    public void setFollowUpUserId(int followUpUserId) {
        this.followUpUserId = followUpUserId;
    }

    public String getFollowUpContent() {
        return followUpContent;
    }

    public void setFollowUpContent(String followUpContent) {
        this.followUpContent = followUpContent;
    }

    public int getFollowUpPhase() {
        return followUpPhase;
    }

    public void setFollowUpPhase(int followUpPhase) {
        this.followUpPhase = followUpPhase;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public void setFollowUpTime(String followUpTime) {
        this.followUpTime = followUpTime;
    }

    public String getNextFollowUpTime() {
        return nextFollowUpTime;
    }

    public void setNextFollowUpTime(String nextFollowUpTime) {
        this.nextFollowUpTime = nextFollowUpTime;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public String getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(String doneTime) {
        this.doneTime = doneTime;
    }

    public int getTransferId() {
        return transferId;
    }

    public void setTransferId(int transferId) {
        this.transferId = transferId;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public int getOriginalTeacherUserId() {
        return originalTeacherUserId;
    }

    public void setOriginalTeacherUserId(int originalTeacherUserId) {
        this.originalTeacherUserId = originalTeacherUserId;
    }

    public int getLastTeacherUserId() {
        return lastTeacherUserId;
    }

    public void setLastTeacherUserId(int lastTeacherUserId) {
        this.lastTeacherUserId = lastTeacherUserId;
    }

    public String getTransferReason() {
        return transferReason;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }

    public int getTransferUserId() {
        return transferUserId;
    }

    public void setTransferUserId(int transferUserId) {
        this.transferUserId = transferUserId;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }

    public String getSharedTime() {
        return sharedTime;
    }

    public void setSharedTime(String sharedTime) {
        this.sharedTime = sharedTime;
    }

    public int getCreatorUserId() {
        return creatorUserId;
    }

    public void setCreatorUserId(int creatorUserId) {
        this.creatorUserId = creatorUserId;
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

    public CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public StatusBean getSource() {
        return source;
    }

    public void setSource(StatusBean source) {
        this.source = source;
    }

    public StatusBean getCity() {
        return city;
    }

    public void setCity(StatusBean city) {
        this.city = city;
    }

    public StatusBean getPhase() {
        return phase;
    }

    public void setPhase(StatusBean phase) {
        this.phase = phase;
    }

    public StatusBean getService() {
        return service;
    }

    public void setService(StatusBean service) {
        this.service = service;
    }

    public CreatorBean getTransferUser() {
        return transferUser;
    }

    public void setTransferUser(CreatorBean transferUser) {
        this.transferUser = transferUser;
    }

    public CreatorBean getOriginalTeacher() {
        return originalTeacher;
    }

    public void setOriginalTeacher(CreatorBean originalTeacher) {
        this.originalTeacher = originalTeacher;
    }

    public CreatorBean getLastTeacher() {
        return lastTeacher;
    }

    public void setLastTeacher(CreatorBean lastTeacher) {
        this.lastTeacher = lastTeacher;
    }

    public CreatorBean getTeacher() {
        return teacher;
    }

    public void setTeacher(CreatorBean teacher) {
        this.teacher = teacher;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    /**
     * Returns the live FollowUpBean, whose rows list is also the stored reference. Adding or
     * removing rows through it changes this record directly.
     */
    public FollowUpBean getFollowUp() {
        return followUp;
    }

    public void setFollowUp(FollowUpBean followUp) {
        this.followUp = followUp;
    }

    /**
     * No-arg constructor that leaves every field at its Java default. The protected Parcel
     * constructor near the end is the other way in and is reached through CREATOR.
     */
    public CustomerDetailBean() {
    }

    /**
     * Job attached to the record, parceled as eleven values in declaration order: three ints, four
     * strings, two ints, two strings. Its city is free text, unlike the outer record's int
     * employerCity and StatusBean city.
     */
    public static class JobBean implements Parcelable {
        private int jobId;
        private int teacherUserId;
        private int employerId;
        private String serviceType;
        private String province;
        private String city;
        private String district;
        /**
         * wage is an int, unlike the outer record's double minSalary and maxSalary, so a
         * fractional amount cannot be held here.
         */
        private int wage;
        private int sort;
        private String createdTime;
        private String updatedTime;

        public int getJobId() {
            return jobId;
        }

        public void setJobId(int jobId) {
            this.jobId = jobId;
        }

        public int getTeacherUserId() {
            return teacherUserId;
        }

        public void setTeacherUserId(int teacherUserId) {
            this.teacherUserId = teacherUserId;
        }

        public int getEmployerId() {
            return employerId;
        }

        public void setEmployerId(int employerId) {
            this.employerId = employerId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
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

        public int getWage() {
            return wage;
        }

        public void setWage(int wage) {
            this.wage = wage;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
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

        /**
         * Returns 0, meaning the parceled data holds no file descriptors; the same value is
         * returned by every class in this file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in declaration order. The flags argument goes unused because this type has
         * no nested Parcelables.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.jobId);
            dest.writeInt(this.teacherUserId);
            dest.writeInt(this.employerId);
            // writeString accepts null and marks it, so a null serviceType, province, city or
            // district reads back as null rather than as an empty string.
            dest.writeString(this.serviceType);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.district);
            dest.writeInt(this.wage);
            dest.writeInt(this.sort);
            dest.writeString(this.createdTime);
            dest.writeString(this.updatedTime);
        }

        /**
         * Public no-arg constructor for building a JobBean in code; fields start at 0 and null.
         */
        public JobBean() {
        }

        /**
         * Reads exactly what writeToParcel wrote, in the same order. Swapping two reads of the
         * same type would silently exchange values, and swapping an int read with a string read
         * would misalign every later field.
         */
        protected JobBean(Parcel in) {
            this.jobId = in.readInt();
            this.teacherUserId = in.readInt();
            this.employerId = in.readInt();
            this.serviceType = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.district = in.readString();
            this.wage = in.readInt();
            this.sort = in.readInt();
            this.createdTime = in.readString();
            this.updatedTime = in.readString();
        }

        /**
         * Parcel.readParcelable finds this field by reflection on the class. It must stay a public
         * static final field named CREATOR, or reading a JobBean from a Parcel fails at runtime.
         */
        public static final Parcelable.Creator<JobBean> CREATOR = new Parcelable.Creator<JobBean>() {
            @Override
            public JobBean createFromParcel(Parcel source) {
                return new JobBean(source);
            }

            // newArray only allocates an array of the given size filled with nulls; the Parcel
            // reader fills in the elements.
            @Override
            public JobBean[] newArray(int size) {
                return new JobBean[size];
            }
        };
    }

    /**
     * Person summary reused for creators, teachers, transfer users and follow-up authors. Its four
     * fields are parceled as one int followed by three strings.
     */
    public static class CreatorBean implements Parcelable {
        private int userId;
        private String mobile;
        private String contact;
        private String avatarUrl;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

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
            // Writes userId, mobile, contact, avatarUrl in that order; the CreatorBean(Parcel)
            // constructor must read the same sequence.
            dest.writeInt(this.userId);
            dest.writeString(this.mobile);
            dest.writeString(this.contact);
            dest.writeString(this.avatarUrl);
        }

        public CreatorBean() {
        }

        /**
         * Mirror of writeToParcel above: the int first, then the three strings in the same order.
         */
        protected CreatorBean(Parcel in) {
            this.userId = in.readInt();
            this.mobile = in.readString();
            this.contact = in.readString();
            this.avatarUrl = in.readString();
        }

        /**
         * CREATOR for CreatorBean. readParcelable uses it when the outer record and RowsBean
         * restore their person slots.
         */
        public static final Parcelable.Creator<CreatorBean> CREATOR = new Parcelable.Creator<CreatorBean>() {
            @Override
            public CreatorBean createFromParcel(Parcel source) {
                return new CreatorBean(source);
            }

            @Override
            public CreatorBean[] newArray(int size) {
                return new CreatorBean[size];
            }
        };
    }

    /**
     * Labelled value made of an int id, display text, a colour string and a bold flag. It is
     * reused for status, source, city, phase and service on the outer record, and for phase and
     * method on each follow-up row.
     */
    public static class StatusBean implements Parcelable {
        private int valueId;
        private String attrValue;
        /**
         * color is stored exactly as given; nothing here parses or validates it.
         */
        private String color;
        private boolean bold;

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

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes valueId, attrValue, color, bold in that order; StatusBean(Parcel) reads these
            // four in the same sequence.
            dest.writeInt(this.valueId);
            dest.writeString(this.attrValue);
            dest.writeString(this.color);
            // bold is encoded as one byte, 1 for true and 0 for false; the constructor treats any
            // non-zero byte as true.
            dest.writeByte(this.bold ? (byte) 1 : (byte) 0);
        }

        public StatusBean() {
        }

        protected StatusBean(Parcel in) {
            this.valueId = in.readInt();
            this.attrValue = in.readString();
            this.color = in.readString();
            this.bold = in.readByte() != 0;
        }

        public static final Parcelable.Creator<StatusBean> CREATOR = new Parcelable.Creator<StatusBean>() {
            @Override
            public StatusBean createFromParcel(Parcel source) {
                return new StatusBean(source);
            }

            @Override
            public StatusBean[] newArray(int size) {
                return new StatusBean[size];
            }
        };
    }

    /**
     * Follow-up history made of a count and a list of rows. count is stored separately from rows,
     * so it need not equal rows.size().
     */
    public static class FollowUpBean implements Parcelable {
        private int count;
        private List<RowsBean> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the stored list itself. Callers that iterate it must handle null, which is both
         * the default and what a null list parcels back to.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.count);
            // writeTypedList writes the list length, then each row through RowsBean.writeToParcel
            // without class names; a null list is written as length -1.
            dest.writeTypedList(this.rows);
        }

        public FollowUpBean() {
        }

        protected FollowUpBean(Parcel in) {
            this.count = in.readInt();
            // createTypedArrayList needs RowsBean.CREATOR to rebuild each row. It returns null
            // when the written length was -1, so a null rows list stays null, and an empty list
            // comes back as an empty ArrayList.
            this.rows = in.createTypedArrayList(RowsBean.CREATOR);
        }

        /**
         * The outer record's readParcelable call for followUp uses this CREATOR, passing
         * FollowUpBean's class loader, to rebuild that field.
         */
        public static final Parcelable.Creator<FollowUpBean> CREATOR = new Parcelable.Creator<FollowUpBean>() {
            @Override
            public FollowUpBean createFromParcel(Parcel source) {
                return new FollowUpBean(source);
            }

            @Override
            public FollowUpBean[] newArray(int size) {
                return new FollowUpBean[size];
            }
        };

        /**
         * One follow-up entry. Its int followUpPhase and its StatusBean phase are set
         * independently, as are the int user id and the CreatorBean follower, so reading one tells
         * nothing about the other.
         */
        public static class RowsBean implements Parcelable {
            private int followUpId;
            private int employerId;
            private String followUpContent;
            private int followUpPhase;
            private String followUpTime;
            private int contactMethod;
            private int followUpUserId;
            private String createdTime;
            private String updatedTime;
            private CreatorBean follower;
            private StatusBean phase;
            private StatusBean method;
            /**
             * Nested EmployerBean holds only an id and a name, separate from this row's own int
             * employerId.
             */
            private EmployerBean employer;

            public int getFollowUpId() {
                return followUpId;
            }

            public void setFollowUpId(int followUpId) {
                this.followUpId = followUpId;
            }

            public int getEmployerId() {
                return employerId;
            }

            public void setEmployerId(int employerId) {
                this.employerId = employerId;
            }

            public String getFollowUpContent() {
                return followUpContent;
            }

            public void setFollowUpContent(String followUpContent) {
                this.followUpContent = followUpContent;
            }

            public int getFollowUpPhase() {
                return followUpPhase;
            }

            public void setFollowUpPhase(int followUpPhase) {
                this.followUpPhase = followUpPhase;
            }

            public String getFollowUpTime() {
                return followUpTime;
            }

            public void setFollowUpTime(String followUpTime) {
                this.followUpTime = followUpTime;
            }

            public int getContactMethod() {
                return contactMethod;
            }

            public void setContactMethod(int contactMethod) {
                this.contactMethod = contactMethod;
            }

            public int getFollowUpUserId() {
                return followUpUserId;
            }

            public void setFollowUpUserId(int followUpUserId) {
                this.followUpUserId = followUpUserId;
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

            public CreatorBean getFollower() {
                return follower;
            }

            public void setFollower(CreatorBean follower) {
                this.follower = follower;
            }

            public StatusBean getPhase() {
                return phase;
            }

            public void setPhase(StatusBean phase) {
                this.phase = phase;
            }

            public StatusBean getMethod() {
                return method;
            }

            public void setMethod(StatusBean method) {
                this.method = method;
            }

            public EmployerBean getEmployer() {
                return employer;
            }

            public void setEmployer(EmployerBean employer) {
                this.employer = employer;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The nine int and string values come first, then the four nested objects through
                // writeParcelable. The constructor below must keep both the order and the split
                // between readInt and readString.
                dest.writeInt(this.followUpId);
                dest.writeInt(this.employerId);
                dest.writeString(this.followUpContent);
                dest.writeInt(this.followUpPhase);
                dest.writeString(this.followUpTime);
                dest.writeInt(this.contactMethod);
                dest.writeInt(this.followUpUserId);
                dest.writeString(this.createdTime);
                dest.writeString(this.updatedTime);
                // writeParcelable writes the class name before the object's own fields. Because of
                // this, each nested object may be null (written as a null name) and is read back
                // with readParcelable and a class loader.
                dest.writeParcelable(this.follower, flags);
                dest.writeParcelable(this.phase, flags);
                dest.writeParcelable(this.method, flags);
                dest.writeParcelable(this.employer, flags);
            }

            public RowsBean() {
            }

            protected RowsBean(Parcel in) {
                this.followUpId = in.readInt();
                this.employerId = in.readInt();
                this.followUpContent = in.readString();
                this.followUpPhase = in.readInt();
                this.followUpTime = in.readString();
                this.contactMethod = in.readInt();
                this.followUpUserId = in.readInt();
                this.createdTime = in.readString();
                this.updatedTime = in.readString();
                // Each nested read passes the class loader of the expected type so readParcelable
                // can resolve the class name that writeParcelable wrote. An object written as null
                // reads back as null.
                this.follower = in.readParcelable(CreatorBean.class.getClassLoader());
                this.phase = in.readParcelable(StatusBean.class.getClassLoader());
                this.method = in.readParcelable(StatusBean.class.getClassLoader());
                this.employer = in.readParcelable(EmployerBean.class.getClassLoader());
            }

            /**
             * The unqualified Creator resolves to Parcelable.Creator because RowsBean implements
             * Parcelable. createTypedArrayList in FollowUpBean calls this CREATOR for each
             * non-null row.
             */
            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel source) {
                    return new RowsBean(source);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    return new RowsBean[size];
                }
            };

            /**
             * Minimal employer reference inside a follow-up row: an id and a name, parceled as one
             * int followed by one string.
             */
            public static class EmployerBean implements Parcelable {
                private int employerId;
                private String employerName;

                public int getEmployerId() {
                    return employerId;
                }

                public void setEmployerId(int employerId) {
                    this.employerId = employerId;
                }

                public String getEmployerName() {
                    return employerName;
                }

                public void setEmployerName(String employerName) {
                    this.employerName = employerName;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.employerId);
                    dest.writeString(this.employerName);
                }

                public EmployerBean() {
                }

                /**
                 * Reads employerId, then employerName, to match writeToParcel. Nothing more is
                 * stored, so the rest of the employer's data cannot be reached from a row.
                 */
                protected EmployerBean(Parcel in) {
                    this.employerId = in.readInt();
                    this.employerName = in.readString();
                }

                public static final Parcelable.Creator<EmployerBean> CREATOR = new Parcelable.Creator<EmployerBean>() {
                    @Override
                    public EmployerBean createFromParcel(Parcel source) {
                        return new EmployerBean(source);
                    }

                    @Override
                    public EmployerBean[] newArray(int size) {
                        return new EmployerBean[size];
                    }
                };
            }
        }
    }

    /**
     * Returns 0 for the outer record as well; none of its fields or nested objects carry file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the outer record in a fixed order that differs from field declaration order. The int,
     * double and string block starts at employerId, the ten StatusBean and CreatorBean slots
     * follow, then templateContent, followUp, job, the two region strings and finally isSelect.
     * Any new field must go at matching positions here and in the Parcel constructor, or every
     * read after it lands on the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.employerId);
        dest.writeInt(this.departmentId);
        dest.writeInt(this.employerType);
        dest.writeString(this.getDate);
        dest.writeInt(this.teacherUserId);
        dest.writeInt(this.employerStatus);
        dest.writeString(this.employerName);
        dest.writeString(this.employerMobile);
        dest.writeString(this.employerWechat);
        dest.writeInt(this.serviceTypeId);
        dest.writeString(this.salaryBudget);
        // minSalary and maxSalary take eight bytes each. The constructor must use readDouble at
        // these positions, because readInt would misalign everything after them.
        dest.writeDouble(this.minSalary);
        dest.writeDouble(this.maxSalary);
        dest.writeString(this.salaryUnit);
        dest.writeInt(this.employerSource);
        dest.writeInt(this.employerCity);
        dest.writeString(this.employerAddress);
        dest.writeString(this.employerAddressExt);
        dest.writeString(this.basicInfo);
        dest.writeString(this.orderDetails);
        dest.writeInt(this.followUpId);
        dest.writeInt(this.followUpCount);
        dest.writeInt(this.followUpUserId);
        dest.writeString(this.followUpContent);
        dest.writeInt(this.followUpPhase);
        dest.writeString(this.followUpTime);
        dest.writeString(this.nextFollowUpTime);
        dest.writeInt(this.doneCount);
        dest.writeString(this.doneTime);
        dest.writeInt(this.transferId);
        dest.writeInt(this.transferType);
        dest.writeInt(this.originalTeacherUserId);
        dest.writeInt(this.lastTeacherUserId);
        dest.writeString(this.transferReason);
        dest.writeInt(this.transferUserId);
        dest.writeString(this.transferTime);
        dest.writeString(this.sharedTime);
        dest.writeInt(this.creatorUserId);
        dest.writeString(this.createdTime);
        dest.writeString(this.updatedTime);
        // Each nested object goes through writeParcelable, which records its class name and
        // accepts null. Objects are written by value, so if two slots such as teacher and
        // lastTeacher hold the same instance, reading produces two separate objects with the same
        // field values.
        dest.writeParcelable(this.creator, flags);
        dest.writeParcelable(this.status, flags);
        dest.writeParcelable(this.source, flags);
        dest.writeParcelable(this.city, flags);
        dest.writeParcelable(this.phase, flags);
        dest.writeParcelable(this.service, flags);
        dest.writeParcelable(this.transferUser, flags);
        dest.writeParcelable(this.originalTeacher, flags);
        dest.writeParcelable(this.lastTeacher, flags);
        dest.writeParcelable(this.teacher, flags);
        dest.writeString(this.templateContent);
        // followUp carries its whole rows list with it, so the Parcel size grows with the number
        // of follow-up rows.
        dest.writeParcelable(this.followUp, flags);
        dest.writeParcelable(this.job, flags);
        dest.writeString(this.employerRegion);
        dest.writeString(this.employerRegionCity);
        // isSelect is written last as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the record in exactly the order writeToParcel used and is called through CREATOR.
     * For example, employerId, departmentId and employerType come back as three ints; getDate is
     * the fourth value and must be read with readString because it was written with writeString.
     */
    protected CustomerDetailBean(Parcel in) {
        this.employerId = in.readInt();
        this.departmentId = in.readInt();
        this.employerType = in.readInt();
        this.getDate = in.readString();
        this.teacherUserId = in.readInt();
        this.employerStatus = in.readInt();
        this.employerName = in.readString();
        this.employerMobile = in.readString();
        this.employerWechat = in.readString();
        this.serviceTypeId = in.readInt();
        this.salaryBudget = in.readString();
        this.minSalary = in.readDouble();
        this.maxSalary = in.readDouble();
        this.salaryUnit = in.readString();
        this.employerSource = in.readInt();
        this.employerCity = in.readInt();
        this.employerAddress = in.readString();
        this.employerAddressExt = in.readString();
        this.basicInfo = in.readString();
        this.orderDetails = in.readString();
        this.followUpId = in.readInt();
        this.followUpCount = in.readInt();
        this.followUpUserId = in.readInt();
        this.followUpContent = in.readString();
        this.followUpPhase = in.readInt();
        this.followUpTime = in.readString();
        this.nextFollowUpTime = in.readString();
        this.doneCount = in.readInt();
        this.doneTime = in.readString();
        this.transferId = in.readInt();
        this.transferType = in.readInt();
        this.originalTeacherUserId = in.readInt();
        this.lastTeacherUserId = in.readInt();
        this.transferReason = in.readString();
        this.transferUserId = in.readInt();
        this.transferTime = in.readString();
        this.sharedTime = in.readString();
        this.creatorUserId = in.readInt();
        this.createdTime = in.readString();
        this.updatedTime = in.readString();
        // The class loaders passed here let readParcelable resolve the nested class names written
        // by writeParcelable; a slot written as null is restored as null.
        this.creator = in.readParcelable(CreatorBean.class.getClassLoader());
        this.status = in.readParcelable(StatusBean.class.getClassLoader());
        this.source = in.readParcelable(StatusBean.class.getClassLoader());
        this.city = in.readParcelable(StatusBean.class.getClassLoader());
        this.phase = in.readParcelable(StatusBean.class.getClassLoader());
        this.service = in.readParcelable(StatusBean.class.getClassLoader());
        this.transferUser = in.readParcelable(CreatorBean.class.getClassLoader());
        this.originalTeacher = in.readParcelable(CreatorBean.class.getClassLoader());
        this.lastTeacher = in.readParcelable(CreatorBean.class.getClassLoader());
        this.teacher = in.readParcelable(CreatorBean.class.getClassLoader());
        this.templateContent = in.readString();
        // followUp is read whole, including its rows, through FollowUpBean's own constructor and
        // createTypedArrayList.
        this.followUp = in.readParcelable(FollowUpBean.class.getClassLoader());
        this.job = in.readParcelable(JobBean.class.getClassLoader());
        this.employerRegion = in.readString();
        this.employerRegionCity = in.readString();
        // Any non-zero byte restores isSelect as true; the writer above only ever emits 1 or 0.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * readParcelable, getParcelableExtra and similar Parcel readers use this field to construct a
     * CustomerDetailBean. It must stay public static final and named CREATOR.
     */
    public static final Parcelable.Creator<CustomerDetailBean> CREATOR = new Parcelable.Creator<CustomerDetailBean>() {
        @Override
        public CustomerDetailBean createFromParcel(Parcel source) {
            return new CustomerDetailBean(source);
        }

        // Allocates a typed array of nulls for Parcel readers that build arrays of records, such
        // as createTypedArray.
        @Override
        public CustomerDetailBean[] newArray(int size) {
            return new CustomerDetailBean[size];
        }
    };
}
