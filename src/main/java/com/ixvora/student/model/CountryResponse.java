/*
 * ObjBean carries an eid string and a list of PhoneCountryBean entries, each with a country code,
 * key and name as Strings. Only PhoneCountryBean implements Serializable, so single entries can go
 * through Java serialization but ObjBean cannot.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the country calls: the countries a phone number may belong to and, for the device
 * lookup, the analytics id (eid).
 */
public class CountryResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * eid and phoneCountry share one ObjBean, so a reply may fill either one; each is null
         * when unset.
         */
        private String eid;
        private List<PhoneCountryBean> phoneCountry;

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public List<PhoneCountryBean> getPhoneCountry() {
            return phoneCountry;
        }

        public void setPhoneCountry(List<PhoneCountryBean> phoneCountry) {
            this.phoneCountry = phoneCountry;
        }

        public static class PhoneCountryBean implements Serializable {
            /**
             * All three are Strings, so any leading zeros or plus sign in the code stay exactly as
             * sent.
             */
            private String countryCode;
            private String countryKey;
            private String countryName;

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public String getCountryKey() {
                return countryKey;
            }

            public void setCountryKey(String countryKey) {
                this.countryKey = countryKey;
            }

            public String getCountryName() {
                return countryName;
            }

            public void setCountryName(String countryName) {
                this.countryName = countryName;
            }
        }
    }
}
