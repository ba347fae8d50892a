/*
 * Reply whose obj bundles subjects, a course list, a commonData block of type IndexTitleData, a
 * banner list and cart info. Each SerializedName repeats its field's own name, so a field can be
 * renamed while the annotation keeps the key. Banner and Cart are inner classes of the response
 * itself, not of IndexCourseList.
 */
package com.ixvora.student.model;

import com.google.gson.annotations.SerializedName;
import com.ixvora.student.BaseResponseMode;

import java.util.List;

public class IndexCourseResponse extends BaseResponseMode {

    @SerializedName("obj")
    private IndexCourseList obj;

    public IndexCourseList getObj() {
        return obj;
    }

    public void setObj(IndexCourseList obj) {
        this.obj = obj;
    }

    /**
     * Non-static inner class; in plain Java, creating one needs an enclosing response, as in
     * response.new IndexCourseList().
     */
    public class IndexCourseList{

        @SerializedName("subjects")
        private List<Subject> subjects;

        public List<Subject> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<Subject> subjects) {
            this.subjects = subjects;
        }

        @SerializedName("courseData")
        private List<IndexCourse> courseData;


        @SerializedName("commonData")
        private IndexTitleData commonData;

        /**
         * Banner and Cart resolve to the inner classes declared further down in this response.
         */
        @SerializedName("banner")
        private List<Banner> banner;

        @SerializedName("cart")
        private Cart cart;

        public List<IndexCourse> getCourseData() {
            return courseData;
        }

        public void setCourseData(List<IndexCourse> courseData) {
            this.courseData = courseData;
        }

        public IndexTitleData getCommonData() {
            return commonData;
        }

        public void setCommonData(IndexTitleData commonData) {
            this.commonData = commonData;
        }

        public List<Banner> getBanner() {
            return banner;
        }

        public void setBanner(List<Banner> banner) {
            this.banner = banner;
        }

        public Cart getCart() {
            return cart;
        }

        public void setCart(Cart cart) {
            this.cart = cart;
        }
    }


    /**
     * Pairs a picture URL with a second URL; each stays null when its key is missing.
     */
    public class Banner{

        private String pictureUrl;
        private String url;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The count is a String (sample 28), so callers parse it before doing arithmetic;
     * Integer.parseInt throws on a non-numeric value.
     */
    public class Cart{
        /**
         * cartCount : 28
         */

        private String cartCount;
        /**
         * Has no entry in the sample above, so it stays null when the reply omits it.
         */
        private String cartUrl;

        public String getCartCount() {
            return cartCount;
        }

        public void setCartCount(String cartCount) {
            this.cartCount = cartCount;
        }

        public String getCartUrl() {
            return cartUrl;
        }

        public void setCartUrl(String cartUrl) {
            this.cartUrl = cartUrl;
        }
    }

}
