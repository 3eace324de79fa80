/*
 * Holds one detailed worker record, including its nested user, company, address, skill and image
 * entries, and lets Android pass it between components through a Parcel. writeToParcel writes the
 * 48 fields in a fixed sequence, and the protected Parcel constructor reads them back in exactly
 * that sequence. CREATOR wraps that constructor for the platform. Each nested bean follows the
 * same pattern with its own writeToParcel, constructor and CREATOR, and the outer class calls
 * them. Every field is mutable and set only through the constructor or setters; nothing here
 * validates or derives values.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level Parcelable. Its parcel layout is the outer field sequence, with each nested bean or
 * list embedded in place. Adding, removing or reordering a field means changing both the Parcel
 * constructor and writeToParcel at the same position.
 */
public class AuntsDetailBean implements Parcelable {

    private String auntBirth;//阿姨生日
    private String createdTime;//创建时间
    private String updatedTime;//更新时间
    private int auntId;//阿姨ID
    private int companyId;//公司ID
    private String auntHeadUrl;//阿姨头像
    private String auntName;//阿姨姓名
    private String auntIdcard;//身份证号
    private String auntGender;//性别
    private String auntNation;//民族
    private String auntBirthPlace;//籍贯
    private String auntZodiac;//属相
    private String auntConstellation;//星座
    private int auntHeight;//身高
    private int auntWeight;//体重
    private String auntEducation;//阿姨学历
    private String auntMobile;//阿姨手机号
    private String emergencyContact;//紧急联系人姓名
    private String emergencyContactMobile;//紧急联系人手机号
    private int auntExperienceYear;//工作经验
    private String auntExperienceUnit;//工作经验单位
    private String auntWorkStatus;//阿姨工作状态
    private String auntVerifyStatus;//阿姨验证状态
    private int addUserId;//关联用户ID
    private String auntIsReside;//住家类型
    /**
     * Parceled as a plain int between auntIsReside and isTop, like the other ids here.
     */
    private int toUserId;
    /**
     * Parceled as one byte rather than a boolean: 1 when true, 0 when false.
     */
    private boolean isTop;//是否置顶
    private boolean isLock;//是否锁定
    /**
     * The min, max and single salary values are stored and parceled as text. Nothing in this class
     * parses them or compares min with max.
     */
    private String auntExpectSalaryMin;//薪资最低
    private String auntExpectSalaryMax;//薪资最高
    private String auntExpectSalary;//薪水
    /**
     * A nested Parcelable, written with writeParcelable, so null is allowed and reads back as
     * null.
     */
    private ClientUserBean client_user;//关联用户
    private ClientCompanyBean client_company;//关联公司
    private AddressBean address;//地址
    /**
     * Stored on its own and parceled as an int; it is not computed from auntBirth anywhere in this
     * class.
     */
    private int age;//年龄
    private String auntBirthPlaceShort;//籍贯（省）
    /**
     * The String lists may be null. writeStringList records null as a count of -1, and
     * createStringArrayList turns that back into null rather than an empty list.
     */
    private List<String> auntExperience;//工作经历
    private List<String> auntServiceType;//服务类型
    private List<String> auntCertificate;//资格证书
    private List<String> auntTrain;//培训科目
    private List<String> auntLabel;//阿姨标签
    private List<String> auntVisa;//签证
    /**
     * Element type is the nested AuntSkillBean; it is rebuilt through AuntSkillBean.CREATOR when
     * read from a parcel.
     */
    private List<AuntSkillBean> auntSkill;//阿姨技能
    /**
     * All five image-style lists share the ImageBean type and its CREATOR, so a change to
     * ImageBean's layout affects all of them at once.
     */
    private List<ImageBean> auntIdcardImage;//身份证
    private List<ImageBean> auntCertificateImage;//资格证
    private List<ImageBean> auntLifeImage;//风采照
    private List<ImageBean> auntVideo;//自我介绍
    private List<ImageBean> auntHealthImage;//健康证

    /**
     * Leaves every field at its Java default: null references, 0 for ints and false for booleans.
     */
    public AuntsDetailBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. A Parcel has no field names, so
     * a single step out of order shifts every later read onto the wrong bytes or type.
     */
    protected AuntsDetailBean(Parcel in) {
        auntBirth = in.readString();
        createdTime = in.readString();
        updatedTime = in.readString();
        auntId = in.readInt();
        companyId = in.readInt();
        auntHeadUrl = in.readString();
        auntName = in.readString();
        auntIdcard = in.readString();
        auntGender = in.readString();
        auntNation = in.readString();
        auntBirthPlace = in.readString();
        auntZodiac = in.readString();
        auntConstellation = in.readString();
        auntHeight = in.readInt();
        auntWeight = in.readInt();
        auntEducation = in.readString();
        auntMobile = in.readString();
        emergencyContact = in.readString();
        emergencyContactMobile = in.readString();
        auntExperienceYear = in.readInt();
        auntExperienceUnit = in.readString();
        auntWorkStatus = in.readString();
        auntVerifyStatus = in.readString();
        addUserId = in.readInt();
        auntIsReside = in.readString();
        toUserId = in.readInt();
        // Any non-zero byte reads as true. For example, isTop written as true becomes byte 1, and
        // 1 != 0 restores true.
        isTop = in.readByte() != 0;
        isLock = in.readByte() != 0;
        auntExpectSalaryMin = in.readString();
        auntExpectSalaryMax = in.readString();
        auntExpectSalary = in.readString();
        // readParcelable uses the class name that writeParcelable stored and needs a ClassLoader
        // to resolve it. The nested class's own loader is passed so the app's classes can be
        // found.
        client_user = in.readParcelable(ClientUserBean.class.getClassLoader());
        client_company = in.readParcelable(ClientCompanyBean.class.getClassLoader());
        address = in.readParcelable(AddressBean.class.getClassLoader());
        age = in.readInt();
        auntBirthPlaceShort = in.readString();
        // The six String lists are read in the order auntExperience, auntServiceType,
        // auntCertificate, auntTrain, auntLabel, auntVisa, matching the writeStringList calls.
        auntExperience = in.createStringArrayList();
        auntServiceType = in.createStringArrayList();
        auntCertificate = in.createStringArrayList();
        auntTrain = in.createStringArrayList();
        auntLabel = in.createStringArrayList();
        auntVisa = in.createStringArrayList();
        // writeTypedList stores no class names for the elements, so the matching CREATOR must be
        // supplied here to build each element. A null list comes back as null.
        auntSkill = in.createTypedArrayList(AuntSkillBean.CREATOR);
        auntIdcardImage = in.createTypedArrayList(ImageBean.CREATOR);
        auntCertificateImage = in.createTypedArrayList(ImageBean.CREATOR);
        auntLifeImage = in.createTypedArrayList(ImageBean.CREATOR);
        auntVideo = in.createTypedArrayList(ImageBean.CREATOR);
        auntHealthImage = in.createTypedArrayList(ImageBean.CREATOR);
    }

    /**
     * Android looks up a public static final field named CREATOR on a Parcelable class to rebuild
     * instances, so this field's name and modifiers are required.
     */
    public static final Creator<AuntsDetailBean> CREATOR = new Creator<AuntsDetailBean>() {
        @Override
        public AuntsDetailBean createFromParcel(Parcel in) {
            // Delegates all reading to the protected constructor, so the read order lives in one
            // place.
            return new AuntsDetailBean(in);
        }

        @Override
        public AuntsDetailBean[] newArray(int size) {
            return new AuntsDetailBean[size];
        }
    };

    /**
     * The accessors below return and store field references directly. Lists and nested beans are
     * shared with the caller, not copied, so a caller's later edits change this bean and anything
     * written to a parcel afterwards.
     */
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

    public String getAuntGender() {
        return auntGender;
    }

    public void setAuntGender(String auntGender) {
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

    public String getAuntWorkStatus() {
        return auntWorkStatus;
    }

    public void setAuntWorkStatus(String auntWorkStatus) {
        this.auntWorkStatus = auntWorkStatus;
    }

    public String getAuntVerifyStatus() {
        return auntVerifyStatus;
    }

    public void setAuntVerifyStatus(String auntVerifyStatus) {
        this.auntVerifyStatus = auntVerifyStatus;
    }

    public int getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(int addUserId) {
        this.addUserId = addUserId;
    }

    public String getAuntIsReside() {
        return auntIsReside;
    }

    public void setAuntIsReside(String auntIsReside) {
        this.auntIsReside = auntIsReside;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * The getter for isTop carries a doubled prefix, so callers use isIsTop and setIsTop.
     */
    public boolean isIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    /**
     * Same naming as isIsTop, applied to the isLock flag.
     */
    public boolean isIsLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Returns the nested company bean, which is null when none was set or parceled.
     */
    public ClientCompanyBean getClient_company() {
        return client_company;
    }

    public void setClient_company(ClientCompanyBean client_company) {
        this.client_company = client_company;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    /**
     * Returns the stored age as is. It is 0 on a bean built with the no-arg constructor.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAuntBirthPlaceShort() {
        return auntBirthPlaceShort;
    }

    public void setAuntBirthPlaceShort(String auntBirthPlaceShort) {
        this.auntBirthPlaceShort = auntBirthPlaceShort;
    }

    public List<String> getAuntExperience() {
        return auntExperience;
    }

    public void setAuntExperience(List<String> auntExperience) {
        this.auntExperience = auntExperience;
    }

    public List<String> getAuntServiceType() {
        return auntServiceType;
    }

    public void setAuntServiceType(List<String> auntServiceType) {
        this.auntServiceType = auntServiceType;
    }

    public List<String> getAuntCertificate() {
        return auntCertificate;
    }

    public void setAuntCertificate(List<String> auntCertificate) {
        this.auntCertificate = auntCertificate;
    }

    public List<String> getAuntTrain() {
        return auntTrain;
    }

    public void setAuntTrain(List<String> auntTrain) {
        this.auntTrain = auntTrain;
    }

    public List<String> getAuntLabel() {
        return auntLabel;
    }

    public void setAuntLabel(List<String> auntLabel) {
        this.auntLabel = auntLabel;
    }

    public List<AuntSkillBean> getAuntSkill() {
        return auntSkill;
    }

    public void setAuntSkill(List<AuntSkillBean> auntSkill) {
        this.auntSkill = auntSkill;
    }

    public List<ImageBean> getAuntIdcardImage() {
        return auntIdcardImage;
    }

    public void setAuntIdcardImage(List<ImageBean> auntIdcardImage) {
        this.auntIdcardImage = auntIdcardImage;
    }

    public List<ImageBean> getAuntCertificateImage() {
        return auntCertificateImage;
    }

    public void setAuntCertificateImage(List<ImageBean> auntCertificateImage) {
        this.auntCertificateImage = auntCertificateImage;
    }

    public List<ImageBean> getAuntLifeImage() {
        return auntLifeImage;
    }

    public void setAuntLifeImage(List<ImageBean> auntLifeImage) {
        this.auntLifeImage = auntLifeImage;
    }

    public List<ImageBean> getAuntVideo() {
        return auntVideo;
    }

    public void setAuntVideo(List<ImageBean> auntVideo) {
        this.auntVideo = auntVideo;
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

    public String getAuntExpectSalaryMin() {
        return auntExpectSalaryMin;
    }

    public void setAuntExpectSalaryMin(String auntExpectSalaryMin) {
        this.auntExpectSalaryMin = auntExpectSalaryMin;
    }

    public String getAuntExpectSalaryMax() {
        return auntExpectSalaryMax;
    }

    public void setAuntExpectSalaryMax(String auntExpectSalaryMax) {
        this.auntExpectSalaryMax = auntExpectSalaryMax;
    }

    public ClientUserBean getClient_user() {
        return client_user;
    }

    public void setClient_user(ClientUserBean client_user) {
        this.client_user = client_user;
    }

    public List<String> getAuntVisa() {
        return auntVisa;
    }

    public void setAuntVisa(List<String> auntVisa) {
        this.auntVisa = auntVisa;
    }

    public List<ImageBean> getAuntHealthImage() {
        return auntHealthImage;
    }

    public void setAuntHealthImage(List<ImageBean> auntHealthImage) {
        this.auntHealthImage = auntHealthImage;
    }

    public String getAuntExpectSalary() {
        return auntExpectSalary;
    }

    public void setAuntExpectSalary(String auntExpectSalary) {
        this.auntExpectSalary = auntExpectSalary;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them. The flags value is
     * passed on to the nested writeParcelable calls unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString on the reading side returns null for it.
        dest.writeString(auntBirth);
        dest.writeString(createdTime);
        dest.writeString(updatedTime);
        dest.writeInt(auntId);
        dest.writeInt(companyId);
        dest.writeString(auntHeadUrl);
        dest.writeString(auntName);
        dest.writeString(auntIdcard);
        dest.writeString(auntGender);
        dest.writeString(auntNation);
        dest.writeString(auntBirthPlace);
        dest.writeString(auntZodiac);
        dest.writeString(auntConstellation);
        dest.writeInt(auntHeight);
        dest.writeInt(auntWeight);
        dest.writeString(auntEducation);
        dest.writeString(auntMobile);
        dest.writeString(emergencyContact);
        dest.writeString(emergencyContactMobile);
        dest.writeInt(auntExperienceYear);
        dest.writeString(auntExperienceUnit);
        dest.writeString(auntWorkStatus);
        dest.writeString(auntVerifyStatus);
        dest.writeInt(addUserId);
        dest.writeString(auntIsReside);
        dest.writeInt(toUserId);
        // Converts the boolean to 1 or 0 because the reader decodes it with readByte.
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isLock ? 1 : 0));
        dest.writeString(auntExpectSalaryMin);
        dest.writeString(auntExpectSalaryMax);
        dest.writeString(auntExpectSalary);
        // Writes the class name followed by the bean's own writeToParcel output, or a null marker
        // if the reference is null.
        dest.writeParcelable(client_user, flags);
        dest.writeParcelable(client_company, flags);
        dest.writeParcelable(address, flags);
        dest.writeInt(age);
        dest.writeString(auntBirthPlaceShort);
        // Each list is written with its length first, or -1 for null, followed by the elements.
        dest.writeStringList(auntExperience);
        dest.writeStringList(auntServiceType);
        dest.writeStringList(auntCertificate);
        dest.writeStringList(auntTrain);
        dest.writeStringList(auntLabel);
        dest.writeStringList(auntVisa);
        // Writes a length and then each element through its own writeToParcel. Null elements are
        // recorded as absent and read back as null.
        dest.writeTypedList(auntSkill);
        dest.writeTypedList(auntIdcardImage);
        dest.writeTypedList(auntCertificateImage);
        dest.writeTypedList(auntLifeImage);
        dest.writeTypedList(auntVideo);
        dest.writeTypedList(auntHealthImage);
    }

    /**
     * Returns 0 because no field holds a file descriptor. The nested beans also return 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One skill group: a label string plus a list of strings. Its parcel layout is the label
     * followed by the list.
     */
    public static class AuntSkillBean implements Parcelable {

        private String label;
        private List<String> datas;

        public AuntSkillBean() {
        }

        /**
         * Reads label before datas, matching writeToParcel. A null datas list survives the round
         * trip as null.
         */
        protected AuntSkillBean(Parcel in) {
            label = in.readString();
            datas = in.createStringArrayList();
        }

        /**
         * Used by createTypedArrayList in the outer constructor to rebuild each element of
         * auntSkill.
         */
        public static final Creator<AuntSkillBean> CREATOR = new Creator<AuntSkillBean>() {
            @Override
            public AuntSkillBean createFromParcel(Parcel in) {
                return new AuntSkillBean(in);
            }

            @Override
            public AuntSkillBean[] newArray(int size) {
                return new AuntSkillBean[size];
            }
        };

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<String> getDatas() {
            return datas;
        }

        public void setDatas(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeStringList(datas);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A user reference: an int id plus two strings. It is parceled as int, String, String in that
     * order.
     */
    public static class ClientUserBean implements Parcelable {

        private int userId;
        private String mobile;
        private String contact;

        public ClientUserBean() {
        }

        /**
         * Reads userId, mobile and contact in the same order writeToParcel writes them.
         */
        protected ClientUserBean(Parcel in) {
            userId = in.readInt();
            mobile = in.readString();
            contact = in.readString();
        }

        /**
         * Used when readParcelable resolves client_user in the outer constructor.
         */
        public static final Creator<ClientUserBean> CREATOR = new Creator<ClientUserBean>() {
            @Override
            public ClientUserBean createFromParcel(Parcel in) {
                return new ClientUserBean(in);
            }

            @Override
            public ClientUserBean[] newArray(int size) {
                return new ClientUserBean[size];
            }
        };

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(userId);
            dest.writeString(mobile);
            dest.writeString(contact);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Company reference with its own companyId. That value is parceled separately from the outer
     * companyId, and nothing here keeps the two equal.
     */
    public static class ClientCompanyBean implements Parcelable {

        private int companyId;
        private String companyName;
        private String companyLogo;
        private String contactMobile;

        public ClientCompanyBean() {
        }

        /**
         * Reads int then three strings, mirroring writeToParcel.
         */
        protected ClientCompanyBean(Parcel in) {
            companyId = in.readInt();
            companyName = in.readString();
            companyLogo = in.readString();
            contactMobile = in.readString();
        }

        public static final Creator<ClientCompanyBean> CREATOR = new Creator<ClientCompanyBean>() {
            @Override
            public ClientCompanyBean createFromParcel(Parcel in) {
                return new ClientCompanyBean(in);
            }

            @Override
            public ClientCompanyBean[] newArray(int size) {
                return new ClientCompanyBean[size];
            }
        };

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

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(companyId);
            dest.writeString(companyName);
            dest.writeString(companyLogo);
            dest.writeString(contactMobile);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Address with text parts and two double coordinates. It is parceled as int, four strings,
     * then longitude and latitude.
     */
    public static class AddressBean implements Parcelable {

        private int addressId;
        private String province;
        private String city;
        private String district;
        private String detailAddress;
        private double longitude;
        private double latitude;

        public AddressBean() {
        }

        /**
         * Longitude is read before latitude. Swapping either side would silently exchange the two
         * coordinates, since both are doubles.
         */
        protected AddressBean(Parcel in) {
            addressId = in.readInt();
            province = in.readString();
            city = in.readString();
            district = in.readString();
            detailAddress = in.readString();
            longitude = in.readDouble();
            latitude = in.readDouble();
        }

        /**
         * Used when readParcelable resolves the outer address field.
         */
        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel in) {
                return new AddressBean(in);
            }

            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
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

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(addressId);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(district);
            dest.writeString(detailAddress);
            dest.writeDouble(longitude);
            dest.writeDouble(latitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A file entry made of three strings: an id, a full URL and a thumbnail URL. It is parceled in
     * that order.
     */
    public static class ImageBean implements Parcelable {

        private String fileId;
        private String fileUrl;
        private String thumbnailUrl;

        public ImageBean() {
        }

        /**
         * Reads fileId, fileUrl, thumbnailUrl in the order writeToParcel writes them. The getters
         * are declared in a different order, which does not affect the layout.
         */
        protected ImageBean(Parcel in) {
            fileId = in.readString();
            fileUrl = in.readString();
            thumbnailUrl = in.readString();
        }

        /**
         * Shared by all five ImageBean lists in the outer class when they are rebuilt with
         * createTypedArrayList.
         */
        public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
            @Override
            public ImageBean createFromParcel(Parcel in) {
                return new ImageBean(in);
            }

            @Override
            public ImageBean[] newArray(int size) {
                return new ImageBean[size];
            }
        };

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileId);
            dest.writeString(fileUrl);
            dest.writeString(thumbnailUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
