/*
 * Holds the editable profile of one aunt record as a plain mutable object, with one getter and one
 * setter for each of its thirty-one private fields and a nested address type. The block comment
 * inside the class lists the same field names with sample values, showing the object shape the
 * fields mirror, including the nested address object and the arrays. Nothing is validated, trimmed
 * or converted: every setter stores its argument exactly as given and every getter hands back the
 * stored value or reference. Callers therefore own all checks, such as required fields, mobile
 * number format or list contents, before using the bean.
 */
package com.privedex.app.http.bean;

import java.util.List;

public class EditAuntRequestBean {
    /**
     * auntId : string
     * auntName : string
     * auntIdcard : string
     * auntServiceType : ["string"]
     * auntAddress : {"province":"string","city":"string","district":"string","longitude":0,"latitude":0,"address":"string"}
     * auntExpectSalary : 0
     * auntGender : 0
     * auntMobile : string
     * auntBirthPlace : string
     * auntNation : string
     * auntZodiac : string
     * auntConstellation : string
     * auntPermanentAddress : string
     * emergencyContact : string
     * emergencyContactMobile : string
     * auntHeight : 0
     * auntWeight : 0
     * auntEducation : 0
     * auntExperienceYear : 0
     * auntExperience : [{...}]
     * auntSkill : ["string"]
     * auntCertificate : ["string"]
     * auntTrain : ["string"]
     * auntVisa : ["string"]
     * auntHeadUrl : string
     * auntIdcardImage : ["string"]
     * auntHealthImage : ["string"]
     * auntCertificateImage : ["string"]
     * auntLifeImage : ["string"]
     * auntVideo : ["string"]
     * auntWorkStatus : string
     */

    private String auntId;
    private String auntName;
    private String auntIdcard;
    /**
     * The list fields start as null, not empty, so a caller that wants to add items must first
     * create a list and pass it to the matching setter, and any reader must check for null on a
     * list that was never set.
     */
    private List<String> auntServiceType;
    /**
     * Null until setAuntAddress is called, so reading province or coordinates through
     * getAuntAddress on a fresh bean needs a null check first.
     */
    private AuntAddressBean auntAddress;
    /**
     * The int fields default to 0, so a value never set cannot be told apart from an explicit 0;
     * for example, a bean built without calling setAuntExpectSalary reports 0 from
     * getAuntExpectSalary.
     */
    private int auntExpectSalary;
    /**
     * Stored as a bare int code with no range check; whatever number is set comes back unchanged
     * from the getter.
     */
    private int auntGender;
    private String auntMobile;
    private String auntBirthPlace;
    private String auntNation;
    private String auntZodiac;
    private String auntConstellation;
    private String auntPermanentAddress;
    private String emergencyContact;
    private String emergencyContactMobile;
    private int auntHeight;
    private int auntWeight;
    private int auntEducation;
    /**
     * The year count is held on its own and is not derived from the entries in auntExperience, so
     * the two can disagree if only one is updated.
     */
    private int auntExperienceYear;
    /**
     * The element type is a separate bean; this list holds whatever instances the caller supplied,
     * in the caller's order.
     */
    private List<AuntExperienceBean> auntExperience;
    private List<String> auntSkill;
    private List<String> auntCertificate;
    private List<String> auntTrain;
    private List<String> auntVisa;
    private String auntHeadUrl;
    private List<String> auntIdcardImage;
    private List<String> auntHealthImage;
    private List<String> auntCertificateImage;
    private List<String> auntLifeImage;
    private List<String> auntVideo;
    private String auntWorkStatus; //阿姨工作状态

    public AuntAddressBean getAuntAddress() {
        return auntAddress;
    }

    public void setAuntAddress(AuntAddressBean auntAddress) {
        this.auntAddress = auntAddress;
    }

    public String getAuntId() {
        return auntId;
    }

    public void setAuntId(String auntId) {
        this.auntId = auntId;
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

    /**
     * Returns the stored list itself, so adding to or clearing the returned list changes this
     * bean's state directly.
     */
    public List<String> getAuntServiceType() {
        return auntServiceType;
    }

    /**
     * The list is stored by reference, not copied, so changing the caller's list after this call
     * also changes what getAuntServiceType returns; the same holds for every list setter in this
     * class.
     */
    public void setAuntServiceType(List<String> auntServiceType) {
        this.auntServiceType = auntServiceType;
    }

    public int getAuntExpectSalary() {
        return auntExpectSalary;
    }

    public void setAuntExpectSalary(int auntExpectSalary) {
        this.auntExpectSalary = auntExpectSalary;
    }

    public int getAuntGender() {
        return auntGender;
    }

    public void setAuntGender(int auntGender) {
        this.auntGender = auntGender;
    }

    public String getAuntMobile() {
        return auntMobile;
    }

    public void setAuntMobile(String auntMobile) {
        this.auntMobile = auntMobile;
    }

    public String getAuntBirthPlace() {
        return auntBirthPlace;
    }

    public void setAuntBirthPlace(String auntBirthPlace) {
        this.auntBirthPlace = auntBirthPlace;
    }

    public String getAuntNation() {
        return auntNation;
    }

    public void setAuntNation(String auntNation) {
        this.auntNation = auntNation;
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

    public String getAuntPermanentAddress() {
        return auntPermanentAddress;
    }

    public void setAuntPermanentAddress(String auntPermanentAddress) {
        this.auntPermanentAddress = auntPermanentAddress;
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

    public int getAuntEducation() {
        return auntEducation;
    }

    public void setAuntEducation(int auntEducation) {
        this.auntEducation = auntEducation;
    }

    public int getAuntExperienceYear() {
        return auntExperienceYear;
    }

    public void setAuntExperienceYear(int auntExperienceYear) {
        this.auntExperienceYear = auntExperienceYear;
    }

    public List<AuntExperienceBean> getAuntExperience() {
        return auntExperience;
    }

    /**
     * Passing null here puts the field back to its unset state, and readers then see null rather
     * than an empty list.
     */
    public void setAuntExperience(List<AuntExperienceBean> auntExperience) {
        this.auntExperience = auntExperience;
    }

    public List<String> getAuntSkill() {
        return auntSkill;
    }

    public void setAuntSkill(List<String> auntSkill) {
        this.auntSkill = auntSkill;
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

    public List<String> getAuntVisa() {
        return auntVisa;
    }

    public void setAuntVisa(List<String> auntVisa) {
        this.auntVisa = auntVisa;
    }

    /**
     * The head picture is a single string, while the image and video fields that follow are lists
     * of strings.
     */
    public String getAuntHeadUrl() {
        return auntHeadUrl;
    }

    public void setAuntHeadUrl(String auntHeadUrl) {
        this.auntHeadUrl = auntHeadUrl;
    }

    public List<String> getAuntIdcardImage() {
        return auntIdcardImage;
    }

    public void setAuntIdcardImage(List<String> auntIdcardImage) {
        this.auntIdcardImage = auntIdcardImage;
    }

    public List<String> getAuntHealthImage() {
        return auntHealthImage;
    }

    public void setAuntHealthImage(List<String> auntHealthImage) {
        this.auntHealthImage = auntHealthImage;
    }

    public List<String> getAuntCertificateImage() {
        return auntCertificateImage;
    }

    public void setAuntCertificateImage(List<String> auntCertificateImage) {
        this.auntCertificateImage = auntCertificateImage;
    }

    public List<String> getAuntLifeImage() {
        return auntLifeImage;
    }

    public void setAuntLifeImage(List<String> auntLifeImage) {
        this.auntLifeImage = auntLifeImage;
    }

    public List<String> getAuntVideo() {
        return auntVideo;
    }

    public void setAuntVideo(List<String> auntVideo) {
        this.auntVideo = auntVideo;
    }

    public String getAuntWorkStatus() {
        return auntWorkStatus;
    }

    public void setAuntWorkStatus(String auntWorkStatus) {
        this.auntWorkStatus = auntWorkStatus;
    }

    /**
     * Static nested type, so it can be created without an outer bean; it is attached to an outer
     * bean only through setAuntAddress, and the outer bean keeps that same instance, so later
     * edits to it show through.
     */
    public static class AuntAddressBean {
        /**
         * province : string
         * city : string
         * district : string
         * longitude : 0
         * latitude : 0
         * address : string
         */

        private String province;
        private String city;
        private String district;
        /**
         * Coordinates are doubles, unlike the outer int fields, so fractional values are kept;
         * both default to 0.0, so an unset position cannot be told apart from one set to 0.0.
         */
        private double longitude;
        private double latitude;
        /**
         * Free-text line kept apart from province, city and district; nothing in this class joins
         * the parts into one string.
         */
        private String address;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

}
