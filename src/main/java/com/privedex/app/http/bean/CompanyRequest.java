/*
 * Builds the body of a request to edit company information. A CompanyRequest wraps a single
 * CompanyBean, which holds the name, the logo and an AddressBean. The address has province, city,
 * district, a detail line, a title, and latitude and longitude as doubles. Callers fill the nested
 * beans and set each one on its parent. Any part left unset stays null, and unset coordinates stay
 * 0.0.
 */
package com.privedex.app.http.bean;

/**
 * 修改公司信息
 */
public class CompanyRequest {
    /**
     * The wrapper's only field, and null until setCompany is called.
     */
    private CompanyBean company;

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public static class CompanyBean {
        private String companyName;
        private String companyLogo;
        /**
         * Kept as a nested object rather than flattened into the company fields. It stays null
         * unless an AddressBean is set.
         */
        private AddressBean address;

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

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public static class AddressBean {
            private String province;
            private String city;
            private String district;
            private String detailAddress;
            private String title;
            /**
             * Both coordinates default to 0.0, which is also a real point. An unset location
             * therefore reads the same as one at 0,0.
             */
            private double latitude;
            private double longitude;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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
        }
    }
}
