/*
 * Models the province-and-city answer. The response wrapper carries obj, whose address list holds
 * one Address per province, and each Address holds its own list of City entries, so a picker walks
 * obj, then address, then cities.
 */
package com.ixvora.student.view.wheelpicker.model;

import com.ixvora.student.BaseResponseMode;

import java.util.List;

/**
 * The province and city list (/ci/user/getProvinceAndCityList): obj.address holds each province
 * with its cities.
 */
public class Province extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Only the province list sits under obj; no other data is held at this level.
     */
    public static class ObjBean {
        private List<Address> address;

        public List<Address> getAddress() {
            return address;
        }

        public void setAddress(List<Address> address) {
            this.address = address;
        }

        public static class Address {
            private int provinceId;
            private String provinceName;
            /**
             * The getter hands back this same list object, so changes made through it change the
             * stored data.
             */
            private List<City> cities;

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public List<City> getCities() {
                return cities;
            }

            public void setCities(List<City> cities) {
                this.cities = cities;
            }
        }
    }
}
